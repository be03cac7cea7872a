/*
 * Reads every level from the question bank and the highest unlocked level number from preferences,
 * once per view creation, and lists each title in a plain ListView. A level counts as locked when
 * its number (getlock) is above that unlocked number. A tap on an open level stores its number in
 * StaticUtils.RequestlevelNo, wires a new FragmentPlay to the MainActivity callback and replaces
 * the list on the back stack. Back then rebuilds the list from current progress.
 */
package com.jaltaria.astronomyquiz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltaria.astronomyquiz.MainActivity;
import com.jaltaria.astronomyquiz.R;
import com.jaltaria.astronomyquiz.help.SettingsPreferences;
import com.jaltaria.astronomyquiz.help.StaticUtils;
import com.jaltaria.astronomyquiz.model.QuizLevel;
import com.jaltaria.astronomyquiz.model.SetLevel;

import java.util.ArrayList;

/**
 * The level list. Levels above the highest unlocked one are marked locked and do not open.
 */
public class FragmentLevel extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.app_name);
        final ArrayList<SetLevel> levels = QuizLevel.getLevels(getActivity());
        // Read once here and captured by the click listener, so the list shows new progress only
        // when the view is rebuilt.
        final int unlocked = SettingsPreferences.getNoCompletedLevel(getActivity());
        ArrayList<String> rows = new ArrayList<String>();
        for (SetLevel level : levels) {
            // Example: with unlocked at 1, the level numbered 2 gets the locked label after a
            // space, and level 1 gets nothing appended.
            rows.add(level.getEnglishTitle() + (level.getlock() > unlocked ? " " + getString(R.string.locked) : ""));
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SetLevel level = levels.get(position);
                if (level.getlock() > unlocked) {
                    Toast.makeText(getActivity(), R.string.level_locked, Toast.LENGTH_SHORT).show();
                    return;
                }
                // FragmentPlay receives no arguments, so the chosen level reaches it only through
                // this static field.
                StaticUtils.RequestlevelNo = level.getlock();
                FragmentPlay fragmentPlay = new FragmentPlay();
                // The cast ties this list to a MainActivity host.
                fragmentPlay.setCallback((MainActivity) getActivity());
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentPlay).addToBackStack(null).commit();
            }
        });
        return list;
    }
}
