package com.prisavan.fragments.module;

import android.support.v4.app.Fragment;

/**
 * 个人中心
 */
public class MineFragment extends Fragment {
}
