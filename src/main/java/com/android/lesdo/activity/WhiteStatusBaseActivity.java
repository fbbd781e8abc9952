/*
 * BaseActivity subclass that, on API 23 and above, styles the status bar each time content is set.
 * It sets window-level transparency or translucency, puts a StatusBarDrawable behind the first
 * content child, and sets light-status-bar icons, with subclasses steering it through overridable
 * hooks. Each setContentView overload styles after the base call, once the content child exists.
 * onDestroy removes any keyboard listener that styling registered. setStatusBarIconColor lets
 * subclasses switch the icon color later, and resume and pause are reported to MobclickAgent.
 */
package com.android.lesdo.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.android.lesdo.util.MiuiUtils;
import com.android.lesdo.utilcode.util.ScreenUtil;
import com.android.lesdo.view.StatusBarDrawable;
import com.umeng.analytics.MobclickAgent;

public abstract class WhiteStatusBaseActivity extends BaseActivity {
    /**
     * Keyboard resize listener registered during styling; null when none was registered, and
     * onDestroy removes it only when set.
     */
    private ContentLayoutListener onGlobalLayoutListener;
    /**
     * When true, icon color changes also call MiuiUtils.setStatusBarDarkMode.
     */
    private boolean isBiggerMIUIV6;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The MIUI check is recorded before the base onCreate runs.
        isBiggerMIUIV6=MiuiUtils.isMiuiVersionAtLeast4();
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Styling comes after the base call because it reads the first child of
        // android.R.id.content.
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

    protected void setStatusBarStyle() {
        // Fullscreen subclasses and versions below M get no styling.
        if (isFullScreen() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        Window window = getWindow();
        //在Window层面设置状态栏颜色
        int statusBarColor = getStatusBarColor();
        boolean statusBarTransparent = isStatusBarTransparent();

        ViewGroup contentView = findViewById(android.R.id.content);

        // The transparent branch lays content behind a transparent window-drawn status bar;
        // otherwise the status bar is translucent and colored by the view's background.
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
                onGlobalLayoutListener = new ContentLayoutListener(contentFirstChild);
                contentFirstChild.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
        // setSystemUiVisibility replaces all flags, leaving only light-status-bar and
        // layout-fullscreen set.
        setStatusBarIconColorLight();
    }

    /**
     * Hook: returning true skips all status bar styling.
     */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Hook: true makes the first content child reserve room for the status bar.
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * Hook: true gives a transparent status bar; false a translucent one.
     */
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Hook: with isFitsSystemWindows returning false, true installs the keyboard listener.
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
        if (onGlobalLayoutListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 0) {
                View contentFirstChild = contentView.getChildAt(0);
                    contentFirstChild.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }
    //沉浸式状态栏
    @TargetApi(23)
    private void setStatusBarIconColorLight() {
        // Requests light-status-bar mode; on the MIUI branch true is also passed to
        // MiuiUtils.setStatusBarDarkMode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(isBiggerMIUIV6){
            MiuiUtils.setStatusBarDarkMode(getWindow(),true);
        }
    }

    /**
     * True selects the light-status-bar flags and false selects plain layout-fullscreen; below API
     * 23 the call does nothing.
     */
    protected void setStatusBarIconColor(boolean isLightColor) {
        if(Build.VERSION.SDK_INT>=23){
           if(isLightColor){
               setStatusBarIconColorLight();
           }else {
               setStatusBarIconColorGray();

           }
        }
    }
    @TargetApi(23)
    private void setStatusBarIconColorGray() {
        // Drops the light-status-bar flag and passes false to the MIUI dark-mode call.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if(isBiggerMIUIV6){
            MiuiUtils.setStatusBarDarkMode(getWindow(),false);
        }

    }
    //软键盘弹出或收起时调整内容布局的高度
    private static final class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Reused on every pass to receive the window's visible display frame.
         */
        private Rect visibleFrame;

        private View contentView;

        /**
         * Visible height from the last pass that changed the layout; it starts at 0, so the first
         * pass applies a height.
         */
        private int lastVisibleHeight;

        private ContentLayoutListener(View contentView) {
            this.visibleFrame = new Rect();
            this.contentView = contentView;
        }

        /**
         * Example: root 1600 px, status bar 50 px and visible frame 50..950 give visible 950 and
         * keyboard 650. Since 650 > 400, the height becomes 950. A 40 px gap instead gives 1600,
         * or 1600 minus the navigation bar height when ScreenUtil reports one.
         */
        @Override
        public void onGlobalLayout() {
            contentView.getWindowVisibleDisplayFrame(visibleFrame);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            int visibleHeight = visibleFrame.bottom - visibleFrame.top + ScreenUtil.getStatusBarHeight();
            // Unchanged passes return early, which also ends the loop that requestLayout would
            // start.
            if (visibleHeight == lastVisibleHeight) {
                return;
            }
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            // Gaps above a quarter of the root height are treated as the keyboard; smaller ones
            // count only as system bars.
            if (keyboardHeight > rootViewHeight / 4) {
                params.height = rootViewHeight - keyboardHeight;
            } else if (!ScreenUtil.hasNavigationBar()) {
                params.height = rootViewHeight;
            } else {
                params.height = rootViewHeight - ScreenUtil.getNavigationBarHeight();
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

}
