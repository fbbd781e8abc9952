/*
 * A WebChromeClient from the web SDK that shows a page's full-screen video view inside a given
 * container. On a show request, the video view is added to the video container at full size and
 * the page layout is hidden; the callback is told with true. Hiding reverses this, tells the
 * page's own callback that the view is gone, clears the stored view and tells the callback false.
 * Whether video is full screen is decided only by whether a video view is stored. onBackPressed
 * lets an activity close full screen first; when no video container was given, show requests are
 * declined at once.
 */
package com.android.lesdo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * WebChromeClient that plays a page's video full screen: the video view is shown in the given
 * container over the page, and the callback is told when full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Hidden (not removed) while video plays; may be null.
     */
    private View nonVideoLayout;
    /**
     * Holds the video view while full screen; without it, no full-screen request is accepted.
     */
    private ViewGroup videoLayout;
    private View videoView;
    private IX5WebChromeClient.CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    /**
     * With this constructor the video container stays null, so every full-screen request is
     * declined.
     */
    public VideoEnabledWebChromeClient() {
    }

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (videoLayout == null) {
            // Declining tells the page at once that its custom view is hidden, so it does not wait
            // in full screen.
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        if (nonVideoLayout != null) {
            // INVISIBLE keeps the page layout's size, so the page keeps its place under the video.
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        videoLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when not in full screen, so a repeated hide call does nothing.
        if (videoView == null) {
            return;
        }
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.INVISIBLE);
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            // Tells the web content that its view was removed, so it leaves full screen too.
            videoViewCallback.onCustomViewHidden();
        }
        // Clearing the view makes isVideoFullscreen false again.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    /** Leaves full screen; returns true when it was full screen (the back key is then used up). */
    public boolean onBackPressed() {
        // Only full screen is handled; otherwise the activity's normal back handling runs.
        if (isVideoFullscreen()) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
