package com.android.lesdo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class FormFiles$1 implements AdapterView.OnItemClickListener {
    final FormFiles formFiles;

    FormFiles$1(FormFiles formFiles) {
        this.formFiles = formFiles;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes formFiles.paths, so that list must stay in the adapter's order.
        File file = new File((String) this.formFiles.paths.get(position));
        if (file.isDirectory()) {
            try {
                this.formFiles.showDirectory(file.getPath());
            } catch (Exception e) {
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
