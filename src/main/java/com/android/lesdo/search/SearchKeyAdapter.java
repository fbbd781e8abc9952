/*
 * RecyclerView adapter that shows a list of search key strings, one TextView row each, and reports
 * a tapped key to an optional listener. Rows are created by createKeyHolder and filled by
 * bindKeyHolder, and the framework overrides only delegate to those two.
 */
package com.android.lesdo.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SearchKeyAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Held by reference as passed in; getItemCount and binding read it live, so callers that
     * change it must notify the adapter.
     */
    private List<String> keys;
  private OnKeyClickListener listener;

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a KeyViewHolder; viewType is
    // ignored, so there is a single row type.
    bindKeyHolder((KeyViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createKeyHolder(parent, viewType);
  }

  public SearchKeyAdapter(Context context, List<String> keys) {
        this.context = context;
        this.keys = keys;
    }

  public void setOnKeyClickListener(OnKeyClickListener listener){
    this.listener = listener;
  }

  public KeyViewHolder createKeyHolder(ViewGroup parent, final int viewType) {
    // Inflated with no parent, so the row root's layout params are not resolved against the
    // RecyclerView.
    View view = View.inflate(context, R.layout.search_key_item, null);
    return new KeyViewHolder(view);
  }

  public void bindKeyHolder(KeyViewHolder holder, final int position) {
    final String key = keys.get(position);
    holder.keyName.setText(key);
    holder.keyName.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          // The key is captured at bind time; taps before a listener is set are dropped.
          if (listener !=null ) listener.onKeySelected(key);
          NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

    @Override public int getItemCount() {
        return keys.size();
    }


  static class KeyViewHolder extends RecyclerView.ViewHolder{
        final TextView keyName;
        public KeyViewHolder(View itemView) {
            super(itemView);
            keyName = (TextView) itemView.findViewById(R.id.search_key_name);
        }
    }

  public interface OnKeyClickListener{
    void onKeySelected(String key);
  }
}
