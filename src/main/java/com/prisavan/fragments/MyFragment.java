package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 个人中心
 */
public class MyFragment extends Fragment {
}
