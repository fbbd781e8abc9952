/*
 * Adapts a caller-owned list of chat Messages for a ListView, with each row drawn by a
 * TViewHolder. The TAdapterDelegate picks the holder class for each position and sets the view
 * type count and which rows are enabled. getView builds a holder by reflection only when no
 * recycled view is offered, keeps it in the view's tag, then sets the position and binds the
 * Message on every call. Holders get this adapter through setAdapter, so they can reach the event
 * listener kept here.
 */
package com.android.lesdo.live.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lesdo.live.ui.TAdapterDelegate;
import com.android.lesdo.live.ui.TViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Message;

/**
 * The chat list adapter of the live rooms: rows are TViewHolders, created by the class the
 * delegate names for each position.
 */
public class RongMsgAdapter extends BaseAdapter {

    public interface ViewHolderEventListener {
        void onFailedBtnClick(Message message);

        boolean onViewHolderLongClick(View clickView, View viewHolderView, Message item);
    }

    private final Context context;
    /**
     * Kept by reference. The caller changes this list and calls notifyDataSetChanged so getCount
     * and getItem see the change.
     */
    private final List<Message> items;
    private final TAdapterDelegate delegate;
    private final LayoutInflater inflater;
    /**
     * Maps each holder class to a view type number, handed out in the order the classes are first
     * asked for.
     */
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    private ViewHolderEventListener eventListener;

    public RongMsgAdapter(Context context, List<Message> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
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
        // The id is the position, so a row's id changes when rows are inserted above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if position 0 yields class A and position 1 yields class B, A gets type 0 and B
        // gets type 1, and any later A row gets 0 again. The delegate's getViewTypeCount must
        // cover every distinct class, because ListView expects types from 0 to count minus 1.
        Class<?> clazz = delegate.viewHolderAtPosition(position);
        Integer type = viewTypes.get(clazz);
        if (type == null) {
            type = viewTypes.size();
            viewTypes.put(clazz, type);
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null) {
            try {
                // The holder class must have an accessible no-argument constructor. Otherwise the
                // reflection error is rethrown as IllegalStateException.
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            // The context and adapter are set before getView, so the holder's inflate step can
            // already use them.
            holder.init(context);
            holder.setAdapter(this);
            convertView = holder.getView(inflater, parent);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder created with it. ListView only offers views of
            // the same type, so the tag's class fits this position.
            holder = (TViewHolder) convertView.getTag();
        }
        // The position is set before bind, so refresh can read the current one.
        holder.setPosition(position);
        holder.bind(getItem(position));
        return convertView;
    }
}
