/*
 * Fragment whose factory stores the isFromMain flag in its arguments, so the flag survives when
 * the system recreates the fragment.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 我的题目
 */
public class MyQuestionsFragment extends Fragment {
    public static MyQuestionsFragment newInstance(boolean isFromMain) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromMain", isFromMain);
        fragment.setArguments(args);
        return fragment;
    }
}
