package com.prisavan.fragments.bktk_module;

import android.support.v4.app.Fragment;

/**
 * 个人中心
 */
public class MyBKTKFragment extends Fragment {
}
