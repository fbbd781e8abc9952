package com.android.lesdo.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.live.session.adapter.RongMsgAdapter;

/**
 * A list row of the room chat: the adapter creates one by class, lets it inflate its layout and
 * refreshes it with the row's item.
 */
public abstract class TViewHolder {

    protected Context context;

    protected View view;

    protected RongMsgAdapter adapter;

    protected int position;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    public View getView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(getResId(), parent, false);
        inflate();
        return view;
    }

    void setContext(Context context) {
        this.context = context;
    }

    public void setAdapter(RongMsgAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void bind(Object item) {
        refresh(item);
    }

    public void init(Context context) {
        setContext(context);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) view.findViewById(resId);
    }
}
