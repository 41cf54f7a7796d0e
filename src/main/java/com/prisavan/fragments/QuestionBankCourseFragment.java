package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 题库模块单课程
 */
public class QuestionBankCourseFragment extends Fragment {
}
