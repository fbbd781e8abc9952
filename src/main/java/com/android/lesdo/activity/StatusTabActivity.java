/*
 * Tab-activity base that, on API 23 and above, restyles the status bar every time content is set,
 * and recreates itself on resume when the stored language preference has changed. Each
 * setContentView overload calls the base first and then setStatusBarStyle, because styling works
 * on the first content child, which must already exist. Styling may register a
 * ContentLayoutListener that resizes that child around the soft keyboard, and onDestroy removes
 * it. Subclasses steer styling through the overridable hooks, and resume and pause are reported to
 * MobclickAgent.
 */
package com.android.lesdo.activity;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.android.lesdo.util.MiuiUtils;
import com.android.lesdo.utilcode.util.ScreenUtil;
import com.android.lesdo.view.StatusBarDrawable;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.dorrotro.android.data.Application;

@SuppressWarnings("deprecation")
public abstract class StatusTabActivity extends TabActivity {

    /**
     * Cached status bar height in pixels; 0 means not looked up yet, so a lookup that finds no
     * resource is retried on the next call.
     */
    private static int statusBarHeight;

    /**
     * Cached navigation bar height, with the same 0-means-retry rule as the status bar height.
     */
    private static int navigationBarHeight;

    /**
     * Keyboard resize listener registered by setStatusBarStyle; null when none was registered, and
     * onDestroy removes it only when set.
     */
    private ContentLayoutListener layoutListener;

    private SharedPreferences preferences;
    /**
     * Language value read in onCreate ("system" when unset); onResume compares the stored value
     * against it.
     */
    private String localLanguage;
    /**
     * When true, icon color changes also call MiuiUtils.setStatusBarDarkMode.
     */
    private boolean isBiggerMIUIV6;

