package com.android.lesdo.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.dorrotro.android.data.Application;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The app's one image loader (Universal Image Loader) and its display options.
 */
public class ImageLoaderHelper {

    /** The loader, with the short names the screens call it by. */
    public static class Loader extends ImageLoader {

        public void display(String url, ImageView imageView) {
            displayImage(url, imageView, getDisplayOptions());
        }

        public void display(String url, ImageView imageView, DisplayImageOptions options) {
            displayImage(url, imageView, options);
        }

        public void load(String url, ImageView imageView) {
            displayImage(url, imageView, getDisplayOptions());
        }

        public void load(String url, ImageView imageView, DisplayImageOptions options) {
            displayImage(url, imageView, options);
        }
    }

    private static ImageLoaderHelper instance;

    private static DisplayImageOptions defaultDisplayOptions;

    public final Loader imageLoader;

    public final Loader loader;

    public final DisplayImageOptions options;

    public final DisplayImageOptions displayOptions;

    public final DisplayImageOptions defaultOptions;

    private ImageLoaderHelper(Context context) {
        imageLoader = new Loader();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        loader = imageLoader;
        options = getDisplayOptions();
        displayOptions = options;
        defaultOptions = options;
    }

    /** Sets the loader up; the Application calls it at start. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context);
        }
    }

    /**
     * The shared helper; context may be null, the application's is used.
     */
    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            init(context != null ? context : Application.getInstance());
        }
        return instance;
    }

    public static ImageLoaderHelper get(Context context) {
        return getInstance(context);
    }

    public static ImageLoaderHelper getLoader(Context context) {
        return getInstance(context);
    }

    public static ImageLoaderHelper with(Context context) {
        return getInstance(context);
    }

    public static ImageLoaderHelper of(Context context) {
        return getInstance(context);
    }

    public static Context getContext() {
        return Application.getInstance();
    }

    /** Cached in memory and on disc, the loading picture while it comes and on failure. */
    public static synchronized DisplayImageOptions getDisplayOptions() {
        if (defaultDisplayOptions == null) {
            defaultDisplayOptions = getDisplayOptions(R.drawable.default_loading);
        }
        return defaultDisplayOptions;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions defaultOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions options() {
        return getDisplayOptions();
    }

    /** Like the default options with the given picture while loading, for an empty URL and on failure. */
    public static DisplayImageOptions getDisplayOptions(int placeholderRes) {
        return builder(placeholderRes).build();
    }

    public static DisplayImageOptions getLoadingOptions(int placeholderRes) {
        return getDisplayOptions(placeholderRes);
    }

    /** Corners rounded by the given radius in pixels. */
    public static DisplayImageOptions roundedOptions(int radius) {
        return builder(R.drawable.default_loading).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /** Round pictures, for heads. */
    public static DisplayImageOptions circleOptions() {
        return roundedOptions(Integer.MAX_VALUE / 2);
    }

    private static DisplayImageOptions.Builder builder(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showStubImage(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory()
                .cacheOnDisc();
    }
}
