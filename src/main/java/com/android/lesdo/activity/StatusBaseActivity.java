/*
 * AppCompatActivity base that restyles the status bar after every setContentView. It makes the
 * status bar transparent or translucent, and it wraps the first content child's background in a
 * StatusBarDrawable that carries the chosen color and the status bar height. It can also install a
 * layout listener that resizes that child when the keyboard shows. Subclasses steer all of this by
 * overriding isFullScreen, isFitsSystemWindows, isStatusBarTransparent, isAdjustResize and
 * getStatusBarColor. It also reports resume and pause to Umeng analytics and sets MIUI dark mode
 * when the icon color changes.
 */
package com.android.lesdo.activity;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.android.lesdo.util.MiuiUtils;
import com.android.lesdo.view.StatusBarDrawable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.dorrotro.android.data.Application;

public abstract class StatusBaseActivity extends AppCompatActivity {

    /**
     * Cached pixel sizes shared by all activities; 0 means not resolved yet, so a failed lookup is
     * simply tried again on the next call.
     */
    private static int STATUS_BAR_HEIGHT;
    private static int NAVIGATION_BAR_HEIGHT;
    /**
     * Computed once in onCreate and read only by the status bar icon color methods.
     */
    private boolean isBiggerMIUIV6;

    /**
     * At most one listener is kept per activity; each styling pass replaces it, and onDestroy
     * removes it.
     */
    private ContentResizeListener onGlobalLayoutListener;

    public static int getStatusBarHeight() {
        if (STATUS_BAR_HEIGHT == 0) {
            Resources resources = Application.getInstance().getResources();
            try {
                // The framework dimen is looked up by name in the android package; an id of 0
                // means it is absent and the height stays 0.
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    STATUS_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return STATUS_BAR_HEIGHT;
    }

    public static int getNavigationBarHeight() {
        // Uses the same cache-on-first-success scheme as the status bar height.
        if (NAVIGATION_BAR_HEIGHT == 0) {
            Resources resources = Application.getInstance().getResources();
            try {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    NAVIGATION_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return NAVIGATION_BAR_HEIGHT;
    }

    //检测是否有NavigationBar(非全面屏)
    public static boolean checkDeviceHasNavigationBar() {
        // A device reporting either a permanent menu key or a hardware back key is treated as
        // having no navigation bar; only when both are missing is true returned.
        boolean hasMenuKey = ViewConfiguration.get(Application.getInstance()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isBiggerMIUIV6 = MiuiUtils.isMiuiVersionAtLeast4();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All three setContentView overloads restyle, because the styling acts on the newly
        // installed first child of the content frame.
        super.setContentView(layoutResID);
        setStatusBarStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBarStyle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBarStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics expects onResume and onPause calls in pairs to time each page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the resize listener so the view tree no longer holds this activity's listener
        // after destroy.
        destroyContentChildObserver();
    }

    protected void setStatusBarStyle() {
        // Full-screen subclasses opt out of every status bar change.
        if (isFullScreen()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            @ColorInt int color = getStatusBarColor();
            boolean isTransparent = isStatusBarTransparent();
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // On Lollipop and later with transparency: clear the translucent flag, lay content out
            // under the status bar, let the window draw bar backgrounds and paint the bar clear.
            // Otherwise, including on KitKat, fall back to the translucent flag.
            if (isTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Only the first child of android.R.id.content is styled; an empty content frame skips
            // the drawable and the listener.
            if (contentView != null && contentView.getChildCount() > 0) {
                View contentChild = contentView.getChildAt(0);
                boolean fitWindows = isFitsSystemWindows();
                contentChild.setFitsSystemWindows(fitWindows);
                // The drawable receives the chosen color, the child's existing background and the
                // status bar height.
                StatusBarDrawable drawable = new StatusBarDrawable(color,
                        contentChild.getBackground(), getStatusBarHeight());
                drawable.setFitsSystemWindows(fitWindows);
                contentChild.setBackground(drawable);
                // The resize listener is used only when the content does not fit system windows
                // and the subclass asks for adjust-resize.
                if (!fitWindows && isAdjustResize()) {
                    // The old listener is removed from its previous target and from the current
                    // child, so repeated setContentView calls leave only one registered.
                    if (onGlobalLayoutListener != null) {
                        onGlobalLayoutListener.target.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                        contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                    }
                    onGlobalLayoutListener = new ContentResizeListener(contentChild);
                    contentChild.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                }
            }
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    public boolean isStatusBarTransparent() {
        return true;
    }

    public boolean isAdjustResize() {
        return false;
    }

    @ColorInt
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    /**
     * The boolean overload only changes the window's bar color, to transparent or black, and only
     * on Lollipop and later.
     */
    protected void setStatusBarColor(boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucent) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    /**
     * The int overload recolors an installed StatusBarDrawable; if setStatusBarStyle never
     * installed one, for example in full screen, nothing changes.
     */
    protected void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 0) {
                View contentChild = contentView.getChildAt(0);
                if (contentChild != null && contentChild.getBackground() != null) {
                    Drawable drawable = contentChild.getBackground();
                    if (drawable instanceof StatusBarDrawable) {
                        ((StatusBarDrawable) drawable).setColor(color);
                    }
                }
            }
        }
    }

    private void destroyContentChildObserver() {
        // There is nothing to remove below KitKat or when no listener was installed.
        if (onGlobalLayoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 0) {
                View contentChild = contentView.getChildAt(0);
                contentChild.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    protected void setStatusBarIconColor(boolean isLight) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android M, so earlier versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                setStatusBarIconColorLight();
            } else {
                setStatusBarIconColorGray();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setStatusBarIconColorLight() {
        // setSystemUiVisibility replaces the whole flag set, dropping LAYOUT_STABLE set during
        // styling. The light-status-bar flag makes the icons dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (isBiggerMIUIV6) {
            MiuiUtils.setStatusBarDarkMode(getWindow(), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setStatusBarIconColorGray() {
        // Leaving out the light-status-bar flag returns the icons to their light color.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (isBiggerMIUIV6) {
            MiuiUtils.setStatusBarDarkMode(getWindow(), false);
        }
    }

    /**
     * On every layout pass it compares the visible window height with the last seen value and
     * resizes the target only when that height changed.
     */
    private static final class ContentResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private Rect visibleFrame = new Rect();
        private View target;
        private int lastHeight;

        private ContentResizeListener(View contentChild) {
            this.target = contentChild;
        }

        @Override
        public void onGlobalLayout() {
            target.getWindowVisibleDisplayFrame(visibleFrame);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            // Adds the status bar back because the visible frame excludes it. A frame from 0 to
            // 1000 with a 60 px bar gives 1060.
            int visibleHeight = (visibleFrame.bottom - visibleFrame.top) + StatusBaseActivity.getStatusBarHeight();
            if (visibleHeight != lastHeight) {
                int height = target.getRootView().getHeight();
                int diff = height - visibleHeight;
                // With root height 1920 and visibleHeight 1060, diff is 860, which is more than
                // 480, so the keyboard counts as open and the height becomes 1060. A diff of 0
                // restores the full height, minus the navigation bar when there is one.
                if (diff > height / 4) {
                    layoutParams.height = height - diff;
                } else {
                    if (!StatusBaseActivity.checkDeviceHasNavigationBar()) {
                        layoutParams.height = height;
                    } else {
                        layoutParams.height = height - StatusBaseActivity.getNavigationBarHeight();
                    }
                }
                // lastHeight is stored after requesting layout, so the pass that requestLayout
                // triggers sees no change and does not resize again.
                target.requestLayout();
                lastHeight = visibleHeight;
            }
        }
    }
}
