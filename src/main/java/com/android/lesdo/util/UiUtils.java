package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrotro.android.data.Application;

public class UiUtils {

    /**
     * Application-wide context. Callers that need an Activity have to pass their own.
     */
    public static Context getContext() {
        return Application.getInstance();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View containerView, int viewId) {
        return (T) containerView.findViewById(viewId);
    }

    /**
     * With a null parent the root element's layout_* attributes are ignored, so callers set layout
     * params themselves.
     */
    public static View inflateLayout(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static void startActivity2(Class<?> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        // Starting an activity from a non-activity context such as the application requires a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. The same holds for
     * startIntentForResult.
     */
    public static void startActivityForResult2(Context context, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(context, clazz);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startIntentForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * Create a drawable with solid color fill.
     *
     * @param color Color that fill the drawable.
     * @return Created drawable.
     */
    public static GradientDrawable createSolidDrawable(int color) {
        // Passes 0, which createRoundedDrawable turns into 5, so the result has rounded corners
        // and not square ones.
        return createRoundedDrawable(0, color);
    }

    /**
     * Create a rounded drawable with solid color fill.
     *
     * @param cornerRadius The radius of the corner.
     * @param color        Color that fill the drawable.
     * @return Created drawable.
     */
    public static GradientDrawable createRoundedDrawable(float cornerRadius, int color) {
        // Zero means "use the default", so a square corner cannot be requested here. The value is
        // in pixels.
        if (cornerRadius == 0) {
            cornerRadius = 5;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Create a stroked drawable with transparent fill.
     *
     * @param color Stroke color.
     * @return Created drawable.
     */
    public static GradientDrawable createStrokedDrawable(int color) {
        // Relies on the zero defaults of createBorderedDrawable, giving a 5 px radius and a 1 px
        // stroke.
        return createBorderedDrawable(0, 0, color);
    }

    /**
     * Create a bordered drawable with transparent fill.
     *
     * @param cornerRadius The radius of the corner.
     * @param strokeWidth  The width of the border.
     * @param color        Stroke color.
     * @return Created drawable.
     */
    public static GradientDrawable createBorderedDrawable(float cornerRadius, int strokeWidth,
                                                          int color) {
        // Zero arguments fall back to a 5 px radius and a 1 px stroke.
        if (cornerRadius == 0) {
            cornerRadius = 5;
        }
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        // No fill color is set, so the interior stays transparent.
        gradientDrawable.setStroke(strokeWidth, color);
        return gradientDrawable;
    }
}
