/*
 * Shows every photo in the device's external image store in a grid and lets the user check up to a
 * limit, then hands the checked paths back to the caller. loadImages fills paths before the
 * adapter is built. SelectImageAdapter shares both lists and reports each toggle back here.
 * selectedPaths starts from the caller's earlier picks, changes only in the toggle listener, and
 * is returned as it stands when OK is pressed.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.android.lesdo.R;
import com.android.lesdo.adapter.SelectImageAdapter;
import com.android.lesdo.util.DialogHelper;

import java.util.ArrayList;

/**
 * Picks up to "size" photos from the device's images. Extra "dataList" holds the photos already
 * picked; the result returns the picked paths under "dataList".
 */
public class AlbumActivity extends BaseActivity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private SelectImageAdapter adapter;
    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Defaults to 6 when the caller passes no limit; CreateCardActivity passes its own
        // maximum, which is also 6.
        maxSize = getIntent().getIntExtra("size", 6);
        ArrayList<String> picked = getIntent().getStringArrayListExtra("dataList");
        if (picked != null) {
            selectedPaths.addAll(picked);
        }
        loadImages();
        GridView grid = (GridView) findViewById(R.id.gv_album);
        adapter = new SelectImageAdapter(this, paths, selectedPaths);
        adapter.setOnPickToggleListener(new SelectImageAdapter.OnPickToggleListener() {
            @Override
            public void onToggle(ToggleButton toggleButton, int position, String path, boolean isChecked) {
                // A check on a path already in the list is ignored, so no path is added twice.
                // Example: with maxSize 6 and six paths picked, checking a seventh unchecks the
                // button again and shows the limit toast, leaving the list unchanged.
                if (isChecked && !selectedPaths.contains(path)) {
                    if (selectedPaths.size() >= maxSize) {
                        toggleButton.setChecked(false);
                        DialogHelper.showToast(getApplicationContext(), getString(R.string.album_max, maxSize));
                        return;
                    }
                    selectedPaths.add(path);
                } else if (!isChecked) {
                    selectedPaths.remove(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        grid.setAdapter(adapter);
        findViewById(R.id.btn_album_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list goes out as a Serializable under the key it came in on;
                // CreateCardActivity reads it back with getSerializableExtra.
                bundle.putSerializable("dataList", selectedPaths);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    /** The device's photos, newest first. */
    private void loadImages() {
        // Only the file path column is asked for, so getString(0) is the path. A null cursor
        // leaves the grid empty, and the finally block closes the cursor even if reading throws.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }
}
