/*
 * Adapts a list of FloderItem folders to list rows, each showing the folder's first photo as a
 * 100x100 thumbnail loaded through ThumbnailLoader, the folder name, and the photo count followed
 * by a fixed suffix; each inflated row keeps a FolderViewHolder in its tag so that recycled rows
 * skip the child view lookups.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.FloderItem;
import com.android.lesdo.util.ThumbnailLoader;

import java.util.List;

public class FolderAdapter extends BaseAdapter{
	
	private Context context;
	
	private final List<FloderItem> items;

    public FolderAdapter(Context context, List<FloderItem> items) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getCount() {
    	return items.size();
    }

    @Override
    public Object getItem(int position) {
    	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
    	 // Every row reports id 0, so item ids cannot tell rows apart.
    	 return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder viewHolder;
		// A recycled view that has no holder in its tag is inflated anew instead of being cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.floder_list_item, parent, false);
            viewHolder = new FolderViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (FolderViewHolder) convertView.getTag();
        }
		FloderItem item = items.get(position);
		// Each folder needs at least one photo, because an empty photo list makes get(0) throw
		// IndexOutOfBoundsException.
		String path = (String) item.getPhotos().get(0);
		ThumbnailLoader.getInstance(this.context).loadImage(viewHolder.icon,path,R.drawable.camera_default,100,100);
		viewHolder.name.setText(item.getName());
		viewHolder.size.setText(item.getPhotos().size() + "张");
		return convertView;
	}
	
	class FolderViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView size;
        
        public FolderViewHolder(View view) {
            // These lookups run once per inflated row and are then reused while the row is
            // recycled.
            icon = (ImageView) view.findViewById(R.id.iv_floder_icon);
            name = (TextView) view.findViewById(R.id.tv_floder_name);
            size = (TextView) view.findViewById(R.id.tv_floder_size);
        }
    }
	
}
