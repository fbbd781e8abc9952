/*
 * Bound service that watches the proximity sensor while a client is bound and switches the audio
 * mode: in-call when something is near, normal when the reading equals the sensor's maximum range.
 * Binding starts listening, and unbinding stops it and restores normal mode; clients in the same
 * process reach the instance through LocalBinder.
 */
package com.android.lesdo.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.android.lesdo.util.LogUtil2;

import java.util.Random;

public class VoiceService extends Service implements SensorEventListener {
   private static final String TAG="VoiceService";

    private final IBinder binder = new LocalBinder();
    private final Random random = new Random();

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor sensor;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public IBinder onBind(Intent intent) {
       startListening();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopListening();
        return super.onUnbind(intent);
    }

    public void startListening() {
        LogUtil2.log(TAG, "onStartListner");
        sensorManager.registerListener(this, sensor, 3);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
        // Reset so the audio mode is not left in-call after listening stops.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override public void onSensorChanged(SensorEvent event) {
        LogUtil2.log(TAG, "onSensorChanged");
        float SensorEventflag = event.values[0];
        LogUtil2.log(TAG, "SensorEvent flag :" + SensorEventflag);
        // Only an exact match with the maximum range counts as far; any smaller reading, e.g. 0,
        // selects in-call mode.
        if (SensorEventflag == sensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Works only for in-process binding, since getService returns the service object directly.
     */
    public class LocalBinder extends Binder {
        public VoiceService getService() {
            return VoiceService.this;
        }
    }

}
