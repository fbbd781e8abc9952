/*
 * A file chooser that starts at the external storage root. showDirectory refills two parallel
 * lists, paths and the adapter's names, from one folder. The click listener looks up the tapped
 * position in paths and either lists that folder or stores the file in selectedPath and finishes
 * with it as the result.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file: browses folders from external storage (a folder opens, a file is chosen) and
 * returns the chosen path under "path".
 */
public class FormFiles extends BaseActivity {

    /**
     * Full path for each row, in the same order as names; the ".." row holds the parent folder's
     * path.
     */
    List<String> paths = new ArrayList<>();
    String selectedPath;
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new FileItemClickListener(this));
        setContentView(list);
        showDirectory(Environment.getExternalStorageDirectory().getPath());
    }

    /** Lists the folder: its parent first ("..") when it has one, then its entries by name. */
    void showDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read; returning here
        // leaves the previous listing on screen.
        if (files == null) {
            return;
        }
        // File compares by pathname character by character, so on a case-sensitive file system
        // "B.txt" sorts before "a.txt".
        Arrays.sort(files);
        paths.clear();
        names.clear();
        // The storage root's topmost folder has no parent, so it gets no ".." row.
        if (dir.getParent() != null) {
            paths.add(dir.getParent());
            names.add("..");
        }
        for (File file : files) {
            paths.add(file.getPath());
            // Folders get a trailing "/" so they stand apart from files in the list.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        adapter.notifyDataSetChanged();
    }

    void onFileChosen() {
        // The caller reads the chosen path from the "path" extra that comes with RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("path", selectedPath));
        finish();
    }

    @NBSInstrumented
    static class FileItemClickListener implements AdapterView.OnItemClickListener {
        final FormFiles formFiles;

        FileItemClickListener(FormFiles formFiles) {
            this.formFiles = formFiles;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The trace engine's enter and exit calls bracket the handling, and the exit call runs
            // after either branch.
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // position indexes formFiles.paths, so that list must stay in the adapter's order.
            File file = new File(this.formFiles.paths.get(position));
            if (file.isDirectory()) {
                try {
                    this.formFiles.showDirectory(file.getPath());
                } catch (Exception e) {
                    // If listing the folder throws, the parent folder is listed instead.
                    this.formFiles.showDirectory(file.getParent());
                }
            } else {
                // The path is stored as given.
                this.formFiles.selectedPath = file.getPath();
                this.formFiles.onFileChosen();
            }
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
