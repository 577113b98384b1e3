/*
 * Stand-in for com.github.machinarius.preferencefragment.PreferenceFragment (a support-library
 * Fragment that shows android.preference screens), which no registry serves. Only the members
 * that the app calls: addPreferencesFromResource, findPreference, getPreferenceScreen.
 * The preferences are loaded by a platform PreferenceFragment kept without a container, and the
 * loaded screen is bound to the ListView with id android.R.id.list of this fragment's view.
 */
package com.github.machinarius.preferencefragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public class PreferenceFragment extends Fragment {

    private PreferenceHolder preferenceHolder;

    /**
     * Platform fragment that owns the PreferenceManager; it is kept without a container.
     */
    public static class PreferenceHolder extends android.preference.PreferenceFragment {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        String tag = PreferenceHolder.class.getName() + ":" + getClass().getName();
        android.app.Fragment restoredHolder = fragmentManager.findFragmentByTag(tag);
        if (restoredHolder != null) {
            fragmentManager.beginTransaction().remove(restoredHolder).commit();
        }
        preferenceHolder = new PreferenceHolder();
        fragmentManager.beginTransaction().add(preferenceHolder, tag).commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This stub creates no view of its own, so the preferences show only if a subclass's view
        // holds a ListView with id android.R.id.list. The library's fragment creates that list
        // itself.
        View view = getView();
        ListView listView = view == null ? null : (ListView) view.findViewById(android.R.id.list);
        if (listView != null && getPreferenceScreen() != null) {
            getPreferenceScreen().bind(listView);
        }
    }

    @Override
    public void onDestroy() {
        if (preferenceHolder != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getFragmentManager().beginTransaction().remove(preferenceHolder).commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    public void addPreferencesFromResource(int preferencesResId) {
        preferenceHolder.addPreferencesFromResource(preferencesResId);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceHolder.findPreference(key);
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceHolder.getPreferenceScreen();
    }
}
