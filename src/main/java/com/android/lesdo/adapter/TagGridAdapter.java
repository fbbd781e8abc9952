/*
 * Shows tag strings as text cells inflated from tag_grid_item. Both constructors keep, as tags,
 * the same list the superclass receives.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.lesdo.R;

import java.util.List;

public class TagGridAdapter extends ArrayAdapter<String> {
    private static final String TAG = "TagsGridViewAdapter";
    private Context context;
    public List<String> tags;


    public TagGridAdapter(Context context, int resource,
                          int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.tags = objects;
    }

    public TagGridAdapter(Context context, int resourceId, List<String> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.tags = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // getView always inflates tag_grid_item, whatever layout id the constructor passed to the
        // superclass. With no holder, tv_grid_tg is looked up again on every bind, including for
        // recycled views.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tag_grid_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_grid_tg);
        textView.setText(tags.get(position));

        return view;

    }
}
