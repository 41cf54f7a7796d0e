package com.prisavan.fragments.module2;

import android.support.v4.app.Fragment;

/**
 * 学习
 */
public class StudyFragment extends Fragment {
}
