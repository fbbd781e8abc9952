/*
 * Base for FragmentActivity screens. On create it removes the title bar, tells the Umeng push
 * agent the app started and keeps the soft keyboard hidden. On start it wires an optional
 * title-left button to the back action. Each touch-down outside a focused EditText hides the
 * keyboard. Subclasses may call statusBarVisi to draw their content under a transparent status
 * bar.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is added, so it runs ahead of
        // super.onCreate and any setContentView a subclass calls afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        // The always-hidden soft input state stops the keyboard from opening by itself when the
        // window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * 透明状态栏，内容延伸到状态栏下方
     * */
    public void statusBarVisi(){
        // Window.setStatusBarColor exists only from Lollipop, so on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The lookup runs in onStart, after a subclass has set its content view in onCreate;
        // layouts without this id simply get no listener.
        View view = findViewById(R.id.title_left_btn);
        if(view != null)
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS calls bracket the click so the monitoring agent records it; here this is
                // the anonymous listener, not the activity.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Performs the same back action as the title button listener; the public View-parameter
     * signature lets it serve as a click handler.
     */
    public void onLeftBtnClick(View view) {
        onBackPressed();
    }

    public void onRightBtnClick(View view) {

    }

    /**
     * Hide the soft keyboard when touching outside the focused EditText
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture; the event is
        // always passed on so views still get the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Determine whether the touch event lies outside the focused EditText
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        boolean result = false;
        // When the focus is null or is not an EditText, the method returns false, so the keyboard
        // is only hidden when an EditText holds focus.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's window position plus its size. With left 100 and width
            // 200, right is 300. The comparisons are strict, so a touch at x=300 counts as
            // outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Hide soft keyboard
     */
    private void hideKeyboard(IBinder token) {
        // A null token means the view has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
