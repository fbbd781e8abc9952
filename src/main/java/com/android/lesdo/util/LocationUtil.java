/*
 * Tracks device position through the AMap location client and shares it with observers and the
 * server. getInstance gives one shared object. start must run first to create and configure the
 * client; after that, addObserver or startLocating begins periodic fixes, and stop destroys the
 * client. Each fix arrives in onLocationChanged. A successful fix that moved past a small
 * threshold updates the stored coordinates, is reported through reportLocation and is pushed to
 * observers. A failed fix clears the coordinates and goes to retryLocation.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.lesdo.net.ResponseHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorrotro.android.data.Application;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public class LocationUtil extends Observable implements
        AMapLocationListener {
    
    // ==============变量==============

    private static LocationUtil instance = null;
    private static AMapLocationClient locationClient;
    private static AMapLocationClientOption locationOption;
    /**
     * Number of automatic restarts after failures before the counter is reset.
     */
    private static int maxRetryCount = 3; // 自动获取时，最大尝试次数


    private volatile int retryCount = 0;

    /**
     * Set true only after a successful fix that passed the movement threshold. It is cleared by
     * start and by each failed fix.
     */
    private boolean locationValid;

    private double latitude = 0;

    private double longitude = 0;

    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public boolean getLocationValid() {
        return locationValid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Creates a new client on each call without starting it, replacing the static one. Locating
     * begins only through startLocating or addObserver.
     */
    public void start() {
        locationValid = false;
        //初始化
        locationClient = new AMapLocationClient(Application.getInstance());
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置为高精度定位模式
        configure();
    }

    /**
     * 创建定位参数并设置给定位客户端
     */
    private void configure() {
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(false);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocationLatest(false);
        //设置发送定位请求的时间间隔
        locationOption.setInterval(30000);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * After this, the locating calls do nothing until start runs again, since each one checks the
     * client for null.
     */
    public void stop() {
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端。
            locationClient = null;
            locationOption = null;
        }
    }

    private boolean isClientStarted() {
        return locationClient.isStarted();//获取当前定位客户端定位状态
    }

    /**
     * 定位成功且位置变化超过阈值时，上报位置并通知观察者；定位失败时重试
     */
    @Override
    public void onLocationChanged(final AMapLocation location) {
        if(location != null) {
            LogUtil.debug("gps_info:" + location.toString());

            if (location.getErrorCode() == 0) {
                // Compares against the last stored fix in degrees, on either axis. The stored
                // values start at 0, so the first fix nearly always passes. A latitude move from
                // 31.2300 to 31.2305 with equal longitude differs by 0.0005 and is ignored.
                if(Math.abs(latitude - location.getLatitude()) > 0.001 //大于0.001-一百米
                        || Math.abs(longitude - location.getLongitude())  > 0.001) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    reportLocation(String.valueOf(location.getErrorCode()));
                    locationValid = true;
                    // Observable only notifies after setChanged, so without it observers receive
                    // nothing.
                    setChanged();
                    notifyObservers(location);
                }


                LogUtil.debug("latitude:" + latitude +  ",longitude_filter:" + longitude);
            } else {
                // Zeroing here means the next successful fix counts as a move and is reported
                // again.
                latitude = 0;
                longitude = 0;
                locationValid = false;
                retryLocation(location);
            }
        }
    }

    /**
     * 定位失败时，重试尝试定位，达到最大次数时重置计数
     */
    private synchronized void retryLocation(AMapLocation location) {
        // The counter is not reset on success, so it counts failures overall. With a limit of 3,
        // failures one to three each restart the client, the fourth resets the counter to 0
        // without restarting, and the fifth restarts again.
        if (retryCount < maxRetryCount) {
            retryCount++;
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
        else{
            retryCount = 0;
        }


        // Runs on every failure, whether or not a restart happened.
        reportLocation(String.valueOf(location.getErrorCode()));
    }

    /**
     * 开启/ 关闭定位
     */
    public synchronized void setLocationEnabled(boolean enable) {
        // Does nothing before start or after stop. Disabling zeroes the coordinates and reports
        // "gps close" before stopping.
        if (locationClient != null) {
            if (!enable) {
                latitude = 0;
                longitude = 0;
                reportLocation("gps close");
                stopLocating();
            } else {
                startLocating();
            }
        }
    }

    @Override
    protected void setChanged() {
        super.setChanged();
    }

    /**
     * Counts start calls for logging only. stopLocating logs it too but never lowers it.
     */
    int startCount;
    public synchronized void startLocating() {
        startCount++;

        LogUtil.info("countOfStartLocation:" + startCount);

        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocating() {
        LogUtil.info("countOfStopLocation:" + startCount);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
    }


    /**
     * Each new observer also starts locating; removing an observer does not stop it.
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        startLocating();
    }


    /**
     * Sends nothing unless a user id is set. The request body comes from JsonHelper with the given
     * code, success responses are passed back to JsonHelper, and a parse error is only printed.
     */
    public void reportLocation(String errorCode) {
        if (!TextUtils.isEmpty(UserSession.getInstance((Context) null).userId)) {
            String data = JsonHelper.getInstance((Context) null).buildLocationParams(errorCode);
            ApiClient.getInstance((Context) null).postCommand(data, ApiClient.SET_LOCATION_URL, new ResponseHandler(null) {

                @Override
                public void onSuccess(String arg0) {
                    super.onSuccess(arg0);
                    try {
                        JsonHelper.getInstance((Context) null).handleLocationResponse(arg0);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {

                    super.onFailure(arg0, arg1);
                }
            });
        }
    }

}
