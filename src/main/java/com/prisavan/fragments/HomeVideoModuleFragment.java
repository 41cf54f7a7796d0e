package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 视频模块单课程
 */
public class HomeVideoModuleFragment extends Fragment {
}
