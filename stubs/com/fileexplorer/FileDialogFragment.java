/*
 * Stand-in for com.fileexplorer.FileDialogFragment (a file chooser fragment), which no registry
 * serves. The app only opens it by class with the arguments START_PATH, SELECTION_MODE and
 * FORMAT_FILTER; this stand-in shows the start path and chooses no file.
 */
package com.fileexplorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FileDialogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        if (getArguments() != null) {
            view.setText(getArguments().getString("START_PATH"));
        }
        return view;
    }
}
