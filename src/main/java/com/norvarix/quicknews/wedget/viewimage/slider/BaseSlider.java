/*
 * Base for one slide. It holds an image source, a description, placeholder and error resources,
 * click and load listeners, and an extras bundle, all set through chained setters that return
 * this. Subclasses build their view in createView, usually calling loadImage on the target image
 * and then bindView on the root. The default loadImage picks a single source and loads it with
 * Picasso, fitted to the target. bindView keeps the loading bar and forwards taps to the slider
 * click listener.
 */
package com.norvarix.quicknews.wedget.viewimage.slider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public abstract class BaseSlider {

    /**
     * Protected so that subclasses can read it directly inside their image callbacks.
     */
    protected Context context;
    private String description;

    private String url;
    private File file;
    private int resId;

    private boolean autoFit;
    private int errorResId;
    private int placeholderResId;

    protected OnSliderClickListener sliderClickListener;
    private LoadListener loadListener;
    private View loadingBar = null;
    /**
     * Created once per slider. getExtras returns this same bundle, so callers add values to it in
     * place.
     */
    private final Bundle extras;

    public BaseSlider setPlaceholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public BaseSlider setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        return this;
    }

    public BaseSlider setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    public BaseSlider setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Only one image source may be set. Setting a URL after a file or a non-zero resource id
     * throws IllegalStateException, while calling setUrl twice just replaces the URL.
     */
    public BaseSlider setUrl(String url) {
        if (file != null || resId != 0)
            throw new IllegalStateException("Call multi image function," +
                                            "you only have permission to call it once");
        this.url = url;
        return this;
    }

    public BaseSlider setFile(File file) {
        if (url != null || resId != 0)
            throw new IllegalStateException("Call multi image function," +
                                            "you only have permission to call it once");
        this.file = file;
        return this;
    }

    /**
     * A resource id of 0 counts as no source, so setResId(0) does not block the other two setters.
     */
    public BaseSlider setResId(int resId) {
        if (url != null || file != null)
            throw new IllegalStateException("Call multi image function," +
                                            "you only have permission to call it once");
        this.resId = resId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public int getPlaceholder() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public String getDescription() {
        return description;
    }

    protected BaseSlider(Context context) {
        this.context = context;
        this.extras = new Bundle();
    }

    public Context getContext() {
        return context;
    }

    public abstract View createView();

    public BaseSlider setSliderClickListener(OnSliderClickListener l) {
        this.sliderClickListener = l;
        return this;
    }

    protected void loadImage(final ImageView target) {
        loadListener.onStart(this);
        final BaseSlider slider = this;
        Picasso picasso = Picasso.with(context);

        // Precedence is URL, then file, then resource id. With none set, the method returns after
        // onStart without loading anything.
        RequestCreator rc;
        if (url != null) {
            rc = picasso.load(url);
        } else if (file != null) {
            rc = picasso.load(file);
        } else if (resId != 0) {
            rc = picasso.load(resId);
        } else {
            return;
        }

        if (rc == null)
            return;

        // Zero means unset for both the placeholder and error ids, so by default neither is
        // applied.
        if (getPlaceholder() != 0)
            rc.placeholder(getPlaceholder());
        if (getErrorResId() != 0)
            rc.error(getErrorResId());
        // fit() scales the image to the target's bounds, so Picasso waits until the target has
        // been measured.
        rc.fit();

        rc.into(target, new Callback() {
            @Override
            public void onSuccess() {
                // loadingBar is filled in by bindView, so it is hidden only if bindView ran before
                // the load finished.
                if (loadingBar != null)
                    loadingBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {
                // A failed load is reported to the load listener with false.
                if (loadListener != null)
                    loadListener.onEnd(false, slider);
            }
        });
    }

    protected void bindView(View view) {
        // The lookup yields null if the layout has no view with this id; the success callback
        // checks for that.
        loadingBar = view.findViewById(R.id.loading_bar);
        final BaseSlider slider = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine calls wrap the listener call, and exit runs after the slider
                // listener returns.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (sliderClickListener != null) {
                    sliderClickListener.onSliderClick(slider);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setLoadListener(LoadListener l) {
        this.loadListener = l;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static interface OnSliderClickListener {
        public void onSliderClick(BaseSlider slider);
    }

    public static interface LoadListener {
        void onStart(BaseSlider target);

        void onEnd(boolean result, BaseSlider target);
    }
}
