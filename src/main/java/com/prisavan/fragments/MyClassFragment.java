package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 我的课程
 */
public class MyClassFragment extends Fragment {
}
