/*
 * Inflates the settings tab and writes the installed package's version name, read from the
 * PackageManager, into tvSettingVersion.
 */
package com.sample.funny.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sample.funny.R;

/**
 * Settings tab: the title bar and the app's version name.
 */
public class SettingFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        TextView tvSettingVersion = (TextView) view.findViewById(R.id.tvSettingVersion);
        // The lookup declares a checked NameNotFoundException; when it is thrown, the exception is
        // only logged and the version text is left as the layout set it.
        try {
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvSettingVersion.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }
}
