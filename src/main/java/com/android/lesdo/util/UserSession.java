/*
 * Holds one process-wide session for the signed-in user: identity, password cipher, profile fields
 * and unread counters, mirrored to the private SharedPreferences file "lesdo". getInstance builds
 * the object lazily and fills it from the file. saveUser, saveCounters and addCount write values
 * back, and clearUser blanks the stored keys and drops the singleton so the next getInstance
 * starts fresh. As an Observable, it notifies observers through setNoticeType, and its setChanged
 * override first rereads counters from the file. Observers can read noticeType to tell which group
 * changed. collectDeviceInfo fills the telephony and Wi-Fi fields on demand.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.ImageItem;
import com.dorrotro.android.data.Application;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class UserSession extends Observable {

    private static final String TAG = UserSession.class.getSimpleName();

    /**
     * Values placed in noticeType before observers are notified.
     */
    public static final int TYPE_COMMUNITY = 7;
    public static final int TYPE_COUNTERS = 8;

    public static int statusR;

    public static final String[] CONSTELLATIONS = {"\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7", "\u767d\u7f8a\u5ea7",
            "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
            "\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7",
            "\u6469\u7faf\u5ea7"};

    /**
     * These arrays are read from resources when the class initialises, so the application instance
     * must already exist when UserSession is first used.
     */
    public static final String[] USER_TAGS = Application.getInstance().getResources()
            .getStringArray(com.android.lesdo.R.array.user_tags);

    public static final String[] INFO_QUESTIONS = Application.getInstance().getResources()
            .getStringArray(com.android.lesdo.R.array.info_questions);

    public static final String[] INFO_QUESTION_HINTS = Application.getInstance().getResources()
            .getStringArray(com.android.lesdo.R.array.info_questions_hint);

    /**
     * Volatile so the double-checked creation in getInstance publishes the reference across
     * threads.
     */
    private static volatile UserSession instance;

    private Context appContext;

    public long lastUpdate = 0;

    public String deviceId;

    public String imei;

    public String imsi;

    public String mccCode;

    public String mnc;

    public String userId;

    public String token;

    public String userPid;

    public int unreadCount;

    public int likeCount;

    public int attentionCount;

    public int visitorCount;

    public int communityNoticeCount;

    public int unFeedbackCount;

    public int noticeType;

    public String email;

    /**
     * MD5 hex of the password, stored under "userPwdCipher".
     */
    private String passwordCipher;

    public String name;

    public boolean flagF;

    public String statusAa;

    public int statusAb;

    public boolean flagAc;

    public List<ImageItem> imageItems;

    public String birthday;

    public int age;

    public String provinceCity;

    public String macAddress;

    /**
     * Persisted under a key that begins with the current userId, so each account keeps its own
     * value.
     */
    public long lastNoticeTime;

    public Boolean flagAe;

    public String clientType;

    public int pendingCountD;

    public int pendingCountE;

    public int pendingCountF;

    public int pendingCountG;

    public int pendingCountN;

    public int statusS;

    public String locale;

    public String cellCidText;

    public String cellLac;

    public DataItem primaryDataItem;

    public DataItem secondaryDataItem;

    public String headPicMD5;

    public String textK;

    public int statusL;

    public String textQ;

    public String textS;

    public int statusT;

    public int statusU;

    public int statusV;

    public int statusW;

    public int statusX;

    public int statusY;

    public String textZ;

    public String textAd;

    /** Whether the user is a VIP member. */
    public boolean member;

    /** Set when the user deleted one of their cards, so the own-cards list reloads. */
    public boolean cardDeleted;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return getInstance(null);
    }

    /**
     * The context argument is not used; the session always takes the application's context.
     */
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            synchronized (com.dorrotro.android.data.Application.getInstance()) {
                if (instance == null) {
                    instance = new UserSession();
                    instance.appContext = com.dorrotro.android.data.Application.getInstance().getApplicationContext();

                    // The reference is assigned before the stored values are loaded into it.
                    instance.loadPrefs();
                }
            }
        }
        return instance;
    }


    public void loadPrefs() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        this.userId = prefs.getString("userID", null);
        LogUtil.debug("userid" + userId, new Object[0]);
        this.deviceId = prefs.getString("deviceID", null);
        this.token = prefs.getString("token", null);
        this.email = prefs.getString("email", null);
        String password = prefs.getString("password", null);
        this.passwordCipher = prefs.getString("userPwdCipher", null);
        // When only the plain "password" key holds a value, the cipher is derived from it, so
        // getPasswordCipher still returns one. The result is written back only by a later
        // saveUser.
        if (TextUtils.isEmpty(passwordCipher) && !TextUtils.isEmpty(password)) {
            passwordCipher = Md5Util.md5Hex(password);
        }
        this.name = prefs.getString("name", null);
        // String concatenation turns a null userId into the text "null" inside the key. The
        // default of -1 means no time is stored.
        this.lastNoticeTime = prefs.getLong(userId + "lastnoticetime", -1);

        this.birthday = prefs.getString("birthday", null);
        this.provinceCity = prefs.getString("provinceCity", null);

        if (!TextUtils.isEmpty(this.birthday)) {
            // Age is derived from the stored birthday and is 0 when no birthday is stored.
            this.age = CommonHelper.getAgeFromDate(this.birthday);
        } else {
            this.age = 0;
        }

        this.userPid = prefs.getString("userpid", null);
        loadCounters();
    }

    /**
     * Overwrites keys with empty strings or sentinels (0 for counters, -1 for filters) instead of
     * removing them, so a later load reads "" rather than null.
     */
    public void clearUser() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userID", "");
        editor.putString("deviceID", "");
        editor.putString("token", "");
        editor.putString("name", "");
        editor.putString("userpid", "");
        editor.putString("email", "");
        editor.putString("password", "");
        editor.putString("userPwdCipher", "");
        editor.putString("birthday", "");
        editor.putString("provinceCity", "");
        editor.putBoolean("setlocation", true);
        editor.putInt("like", 0);
        editor.putInt("attention", 0);
        editor.putInt("unread", 0);
        editor.putInt("vistor", 0);
        editor.putInt("unFb", 0);
        editor.putInt("online", -1);
        editor.putInt("sexual", -1);
        editor.putInt("age", -1);
        editor.putInt("status", -1);
        editor.putInt("findType", -1);
        editor.putInt("constellation", -1);
        // Uses the userId still held in memory, so only this account's notice time is reset.
        editor.putLong(userId + "lastnoticetime", -1);
        editor.putString("title", "交友");
        editor.putInt("communityNotice", 0);
        // Cleared in memory only; this counter has no stored key.
        pendingCountN = 0;
        editor.apply();
        // The next getInstance creates a new object and reloads the blanked values. Callers still
        // holding this object, and observers registered on it, keep the old one.
        UserSession.instance = null;
    }

    /**
     * Writes asynchronously with apply. unFeedbackCount is not written here.
     */
    public void saveCounters() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("like", likeCount);
        editor.putInt("attention", attentionCount);
        editor.putInt("unread", unreadCount);
        editor.putInt("vistor", visitorCount);
        editor.putInt("communityNotice", communityNoticeCount);
        editor.apply();
    }

    public void saveLastNoticeTime() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(userId + "lastnoticetime", lastNoticeTime);
        editor.commit();
    }

    /**
     * For types 3, 4 and 6, the counter is updated, committed and announced as TYPE_COUNTERS, and
     * the method returns false. Type 7 is announced as TYPE_COMMUNITY and returns true. Any other
     * type returns true with no write and no notification. Example: likeCount 5 and addCount(3, 2)
     * store 7 under "like", notify with noticeType 8 and return false.
     */
    public boolean addCount(int msgtype, int num) {
        boolean result = true;
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        switch (msgtype) {
        case 3: // like
            likeCount += num;
            editor.putInt("like", likeCount);
            editor.commit();
            break;
        case 4: // attention
            attentionCount += num;
            editor.putInt("attention", attentionCount);
            editor.commit();
            break;
        case 6: // visitor
            visitorCount += num;
            editor.putInt("vistor", visitorCount);
            editor.commit();
            break;
        case 7: // community notice
            communityNoticeCount += num;
            editor.putInt("communityNotice", communityNoticeCount);
            editor.commit();
            // The commit happens first, so the reread inside setChanged sees the new count.
            setNoticeType(TYPE_COMMUNITY);
            return result;
        default:
            // unknown types are neither stored nor notified
            return result;
        }
        setNoticeType(TYPE_COUNTERS);
        return false;
    }

    /**
     * Observers are notified with no argument and can read noticeType.
     */
    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
        setChanged();
        notifyObservers();
    }

    public void loadCounters() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        this.unreadCount = prefs.getInt("unread", 0);
        this.likeCount = prefs.getInt("like", 0);
        this.attentionCount = prefs.getInt("attention", 0);
        this.visitorCount = prefs.getInt("vistor", 0);
        this.unFeedbackCount = prefs.getInt("unFb", 0);
        this.communityNoticeCount = prefs.getInt("communityNotice", 0);
    }

    /**
     * The codes accepted here differ from addCount's: 2 maps to attention (4) and 4 maps to like
     * (3). Example: resetCount(4) zeroes likeCount and calls addCount(3, 0), which stores 0 and
     * notifies. An unmatched type leaves msgType at 0, so addCount does nothing.
     */
    public void resetCount(int type) {
        int msgType = 0;
        switch (type) {
        case 2:
            attentionCount = 0;
            msgType = 4;
            break;
        case 4:
            likeCount = 0;
            msgType = 3;
            break;
        case 6:
            visitorCount = 0;
            msgType = 6;
            break;
        case 7:
            communityNoticeCount = 0;
            msgType = 7;
            break;
        }
        this.addCount(msgType, 0);
    }

    /**
     * Stores the cipher but never the plain "password" key, and writes synchronously with commit.
     */
    public void saveUser() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userID", userId);
        editor.putString("deviceID", deviceId);
        editor.putString("token", token);
        editor.putString("userpid", userPid);
        editor.putString("email", email);
        editor.putString("userPwdCipher", passwordCipher);
        editor.putString("name", name);
        editor.putString("birthday", birthday);
        editor.putString("provinceCity", provinceCity);
        editor.commit();
    }


    /**
     * An exception at any step is caught and printed, and fields set before the failure keep their
     * new values.
     */
    public void collectDeviceInfo() {
        try {
            TelephonyManager tm;

            clientType = "1";
            locale = Locale.getDefault().toString();
            tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            this.imei = tm.getDeviceId();
            this.imsi = tm.getSubscriberId();
            // An empty IMSI gets fixed defaults. An IMSI of 1 to 4 characters leaves mccCode and
            // mnc unchanged.
            if (TextUtils.isEmpty(this.imsi)) {
                this.mccCode = "460";
                this.mnc = "01";
            } else if (this.imsi.length() > 4) {
                // Example: IMSI "123456789" gives mccCode "123" and mnc "45".
                this.mccCode = this.imsi.substring(0, 3);
                this.mnc = this.imsi.substring(3, 5);
            }
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            this.macAddress = wifiInfo.getMacAddress();
            // A null location also fails the instanceof test, so it gets "0" as well.
            if (tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                if (cellLocation != null) {
                    this.cellCidText = String.valueOf(cellLocation.getCid());
                    this.cellLac = String.valueOf(cellLocation.getLac());
                } else {
                    this.cellCidText = "0";
                    this.cellLac = "0";
                }
            } else {
                this.cellCidText = "0";
                this.cellLac = "0";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Before marking the object changed, rereads the like, attention, visitor and community
     * counters from the file, so observers see the stored values. The unread and feedback counts
     * are not refreshed.
     */
    @Override
    public void setChanged() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        this.likeCount = prefs.getInt("like", 0);
        this.attentionCount = prefs.getInt("attention", 0);
        this.visitorCount = prefs.getInt("vistor", 0);
        this.communityNoticeCount = prefs.getInt("communityNotice", 0);

        super.setChanged();
    }

    /**
     * Rereads only the stored pid and leaves the other fields as they are.
     */
    public void loadUserPid() {
        SharedPreferences prefs = appContext.getSharedPreferences("lesdo", Context.MODE_PRIVATE);
        this.userPid = prefs.getString("userpid", null);
    }

    public String getPasswordCipher() {
        return passwordCipher;
    }

    /**
     * Changes only the in-memory value; saveUser persists it.
     */
    public void setPasswordCipher(String passwordCipher) {
        this.passwordCipher = passwordCipher;
    }
}
