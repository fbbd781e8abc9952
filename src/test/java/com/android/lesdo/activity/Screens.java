/*
 * Gives the walk its eyes and finger. look writes a window's visible view tree, with window
 * positions and sizes, to standard output and draws the window into a PNG named after the screen,
 * so a second look under the same name overwrites the first. tap checks that a view has a size, is
 * visible in the window and really receives a touch dispatched from the root, then runs the main
 * looper through StartFlow.idle so the click has happened before the caller continues.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What a user sees and touches on the phone the walk runs on: each shown view's place and size,
 * a picture of each window, and taps given where a finger would land.
 */
public final class Screens {

    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    private static final File PICTURES = new File("target/screens");

    private Screens() {
    }

    /** Prints each shown view of the window with its place and size, and writes its picture to target/screens. */
    public static void look(String name, View root) throws Exception {
        StringBuilder out = new StringBuilder("== " + name + " " + root.getWidth() + "x" + root.getHeight() + "\n");
        print(root, 0, out);
        System.out.print(out);
        PICTURES.mkdirs();
        // createBitmap refuses a zero side, so a window not yet laid out still gets a 1 px
        // picture; the white fill shows behind views without a background.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        root.draw(new Canvas(picture));
        try (FileOutputStream file = new FileOutputStream(new File(PICTURES, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private static void print(View view, int depth, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        // Views without an id fail this check; an id with no resource entry falls back to the
        // number.
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                out.append(" #").append(view.getId());
            }
        }
        out.append(" ").append(at[0]).append(",").append(at[1]).append(" ").append(view.getWidth()).append("x").append(view.getHeight());
        // Newlines become spaces so that each view keeps to one output line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    /**
     * Taps the middle of the view's shown part as a finger does, through its window: fails when the view is 0 px, off
     * the window, or covered so that the touch doesn't reach it.
     */
    public static void tap(View target) {
        String name = target.getClass().getSimpleName() + (target.getId() > 0 ? " #" + target.getResources().getResourceEntryName(target.getId()) : "");
        assertTrue(name + " is not shown", target.isShown());
        assertTrue(name + " is 0 px", target.getWidth() > 0 && target.getHeight() > 0);
        Rect shown = new Rect();
        View root = target.getRootView();
        // getGlobalVisibleRect is false when no part is visible; the rect is then clipped to the
        // root so the tap point lies inside the window.
        if (!target.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            fail(name + " is off the screen: at " + at[0] + "," + at[1] + " in a window of " + root.getWidth() + "x" + root.getHeight());
        }
        // View has no getter for its touch listener, so it is read by reflection from
        // ListenerInfo, wrapped, and put back after the touch.
        View.OnTouchListener own = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(target, "getListenerInfo"), "mOnTouchListener");
        boolean[] reached = new boolean[1];
        target.setOnTouchListener((v, event) -> {
            reached[0] = true;
            // The wrapper only records that the touch arrived; with no listener of its own it
            // returns false, so the view's normal handling such as the click still runs.
            return own != null && own.onTouch(v, event);
        });
        long now = SystemClock.uptimeMillis();
        // Both events land on the centre of the visible part; the up comes 50 ms after the down, a
        // short press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        // Dispatching from the root lets each parent hit-test as for a finger, so a view drawn on
        // top takes the touch and the check below fails.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        target.setOnTouchListener(own);
        assertTrue(name + " is covered: the touch at " + shown.centerX() + "," + shown.centerY() + " did not reach it", reached[0]);
        // A click from a touch is posted to the main looper, so it runs only here.
        StartFlow.idle();
    }
}
