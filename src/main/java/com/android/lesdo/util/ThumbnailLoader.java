/*
 * Serves one shared loader. loadThumbnail first tries an in-memory cache; on a miss it shows the
 * default image and decodes the file on a pool of two threads. A decoded bitmap is cached and
 * handed to the main thread, where it is shown only if the view's tag still holds the same key.
 * decode reads the bounds first to pick a power-of-two sample size, then may turn the result by
 * its EXIF orientation.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local picture files (paths under "sdcard"/"storage") off the UI thread. The
 * default drawable shows until the thumbnail is decoded; a recycled ImageView only gets the
 * thumbnail of the path it was last asked for.
 */
public class ThumbnailLoader {

    private static ThumbnailLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The 4 MB limit is counted in bitmap bytes through sizeOf, so large thumbnails push older
     * ones out sooner.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ThumbnailLoader() {
    }

    /**
     * The context is not used; every call returns the same loader.
     */
    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String path, int defaultRes, int width, int height) {
        loadThumbnail(imageView, path, defaultRes, width, height, false);
    }

    public void load(ImageView imageView, String path, int defaultRes, int width, int height) {
        loadImage(imageView, path, defaultRes, width, height);
    }

    /**
     * @param rotate also turn the thumbnail as the file's EXIF orientation says
     */
    public void loadThumbnail(final ImageView imageView, final String path, int defaultRes,
                              final int width, final int height, final boolean rotate) {
        // Size and rotation are part of the key, so the same file asked for at two sizes is
        // decoded and cached twice.
        final String key = path + "_" + width + "_" + height + "_" + rotate;
        // The tag records which request this view now belongs to. A reused view gets a new tag, so
        // an older request's bitmap is dropped when it arrives.
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        } else {
            imageView.setImageDrawable(null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height, rotate);
                // A file that cannot be decoded leaves the default image in place and caches
                // nothing.
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height, boolean rotate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still leaves both sides at least the target. For
        // 4000x3000 into 200x200, the sample stops at 8, giving about 500x375.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Without rotation the EXIF data is never read.
        if (bitmap == null || !rotate) {
            return bitmap;
        }
        int degrees = 0;
        // Unreadable EXIF data, or an orientation other than 90, 180 or 270 such as a mirror flip,
        // leaves the bitmap as decoded.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
