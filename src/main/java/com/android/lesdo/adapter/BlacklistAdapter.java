/*
 * Lists blacklisted users, each with a name, an avatar and a delete button. Rows are recycled
 * through a holder kept in the view tag. Pressing delete runs CardActionManager action code 5 for
 * that user's ID, then removes the entry from the backing list and redraws. The list is the
 * caller's own object, so removals show up in the caller's list as well.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.view.DataItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Map;

public class BlacklistAdapter extends BaseAdapter {
    private static final String TAG = BlacklistAdapter.class.getSimpleName();

    private Context context;

    /**
     * Shared with the caller; delete clicks remove entries from it directly.
     */
    private final ArrayList<DataItem> blacklist;

    private final Map<String, String> extraParams;

    public BlacklistAdapter(Context context, ArrayList<DataItem> blacklist, Map<String, String> extraParams) {
        this.context = context;
        this.blacklist = blacklist;
        this.extraParams = extraParams;
    }

    @Override
    public int getCount() {
        return blacklist.size();
    }

    @Override
    public Object getItem(int position) {
        return blacklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in as ids, so an id changes when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil2.debug(TAG, "getView : " + position);

        BlacklistViewHolder holder;
        if (null == convertView) {
            holder = new BlacklistViewHolder();
            convertView = View.inflate(context, R.layout.blacklist_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_black_name);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_black_icon);
            holder.deleteButton = (Button) convertView.findViewById(com.lesdo.sns.playstore.R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (BlacklistViewHolder) convertView.getTag();
        }

        final DataItem item = (DataItem) getItem(position);
        holder.nameText.setText(item.mBaseInfo.name);
        ImageLoaderHelper.getInstance(context)
                .imageLoader
                .displayImage(
                        CommonHelper.buildAvatarUrl(item.mBaseInfo.userPid),
                        holder.iconImage, ImageLoaderHelper.getInstance(context).displayOptions);
        // A new listener is set on every bind and replaces the one a recycled row had, so it holds
        // this bind's item and position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These trace engine calls bracket the handler's body and must stay paired at
                // entry and exit.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CardActionManager.getInstance().performAction(context,
                        5, item.mBaseInfo.userID);
                // Removing first and then calling notifyDataSetChanged makes the list re-query
                // getCount and redraw without the deleted row.
                blacklist.remove(position);
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    public static class BlacklistViewHolder {
        TextView nameText;
        ImageView iconImage;
        Button deleteButton;
    }
}
