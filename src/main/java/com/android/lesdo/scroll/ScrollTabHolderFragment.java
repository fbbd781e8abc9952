/*
 * Abstract fragment base that implements the scroll contract with empty callbacks, so subclasses
 * override only the variants they use, and keeps a holder object set from outside. Its lifecycle
 * overrides also open a tracing session on start and report it stopped on pause, keyed by the
 * concrete subclass name.
 */
package com.android.lesdo.scroll;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 维护添加 滚动recyclerView OR listView 的接口
 */
@NBSInstrumented
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

  /**
   * Set through setScrollTabHolder and null until a caller sets it, so subclasses must check it
   * before use.
   */
  protected ScrollTabHolder mScrollTabHolder;

  public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
    mScrollTabHolder = scrollTabHolder;
  }



  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount, int pagePosition) {


  }

  @Override
  public void onScroll(RecyclerView recyclerView) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NBSTraceEngine.startTracing(getClass().getName());
  }


  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(),isVisible());
    super.onPause();
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
    super.onStart();
  }
}
