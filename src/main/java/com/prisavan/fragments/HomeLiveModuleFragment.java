package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 直播模块单课程
 */
public class HomeLiveModuleFragment extends Fragment {
}
