/*
 * Contract for pages that report list or RecyclerView scrolling and accept a request to adjust
 * their scroll height.
 */
package com.android.lesdo.scroll;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

public interface ScrollTabHolder {

  void adjustScroll(int scrollHeight);

  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
      int pagePosition);

  void onScroll(RecyclerView recyclerView);
}
