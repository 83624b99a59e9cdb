/*
 * Inflates the "All" tab and opens a screen for whichever entry is tapped. ENTRY_IDS and
 * ENTRY_SCREENS are parallel arrays: the view at position i of the first opens the activity at the
 * same position of the second.
 */
package com.sample.funny.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sample.funny.R;
import com.sample.funny.activity.EveryDayQuestionActivity;
import com.sample.funny.activity.FunnyActivity;
import com.sample.funny.activity.GirlActivity;
import com.sample.funny.activity.HeadLineActivity;
import com.sample.funny.activity.HealthActivity;
import com.sample.funny.activity.SearchActivity;

/**
 * "All" tab: one entry per category list, and search.
 */
public class AllFragment extends Fragment implements View.OnClickListener {
    /**
     * Order matters: each id needs a class at the same index in ENTRY_SCREENS, and each id must
     * exist in fragment_all, since its listener is set without a null check.
     */
    private static final int[] ENTRY_IDS = {R.id.layoutAllQuestion, R.id.layoutAllGirl, R.id.layoutAllFunny,
            R.id.layoutAllHeadLine, R.id.layoutAllHealth, R.id.layoutAllSearch};
    private static final Class<?>[] ENTRY_SCREENS = {EveryDayQuestionActivity.class, GirlActivity.class,
            FunnyActivity.class, HeadLineActivity.class, HealthActivity.class, SearchActivity.class};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Linear search over the entries; e.g. a tap on layoutAllHealth matches index 4 and starts
        // HealthActivity.
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (v.getId() == ENTRY_IDS[i]) {
                startActivity(new Intent(getActivity(), ENTRY_SCREENS[i]));
            }
        }
    }
}
