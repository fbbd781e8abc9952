/*
 * Overlay that rains emoji images down the screen. Drawables must be added first; startRain then
 * fills a pool of off-screen ImageViews sized for the expected number in flight, and an RxJava
 * timer asks the pool for emojiCount views on every tick. Each view obtained gets a randomized
 * downward TranslateAnimation on the main thread and goes back to the pool when the animation
 * ends, so no views are created after startRain. stopRain cancels the remaining ticks, while falls
 * already running finish.
 */
package com.android.lesdo.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * <br> 表情雨
 */
public class EmojiRainLayout extends FrameLayout {
    /**
     * Passed with 1f to RandomUtils.nextFloatAround to vary each fall's duration around
     * fallDuration.
     */
    private static final float MIN_DURATION_SCALE = 0.25f;
    /**
     * Synchronized because views are taken on the timer's thread and given back on the main
     * thread.
     */
    private Pools.SynchronizedPool<ImageView> imagePool;
    private int screenHeight;
    private CompositeSubscription subscriptions;
    private List<Drawable> emojiDrawables;

    private int emojiCount;
    private int totalDuration;
    private int fallDuration;
    private int interval;

    private static final int DEFAULT_COUNT = 6;
    private static final int DEFAULT_TOTAL_DURATION = 8000;
    private static final int DEFAULT_FALL_DURATION = 2400;
    private static final int DEFAULT_INTERVAL = 500;
    /**
     * Static, so every instance shares it; each constructor resets it to 24dp in pixels.
     */
    private static int itemSize;



    public EmojiRainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSize = dpToPx(24f);
        // The drawable list, the subscription set and the settings are created only outside the
        // layout editor, so in edit mode those fields stay null.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
    }

    public EmojiRainLayout(Context context) {
        this(context, null);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * emojiCount and fallDuration are read again on each tick and each fall, so changing them
     * affects a running rain, while the pool size and tick count are fixed when startRain runs.
     */
    public void setEmojiCount(int emojiCount) {
        this.emojiCount = emojiCount;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setFallDuration(int fallDuration) {
        this.fallDuration = fallDuration;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void addEmoji(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        emojiDrawables.add(drawable);
    }

    public void addEmoji(Drawable drawable) {
        emojiDrawables.add(drawable);
    }

    public void addEmojiResource(@DrawableRes int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
        emojiDrawables.add(drawable);
    }

    public void clearEmojis() {
        emojiDrawables.clear();
    }

    /**
     * clear() unsubscribes but keeps the composite usable, so startRain can add a new rain later.
     */
    public void stopRain() {
        subscriptions.clear();
    }

    public void startRain() {
        // Throws IllegalStateException if no emoji was added.
        preparePool();
        RandomUtils.setSeed(7L);
        screenHeight = getScreenHeight();
        // Ticks every interval ms on RxJava's computation scheduler, and take caps the count: the
        // defaults give 8000 / 500 = 16 ticks of 6 emojis each. interval must not be 0, or the
        // division throws.
        Subscription subscription = Observable.interval(interval, TimeUnit.MILLISECONDS)
                .take(totalDuration / interval)
                .flatMap(new Func1<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Long interval) {
                        return Observable.range(0, emojiCount);
                    }
                })
                .map(new Func1<Object, ImageView>() {
                    @Override
                    public ImageView call(Object integer) {
                        return imagePool.acquire();
                    }
                })
                .filter(new Func1<ImageView, Boolean>() {
                    @Override
                    public Boolean call(ImageView imageView) {
                        // An empty pool yields null, so when every view is still falling, the
                        // extra emojis of that tick are skipped.
                        return imageView != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ImageView>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ImageView imageView) {
                        // Runs on the main thread because of observeOn, which view animation
                        // requires.
                        onViewReady(imageView);
                    }

                    private void onViewReady(ImageView imageView) {
                        animateEmoji(imageView);
                    }
                });

        subscriptions.add(subscription);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmojiRainLayout);

        subscriptions = new CompositeSubscription();
        emojiDrawables = new ArrayList<>();
        // Values are read by raw index 0 to 3, so the attribute order in
        // R.styleable.EmojiRainLayout must be count, total duration, fall duration, interval.
        emojiCount = attributes.getInteger(0, DEFAULT_COUNT);
        totalDuration = attributes.getInteger(1, DEFAULT_TOTAL_DURATION);
        fallDuration = attributes.getInteger(2, DEFAULT_FALL_DURATION);
        interval = attributes.getInteger(3, DEFAULT_INTERVAL);
        attributes.recycle();
    }

    private void animateEmoji(final ImageView imageView) {
        float toXScale = RandomUtils.nextFloatAround(0f, 5f);
        // X moves from 0 to toXScale times the view's own width; Y moves down by screenHeight
        // pixels from the view's laid-out position.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toXScale,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.ABSOLUTE, screenHeight);
        // Example: with fallDuration 2400, a factor of 1.1 gives 2640 ms.
        int duration = (int) (fallDuration * RandomUtils.nextFloatAround(1f, MIN_DURATION_SCALE));
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returning the view here is what makes it available to later ticks.
                imagePool.release(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(anim);
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    private void preparePool() {
        int emojiTypeCount = emojiDrawables.size();
        if (emojiTypeCount == 0) {
            throw new IllegalStateException("There are no emojis");
        }

        // Removes the views left idle in the previous pool before a new pool replaces it.
        recycleViews();
        // Estimated views in flight plus 25% headroom: each tick starts emojiCount falls lasting
        // about fallDuration. The defaults give 1.25 × 6 × 2400 / 500 = 36. The pool constructor
        // rejects a size of 0 or less.
        int maxConcurrent = (int) (1.25f * emojiCount * fallDuration / interval);
        imagePool = new Pools.SynchronizedPool<>(maxConcurrent);
        for (int i = 0; i < maxConcurrent; i++) {
            // Drawables are cycled, so with 3 types, views 0, 3, 6 and so on share the first one.
            ImageView imageView = createEmojiView(emojiDrawables.get(i % emojiTypeCount));
            addView(imageView, 0);
            imagePool.release(imageView);
        }
    }

    private ImageView createEmojiView(Drawable drawable) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemSize, itemSize);
        // A random 50 to 349 passed through CommonHelper.dpToPx, so each view keeps one column for
        // all its falls; this Random is separate from RandomUtils.
        lp.leftMargin = CommonHelper.dpToPx(getContext(),new Random().nextInt(300) + 50);
        // The negative top margin parks the view just above the top edge until it falls.
        lp.topMargin = -itemSize;
        LogUtil.log("width is"+ itemSize + "leftMargin"+ lp.leftMargin);
        imageView.setLayoutParams(lp);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, elevation draws the emoji over siblings with lower elevation,
            // whatever the child order set in preparePool.
            imageView.setElevation(100);
        }

        return imageView;
    }

    private void recycleViews() {
        if (imagePool != null) {
            ImageView imageView;
            // acquire returns null once the pool is empty, which ends the loop; views still
            // falling are not in the pool, so they are not removed here.
            while ((imageView = imagePool.acquire()) != null) {
                removeView(imageView);
            }
        }
    }

    private int dpToPx(float dp) {
        // The cast truncates: 24dp at density 1.33 is 31.92, stored as 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }
}
