package com.prisavan.fragments;

import android.support.v4.app.Fragment;

/**
 * 精选
 */
public class FeaturedCourseFragment extends Fragment {
}
