/*
 * Home tab fragment that inflates fragment_home without attaching it to the container. It records
 * the notification permission state in default preferences under isOpenNoticeAuthority.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavan.R;

/**
 * 首页
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * 保存系统通知权限状态："1"开启，"0"关闭
     */
    public void setNoticeAuthority(String value) {
        // getContext is null when the fragment is detached, so this must run while attached; apply
        // writes in the background.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString("isOpenNoticeAuthority", value).apply();
    }
}
