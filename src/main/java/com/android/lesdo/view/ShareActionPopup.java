/*
 * Shows a full-screen popup with a grid of share platforms supplied by ShareGridAdapter, and
 * dismisses it when the root view is tapped. Item taps go to whatever listener the caller installs
 * through setOnItemClickListener, which hands it straight to the grid.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.adapter.ShareGridAdapter;

public class ShareActionPopup extends PopupWindow implements View.OnClickListener {

    private GridView gridView;

    private ShareGridAdapter sharePlatGridAdapter;

    private Context context;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The width and height given here are replaced by MATCH_PARENT in init; contentView must
     * contain the share_plat grid and the rel_main root.
     */
    public ShareActionPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        init(contentView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener ) {
        this.onItemClickListener = onItemClickListener;
        // The grid is bound in the constructor, so this may be called at any time after
        // construction.
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void init(View view) {
        gridView = (GridView) view.findViewById(R.id.share_plat);
        sharePlatGridAdapter = new ShareGridAdapter(context);
        View mainRoot = view.findViewById(R.id.rel_main);
        mainRoot.setOnClickListener(this);
        gridView.setAdapter(sharePlatGridAdapter);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        // Only the root id dismisses the popup; taps on grid items go to the item listener
        // instead.
        switch (v.getId()) {
            case R.id.rel_main:
                this.dismiss();
                break;
        }
    }
}
