package com.prisavan.fragments.module2;

import android.support.v4.app.Fragment;

/**
 * 个人中心
 */
public class MTowMineFragment extends Fragment {
}
