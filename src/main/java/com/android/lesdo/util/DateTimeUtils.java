/*
 * Formats and classifies timestamps against the device's current day, and starts a network sync of
 * friend activity. formatTime picks a pattern by testing the time against getTodayRange and
 * getYesterdayRange, which build day bounds from Calendar in the default time zone. formatDateTime
 * and isWithinThirtySeconds are standalone helpers. syncFriendTime reads the stored last sync time
 * through getLastFriendTime, builds a JSON request and posts it, then parses the reply in an
 * asynchronous response handler. The shared instance holds no state, and only these two sync
 * methods need it.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.net.ResponseHandler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    private static final String TAG = "TimerUtil";

    private static DateTimeUtils instance = new DateTimeUtils();

    public static DateTimeUtils getInstance() {
        return instance;
    }

    /**
     * Picks one of three patterns from the date's distance to today and from the default locale's
     * language, which counts as Chinese when it starts with "zh". In a non-Chinese locale, a time
     * of 09:05 gives "09:05" for the current day and "Yesterday 09:05" for the previous day.
     * Anything older gives an abbreviated month name, a two-digit day and the time.
     */
    public static String formatTime(Date mms) {
        String filter = "zh";
        Locale locale = Locale.getDefault();
        boolean isLocaleZh = false;
        String language = locale.getLanguage();
        isLocaleZh = language.startsWith(filter);

        long time = mms.getTime();
        String format;
        if (isToday(time)) {
            format = "HH:mm";
        } else if (isYesterday(time)) {
            // The English yesterday text is built by concatenation and returned here, so it skips
            // the shared formatting step at the end.
            if (!isLocaleZh) {
                return "Yesterday " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(mms);
            }
            format = "昨天 HH:mm";
        } else {
            format = isLocaleZh ? "M月d日 HH:mm" : "MMM dd HH:mm";
        }
        // Chinese patterns are formatted with the Chinese locale. Every other language gets
        // English month names for MMM.
        return isLocaleZh ? new SimpleDateFormat(format, Locale.CHINESE).format(mms) :
                new SimpleDateFormat(format, Locale.ENGLISH).format(mms);
    }

    /**
     * The range is recomputed on each call, so the answer follows the current clock. Both
     * comparisons are strict, so the exact start and end values themselves are not counted.
     */
    public static boolean isToday(long when) {
        TimeRange timeRange = getTodayRange();
        return (when > timeRange.getStart() && when < timeRange.getEnd());
    }

    public static boolean isYesterday(long when) {
        TimeRange timeRange = getYesterdayRange();
        return (when > timeRange.getStart() && when < timeRange.getEnd());
    }

    /**
     * Start is midnight of the current day and end is 23:59:59.999, both as epoch milliseconds in
     * the default time zone. Each bound comes from its own Calendar instance.
     */
    public static TimeRange getTodayRange() {
        long today_begin = 0L;
        long today_end = 0L;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        today_begin = today.getTime().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
        Calendar todate = Calendar.getInstance();
        todate.set(Calendar.HOUR_OF_DAY, 23);
        todate.set(Calendar.MINUTE, 59);
        todate.set(Calendar.SECOND, 59);
        todate.set(Calendar.MILLISECOND, 999);
        today_end = todate.getTime().getTime();
        TimeRange timeRange = new TimeRange();
        timeRange.setStart(today_begin);
        timeRange.setEnd(today_end);
        return timeRange;
    }

    public static TimeRange getYesterdayRange() {
        long yesterday_begin = 0L;
        long yesterday_end = 0L;
        Calendar today = Calendar.getInstance();
        // Steps back one calendar day before setting the time of day, so month and year boundaries
        // roll over through Calendar. The end Calendar repeats the same step on its own.
        today.add(Calendar.DATE, -1);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        yesterday_begin = today.getTime().getTime();
        Calendar todate = Calendar.getInstance();
        todate.add(Calendar.DATE, -1);
        todate.set(Calendar.HOUR_OF_DAY, 23);
        todate.set(Calendar.MINUTE, 59);
        todate.set(Calendar.SECOND, 59);
        todate.set(Calendar.MILLISECOND, 999);
        yesterday_end = todate.getTime().getTime();
        TimeRange timeRange = new TimeRange();
        timeRange.setStart(yesterday_begin);
        timeRange.setEnd(yesterday_end);
        return timeRange;
    }

    /**
     * Uses the default time zone. The result is null if formatting throws, so callers must handle
     * null.
     */
    public static String formatDateTime(long milliseconds) {
        String dateTime = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateTime = dateFormat.format(new Date(milliseconds));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return dateTime;
    }

    /**
     * Uses the absolute difference, so argument order does not matter. For example, 1000 and 31000
     * differ by 30000, which is not below the limit, so the result is false; 1000 and 30999 give
     * true.
     */
    public static boolean  isWithinThirtySeconds(long time1, long time2) {

        boolean result = false;

        long diffInMs = time1 - time2;
        if (diffInMs < 0) {
            diffInMs = -diffInMs;
        }

        if (diffInMs < 30000L) {
            result = true;
        }

        return result;
    }

    public void syncFriendTime(final Context context) {

        // The whole sync is skipped when the session has no user id.
        String userId = UserSession.getInstance((Context) null).userId;
        if (!TextUtils.isEmpty(userId)) {

            Long lastSyncTime = getLastFriendTime(context);
            JsonHelper jh = JsonHelper.getInstance(context);
            // The request carries the stored last sync time, which is 0 when none has been saved.
            String json = jh.buildFriendTimeJson(lastSyncTime);

            String url = ApiClient.DYNAMIC_REMIND_URL;

            ApiClient api = ApiClient.getInstance(context);
            // The post is asynchronous: this method returns before the reply arrives, and the
            // reply is handled in the callbacks below.
            api.postCommand(json, url, new ResponseHandler(null) {

                @Override public void onSuccess(String rec) {
                    super.onSuccess(rec);

                    try {
                        JsonHelper dj = JsonHelper.getInstance(context);
                        // Parse errors are caught and printed, so a malformed reply does not
                        // escape the success callback.
                        dj.parseDynamicRemind(rec);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // Failures only reach the base handler, and nothing is retried here.
                @Override public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }
            });
        }
    }

    /**
     * Reads from the private "lesdo" preferences file. It returns 0 when the "lastFriendTime" key
     * is absent.
     */
    public Long getLastFriendTime(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("lesdo", Context.MODE_PRIVATE);

        return sharedPreferences.getLong("lastFriendTime", 0);
    }
}
