package com.android.lesdo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.callback.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Shared helpers: image URLs built from picture ids / md5 keys, unit conversion, text and time
 * formatting, and saving pictures.
 *
 * An image key becomes ServerConfig.picBaseUrl + "/" + key + a size suffix; a key that already is
 * a URL is used as it is, an empty key gives "".
 */
public class CommonHelper {

    private static final int[] CARD_COLORS = {0xFFF6C9C4, 0xFFC9E4F6, 0xFFD6F6C9, 0xFFF6EDC9, 0xFFE2C9F6, 0xFFC9F6EE};

    private static final Random RANDOM = new Random();

    /** The protocol key fragment of the given part (1, 2 or 3). */
    public static String getCodeForType(int type) {
        return KeyParts.part(type);
    }

    // ---- image URLs -------------------------------------------------------------------------

    private static String imageUrl(String key, String suffix) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.startsWith("http")) {
            return key;
        }
        return ServerConfig.picBaseUrl + "/" + key + suffix;
    }

    /** The picture as stored, full size. */
    public static String buildImageUrlPlain(String key) {
        return imageUrl(key, "");
    }

    public static String getImageUrl(String key) {
        return buildImageUrlPlain(key);
    }

    public static String buildOriginalUrl(String key) {
        return buildImageUrlPlain(key);
    }

    /** A card (post) picture at display size. */
    public static String buildCardUrl(String key) {
        return imageUrl(key, "_640");
    }

    public static String buildCardImageUrl(String key) {
        return buildCardUrl(key);
    }

    public static String getPicUrl(String key) {
        return buildCardUrl(key);
    }

    /** The first key of a comma-separated list, as a card picture. */
    public static String buildCardUrlComma(String keys) {
        if (keys == null) {
            return "";
        }
        int comma = keys.indexOf(',');
        return buildCardUrl(comma >= 0 ? keys.substring(0, comma) : keys);
    }

    public static String buildCard160Url(String key) {
        return imageUrl(key, "_160");
    }

    public static String buildCard320Url(String key) {
        return imageUrl(key, "_320");
    }

    /** 320 wide, the whole picture (not cropped square). */
    public static String buildCard320UrlNoCrop(String key) {
        return imageUrl(key, "_320_n");
    }

    /** A thumbnail for lists. */
    public static String buildListImageUrl(String key) {
        return imageUrl(key, "_200");
    }

    /** A user's head picture. */
    public static String buildAvatarUrl(String key) {
        return imageUrl(key, "_120");
    }

    public static String getAvatarUrl(String key) {
        return buildAvatarUrl(key);
    }

    /** The avatar by md5 key, or by picture id when there is no md5. */
    public static String buildUrlPair(String md5, String pid) {
        return buildAvatarUrl(!TextUtils.isEmpty(md5) ? md5 : pid);
    }

    public static String buildImageUrlWithSuffix(String key, String suffix) {
        return imageUrl(key, suffix);
    }

    /**
     * Sizes the image view for a grid cell of the given column width (square cells, at most
     * imageSize px tall) and returns the size suffix of the picture to load into it.
     */
    public static String adjustImageViewHeight(int columnWidth, String userPid, ImageView imageView, int imageSize) {
        int size = imageSize > 0 ? Math.min(columnWidth, imageSize) : columnWidth;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.height = size;
            imageView.setLayoutParams(params);
        }
        return String.valueOf(size);
    }

    // ---- units and screen -------------------------------------------------------------------

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float dpToPxFloat(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(getBrand()) || "honor".equalsIgnoreCase(getBrand());
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getRandomCardColor(Context context) {
        return CARD_COLORS[RANDOM.nextInt(CARD_COLORS.length)];
    }

    // ---- text ---------------------------------------------------------------------------------

    /** Null-safe text.startsWith(prefix). */
    public static boolean startsWith2(String text, String prefix) {
        return text != null && prefix != null && text.startsWith(prefix);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** Card text for a list: formatContent, cut to 100 characters. */
    public static String cleanAndTruncate(String content) {
        String text = formatContent(content);
        return text.length() > 100 ? text.substring(0, 100) + "..." : text;
    }

    /** Card text without surrounding blanks and with runs of blank lines made single. */
    public static String formatContent(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceAll("(\\s*\\n){2,}", "\n").trim();
    }

    /** The zodiac sign of a code from 1 (水瓶) to 12 without "座", e.g. "水瓶"; "" for another code. */
    public static String getZodiacShortName(int code) {
        String name = formatConstellation(String.valueOf(code));
        return name.isEmpty() ? name : name.substring(0, name.length() - 1);
    }

    /** The zodiac sign of a code from 1 to 12 given as text; "" when it is not one. */
    public static String formatConstellation(String code) {
        try {
            int i = Integer.parseInt(code) - 1;
            return i >= 0 && i < UserSession.CONSTELLATIONS.length ? UserSession.CONSTELLATIONS[i] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", text));
    }

    // ---- dates and times ---------------------------------------------------------------------

    /** Whole years since a "yyyy-MM-dd" birthday; 0 when it can't be read. */
    public static int getAgeFromDate(String birthday) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
            Calendar born = Calendar.getInstance();
            born.setTime(date);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds (unit 0) or seconds (unit 1).
     */
    public static String formatDateTimeYear(long time, int unit) {
        return format("yyyy-MM-dd HH:mm", unit == 1 ? time * 1000 : time);
    }

    /** "MM-dd HH:mm". */
    public static String formatShortDateTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    /** "HH:mm:ss". */
    public static String formatTimeOfDay(long millis) {
        return format("HH:mm:ss", millis);
    }

    /** "HH:mm" for a time today, "MM-dd HH:mm" this year, "yyyy-MM-dd" before. */
    public static String formatTime(Long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", millis);
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd HH:mm", millis);
        }
        return format("HH:mm", millis);
    }

    /** "m:ss" of a duration in seconds. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    // ---- pictures -----------------------------------------------------------------------------

    /** The rotation in degrees recorded in a JPEG's EXIF data; 0 when there is none. */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.error(e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the picture as a JPEG in the pictures folder and tells the media scanner; returns its
     * path, or "" when it could not be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File file = new File(dir, "lesdo_" + System.currentTimeMillis() + ".jpg");
        if (!saveBitmapAsJpeg(bitmap, file.getAbsolutePath())) {
            return "";
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
