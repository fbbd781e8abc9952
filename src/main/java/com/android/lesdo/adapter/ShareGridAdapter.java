/*
 * Builds a fixed grid of share targets once in the constructor, from the parallel arrays
 * SHARE_ICONS and SHARE_TITLES, and shows each target as an icon with a name.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.callback.ShareConstants;
import com.android.lesdo.domain.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    private Context context;

    private List<ShareInfo> shares;

    public ShareGridAdapter(Context context) {
        this.context = context;
        initShares();
    }

    /**
     * Pairs icon i with title i. The count comes from SHARE_ICONS, so SHARE_TITLES needs at least
     * as many entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void initShares() {
        shares = new ArrayList<>();
        int length = ShareConstants.SHARE_ICONS.length;
        for (int i = 0; i < length; i++) {
            ShareInfo info = new ShareInfo();
            info.setIcon(ShareConstants.SHARE_ICONS[i]);
            info.setName(ShareConstants.SHARE_TITLES[i]);
            shares.add(info);
        }
    }

    @Override
    public int getCount() {
        return shares.size();
    }

    @Override
    public Object getItem(int i) {
        return shares.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every target reports id 0, so callers have to identify a target by its position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShareViewHolder holder;
        if (view == null) {
            // The holder is kept as the view's tag, so a recycled view skips the lookups and only
            // the name and icon are reset for the new position.
            view = View.inflate(context, R.layout.share_grid_item, null);
            holder = new ShareViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ShareViewHolder) view.getTag();
        }
        ShareInfo info = shares.get(position);
        holder.name.setText(info.getName());
        holder.icon.setImageResource(info.getIcon());
        return view;
    }

    class ShareViewHolder {
        private final TextView name;
        private final ImageView icon;

        public ShareViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_share_name);
            icon = (ImageView) view.findViewById(R.id.iv_share_icon);
        }
    }
}
