/*
 * Stand-in for com.fileexplorer.FileDialogFragment (a file chooser fragment), which no registry
 * serves. The app opens it through BloodPressureActivity.setCurrentFragment with the arguments
 * START_PATH (the folder), SELECTION_MODE (1, open a file: the only mode it asks for) and
 * FORMAT_FILTER (the extensions to show). This stand-in lists the files of the start folder whose
 * extension is in the filter; the one tapped goes back to BloodPressureFragment as RESULT_PATH in
 * its arguments.
 */
package com.fileexplorer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;

public class FileDialogFragment extends ListFragment {

    private File[] files;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<String> formats = Arrays.asList(getArguments().getStringArray("FORMAT_FILTER"));
        files = new File(getArguments().getString("START_PATH")).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return file.isFile() && formats.contains(name.substring(name.lastIndexOf('.') + 1));
            }
        });
        // A folder that does not exist lists nothing.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Bundle result = new Bundle();
        result.putString("RESULT_PATH", files[position].getPath());
        ((BloodPressureActivity) getActivity()).setCurrentFragment(BloodPressureFragment.class, result);
    }
}
