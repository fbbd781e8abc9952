/*
 * Shows a list of Choice rows, each with its title and a checked or unchecked icon. The single
 * selectedId held here decides which rows are drawn checked. Callers change it with setSelectedId
 * and then need to refresh the list, because the adapter does not notify observers itself.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.Choice;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    private Context context;

    private final List<Choice> choices;

    private int selectedId;

    public ChoiceAdapter(Context context, List<Choice> choices) {
        this.context = context;
        this.choices = choices;
        // Starting at 0 means a choice whose id is 0 is drawn checked before any selection is
        // made.
        this.selectedId = 0;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int i) {
        return choices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.choice_item, null);
            holder = new ChoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        Choice choice = choices.get(position);
        holder.title.setText(choice.getChoicTitle());
        // Every row whose id equals selectedId is checked, so duplicate ids are all checked. Both
        // branches set an icon because a recycled row still shows the previous row's icon.
        if (choice.getChoicId() == selectedId) {
            holder.checkIcon.setImageResource(R.drawable.report_check);
        } else {
            holder.checkIcon.setImageResource(R.drawable.report_uncheck);
        }

        return convertView;
    }

    static class ChoiceViewHolder {
        final TextView title;
        final ImageView checkIcon;

        public ChoiceViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_choice_title);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
        }
    }
}
