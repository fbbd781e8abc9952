/*
 * Shows transient messages in two independent ways. Instances wrap a caller-supplied view, which
 * show() adds straight to the WindowManager and a Timer removes after 3 or 2 seconds. The window
 * type is chosen once, in setParams, from the API level, target SDK, overlay permission and
 * manufacturer. The static ToastShow path instead keeps one shared Toast and TextView, re-showing
 * that Toast on a timer so it can stay up longer than a normal Toast duration.
 */
package com.android.lesdo.live.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.util.NetworkUtil;
import com.dorrotro.android.data.Application;

import java.util.Timer;
import java.util.TimerTask;

public class ToastCommom {
    private Context context;
    private WindowManager mWdm;
    private LayoutParams mParams;
    private Timer mTimer;
    private boolean mShowTime;
    private View mToastView;
    private boolean mIsShow;
    private static final String PHONE_XIAOMI = "Xiaomi";
    private static final String PHONE_VIVO = "vivo";
    private ToastCommom(Context context,View v,boolean longTime) {
        this.context = context;
        mShowTime = longTime;
        mIsShow = false;
        mWdm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        mToastView = v;
        mTimer = new Timer();
        setParams();
    }

    public int widthPixels;

    public int heightPixels;


    private void setParams() {
        mParams = new LayoutParams();
        mParams.height = LayoutParams.WRAP_CONTENT;
        mParams.width = LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        // From API 26, for apps targeting above 22, the application overlay type is used;
        // otherwise TYPE_TOAST is chosen only when the overlay permission is missing and the
        // manufacturer matches neither constant, else TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Application.instance.getApplicationInfo().targetSdkVersion > 22) {
            mParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {

            boolean isPermission = context.getPackageManager().
                    checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
                            context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

            if (!isPermission && !PHONE_XIAOMI.equals(Build.MANUFACTURER) &&
                    !PHONE_VIVO.equals(Build.MANUFACTURER)) {
                mParams.type = LayoutParams.TYPE_TOAST;
            } else {
                mParams.type = LayoutParams.TYPE_PHONE;
            }
        }
        // The overlay never takes touches or focus, so input keeps going to the window beneath.
        mParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.y = -0;

    }

    public static ToastCommom MakeText(Context context,View v,boolean longTime) {
        ToastCommom toast = new ToastCommom(context,v,longTime);
        return toast;
    }
    private static Toast toast;
    private static TextView text;
    /**
     * Toast.LENGTH_LONG is 1 and LENGTH_SHORT is 0, so these resolve to true and false, ready to
     * pass as MakeText's longTime flag.
     */
    public static final boolean LENGTH_LONG = Toast.LENGTH_LONG == 1 ? true : false;
    public static final boolean LENGTH_SHORT = Toast.LENGTH_SHORT == 0 ? false : true;
    private LinearLayout toastView;

    public static void ToastShow(Context context ,String str, int time){

        // Only the first call builds the Toast, inflates toast_xml and starts the repeat timer
        // with this call's time; later calls just change the text and show the cached Toast again.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, -55);
            toast.setDuration(Toast.LENGTH_LONG);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.toast_xml, null);
            text = (TextView) view.findViewById(R.id.text);
            toast.setView(view);
            showMyToast(toast, time);
        }
        text.setText(str);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);

        if (toast != null)
            toast.show();
    }

    public static void showMyToast(final Toast toast, final int cnt) {
         // Example: cnt 7000 shows the toast at 0, 3000 and 6000 ms, then at 7000 ms cancels both
         // the toast and this repeating timer.
         final Timer timer =new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        Timer timer1 =new Timer();
        //定时进行延时操作.
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }

    public void show() {
        if(!NetworkUtil.isNetworkAvailable(context)){
            // 无网络连接
            return;
        }
        // mIsShow stops a second addView of the same view while it is attached.
        if (!mIsShow) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mWdm.removeView(mToastView);
                    mIsShow = false;
                }
            }, mShowTime ? 3000 : 2000);
        }
    }

    public void cancel() {
        if (mIsShow) {
            mWdm.removeView(mToastView);
            mTimer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so a new one is made for the next
            // show().
            mTimer = new Timer();
        }
        mIsShow = false;
    }
}
