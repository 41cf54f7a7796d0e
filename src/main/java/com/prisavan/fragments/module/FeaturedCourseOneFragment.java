package com.prisavan.fragments.module;

import android.support.v4.app.Fragment;

/**
 * 精选
 */
public class FeaturedCourseOneFragment extends Fragment {
}
