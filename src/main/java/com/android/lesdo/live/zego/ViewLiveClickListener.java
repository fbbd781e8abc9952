/*
 * Callback used to report a click on a live view, passing that view together with a second
 * ViewLive.
 */
package com.android.lesdo.live.zego;

public interface ViewLiveClickListener{

    void clickOnViewLive(ViewLive viewLive, ViewLive viewLiveRatio);
}
