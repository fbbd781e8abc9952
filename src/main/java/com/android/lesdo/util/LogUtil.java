/*
 * Writes the app's Logcat lines under one fixed tag. The debug, info, warn and error methods
 * format the message and call android.util.Log, and the aliases forward to them. JSON and tagged
 * output use the Logger library instead.
 */
package com.android.lesdo.util;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.Printer;

import java.util.Map;

/**
 * The app's Logcat logger. A message with arguments is formatted with String.format.
 */
public class LogUtil {

    private static final String TAG = "LesDo";

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // With no arguments the message is returned as is, so a literal percent sign in plain text
        // never reaches String.format.
        if (args == null || args.length == 0) {
            return message;
        }
        // A pattern that does not fit its arguments, such as "%d" given a String, logs the raw
        // message instead of throwing from a log call.
        try {
            return String.format(message, args);
        } catch (Exception e) {
            return message;
        }
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void log(String message, Object... args) {
        debug(message, args);
    }

    public static void d(String message, Object... args) {
        debug(message, args);
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        info(message, args);
    }

    public static void logInfo(String message, Object... args) {
        info(message, args);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void json(String json) {
        Logger.t(TAG).json(json);
    }

    /**
     * The map's text goes in as a message with no arguments, so any percent signs inside keys or
     * values are logged as they are.
     */
    public static void logArgs(Map<String, String> args) {
        debug(String.valueOf(args));
    }

    /**
     * A printer that logs under the given tag.
     */
    public static Printer tag(String tag) {
        return Logger.t(tag);
    }
}
