package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 直播
 */
public class LiveFragmentNew extends Fragment {
}
