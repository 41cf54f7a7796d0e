/*
 * Fragment that shows the fragment_home layout. It inflates with attachToRoot false because the
 * fragment manager adds the returned view to the container itself.
 */
package com.prisavan.fragments.module2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavan.R;

/**
 * 发现
 */
public class FindFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