    /**
     * Resolves the platform status_bar_height dimension through the application resources on first
     * use. It returns 0 if the resource id is missing or the lookup throws.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            Resources resources = Application.getInstance().getResources();
            try {
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return statusBarHeight;
    }

    /**
     * Same lazy lookup as getStatusBarHeight, for the platform navigation_bar_height dimension.
     */
    public static int getNavigationBarHeight() {
        if (navigationBarHeight == 0) {
            Resources resources = Application.getInstance().getResources();
            try {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return navigationBarHeight;
    }

    /**
     * Reports an on-screen navigation bar only when the device has neither a permanent menu key
     * nor a hardware back key.
     */
    public static boolean hasSoftNavigationBar() {
        boolean hasMenuKey = ViewConfiguration.get(Application.getInstance()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    //软键盘弹出或收起时调整内容布局的高度
    private static final class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Reused on every layout pass to receive the window's visible display frame.
         */
        private Rect visibleFrame;

        private View contentView;

        /**
         * Visible height from the last pass that changed the layout; it starts at 0, so the first
         * pass always sets a height.
         */
        private int lastVisibleHeight;

        private ContentLayoutListener(View contentView) {
            this.visibleFrame = new Rect();
            this.contentView = contentView;
        }

        /**
         * Example: root 2000 px, status bar 60 px and visible frame 60..1100 give visible 1100 and
         * keyboard 900. Since 900 > 500, the height becomes 1100. With frame 60..1940 the gap is
         * 60, so the height is 2000, or 2000 minus the navigation bar when a soft bar exists.
         */
        @Override
        public void onGlobalLayout() {
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Adding the status bar height puts the visible height on the same scale as the root
            // view height used below.
            int visibleHeight = visibleFrame.bottom - visibleFrame.top + getStatusBarHeight();
            // Unchanged passes return early; this also stops requestLayout from re-entering this
            // method without end.
            if (visibleHeight == lastVisibleHeight) {
                return;
            }
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            // A gap above a quarter of the root height is treated as the soft keyboard; smaller
            // gaps count only as system bars.
            if (keyboardHeight > rootViewHeight / 4) {
                params.height = rootViewHeight - keyboardHeight;
            } else if (!hasSoftNavigationBar()) {
                params.height = rootViewHeight;
            } else {
                params.height = rootViewHeight - getNavigationBarHeight();
            }
            contentView.requestLayout();
            // Stored only after a height change, so the next identical pass is skipped.
            lastVisibleHeight = visibleHeight;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isBiggerMIUIV6=MiuiUtils.isMiuiVersionAtLeast4();
        super.onCreate(savedInstanceState);
        // Private preferences file holding the localLanguage key that onResume checks.
        preferences= getSharedPreferences("lesdo", MODE_PRIVATE);
        localLanguage=preferences.getString("localLanguage","system");
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Styling comes after the base call because it reads the first child of
        // android.R.id.content.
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
        MobclickAgent.onResume(this);
        String newLang=preferences.getString("localLanguage","system");
        // A changed language triggers recreate so the activity is rebuilt with the new setting.
        if(!localLanguage.equals(newLang)){
            recreate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard listener, if any, from the first content child.
        destroyContentChildObserver();
    }

    /**
     * Returns without changes for fullscreen subclasses or below API 23. Otherwise it sets the
     * window status bar mode, wraps the first content child's background in a StatusBarDrawable,
     * optionally installs the keyboard listener, and finally sets the icon color.
     */
    protected void setStatusBarStyle() {
        if (isFullScreen() || Build.VERSION.SDK_INT < 23) {
            return;
        }

        Window window = getWindow();
        //在Window层面设置状态栏颜色
        int statusBarColor = getStatusBarColor();
        boolean statusBarTransparent = isStatusBarTransparent();

        ViewGroup contentView = findViewById(android.R.id.content);

        // The transparent branch lays content out behind a transparent status bar that the window
        // draws itself. The other branch uses a translucent status bar and relies on the
        // view-level background.
        if (statusBarTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获得Window层面设置状态栏属性的访问权限
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            //ui显示状态
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //后续还要在view层面设置背景
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Only the first content child is styled; with no child, the window flags and icon color
        // still apply.
        if (contentView != null && contentView.getChildCount() > 0) {
            View contentFirstChild = contentView.getChildAt(0);
            boolean isFitsSystemWindows = isFitsSystemWindows();
            //让contentFirstChild的FitsSystemWindows属性值等于isFitsSystemWindows，预留状态栏位置
            contentFirstChild.setFitsSystemWindows(isFitsSystemWindows);

            //在view层面设置状态栏颜色
            StatusBarDrawable statusBar = new StatusBarDrawable(statusBarColor, contentFirstChild.getBackground(), ScreenUtil.getStatusBarHeight());
            // The drawable gets the same fitsSystemWindows value as the view it backs.
            statusBar.setFitsSystemWindows(isFitsSystemWindows);
            contentFirstChild.setBackground(statusBar);

            // The listener is needed only when content extends under the status bar and the
            // subclass asks for adjust-resize.
            if (!isFitsSystemWindows && isAdjustResize()) {
                layoutListener = new ContentLayoutListener(contentFirstChild);
                contentFirstChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
        // setSystemUiVisibility replaces the whole flag set, so afterward the decor view carries
        // only light-status-bar and layout-fullscreen.
        setStatusBarIconColorLight();
    }

    /**
     * Hook: returning true skips all status bar styling.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Hook: true makes the first content child reserve room for the status bar; false lets it draw
     * underneath.
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * Hook: true gives a transparent window-drawn status bar; false gives a translucent one.
     */
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Hook: together with isFitsSystemWindows returning false, true installs the keyboard resize
     * listener.
     */
    public boolean isAdjustResize() {
        return false;
    }

    /**
     * 可重写该方法改变状态栏的颜色
     */
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    private void destroyContentChildObserver() {

        // Removal happens only when a listener was registered and the version is KITKAT or higher.
        if (layoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 0) {
                View contentFirstChild = contentView.getChildAt(0);
                contentFirstChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }
    //沉浸式状态栏
    @TargetApi(23)
    private void setStatusBarIconColorLight() {
        // Light-status-bar mode is requested; on the MIUI branch true is also passed to
        // MiuiUtils.setStatusBarDarkMode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(isBiggerMIUIV6){
            MiuiUtils.setStatusBarDarkMode(getWindow(),true);
        }
    }

    /**
     * Keeps only layout-fullscreen, dropping the light-status-bar flag, and passes false to the
     * MIUI dark-mode call.
     */
    @TargetApi(23)
    private void setStatusBarIconColorGray() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(isBiggerMIUIV6){
            MiuiUtils.setStatusBarDarkMode(getWindow(),false);
        }
    }
}
