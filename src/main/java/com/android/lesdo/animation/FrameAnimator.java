/*
 * Plays a frame-by-frame animation on an ImageView. The constructor reads the frame drawable ids
 * from an array resource. start then uses an Rx interval to emit one tick per frameDuration
 * milliseconds, capped at the number of frames, and maps each tick to a drawable that is set on
 * the main thread. An optional listener hears start and end, and stop unsubscribes. Set the
 * listener before calling start so it receives onAnimationStart.
 */
package com.android.lesdo.animation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FrameAnimator {
    private ImageView imageView;
    private int[] frameIds;
    private int frameDuration;

    private Subscription subscription;
    private AnimationListener listener;

    private FrameAnimator() {

    }

    public FrameAnimator(ImageView imageView, @ArrayRes int arrayId, int frameDuration) {
        this.imageView = imageView;
        // Frame ids are resolved once, up front, from the ImageView's resources.
        this.frameIds = loadFrameIds(imageView.getResources(), arrayId);
        this.frameDuration = frameDuration;
    }

    private int[] loadFrameIds(Resources res, @ArrayRes int arrayId) {
        TypedArray typedArray = res.obtainTypedArray(arrayId);
        int frameSize = typedArray.length();
        int[] frameResIds = new int[frameSize];

        for (int i = 0; i < frameResIds.length; i++) {
            // An entry that is not a resource gives -1; loading it later makes getDrawable throw,
            // which ends the animation through onError.
            frameResIds[i] = typedArray.getResourceId(i, -1);
        }

        // A TypedArray must be recycled once its values have been copied out.
        typedArray.recycle();
        return frameResIds;
    }

    public void start() {
        // interval first fires after one full duration. For 10 frames at 50 ms the ticks run 0 to
        // 9, the last at 500 ms, then the stream completes. An empty array completes at once
        // without showing any frame.
        subscription = Observable.interval(frameDuration, TimeUnit.MILLISECONDS)
                .take(frameIds.length)
                .map(new Func1<Long, Drawable>() {
                    @Override
                    public Drawable call(Long number) {
                        // take keeps the tick below frameIds.length, so the tick indexes directly
                        // into the frame array.
                        int frameId = frameIds[number.intValue()];
                        return imageView.getResources().getDrawable(frameId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }
                })
                .subscribe(new Observer<Drawable>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the animation exactly as completion does, so the listener
                        // cannot tell the two apart.
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Unsubscribing stops further frames but calls neither onCompleted nor onError, so the
        // listener gets no end event.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
