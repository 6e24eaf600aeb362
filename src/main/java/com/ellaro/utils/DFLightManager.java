/*
 * Passes readings of the default light sensor to one listener. register stores the listener and
 * subscribes this object, onSensorChanged forwards values[0], and destroy unsubscribes and drops
 * the listener.
 */
package com.ellaro.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 光线传感器：环境光照度变化时回调，供扫描界面在光线过暗时打开闪光灯。没有光线传感器时不回调。
 */
public class DFLightManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor lightSensor;
    /**
     * Stored even when no light sensor exists; in that case nothing is registered, so it is never
     * called.
     */
    private LFLightSensorListener listener;

    public interface LFLightSensorListener {
        /**
         * @param lux 环境光照度
         */
        void onLightChange(float lux);
    }

    public DFLightManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager or light sensor leaves these null, and register and destroy
        // check for that.
        lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public void registerLightSensorListener(LFLightSensorListener listener) {
        this.listener = listener;
        if (sensorManager != null && lightSensor != null) {
            // This object is registered rather than the caller's listener, so destroy can
            // unsubscribe with the same object.
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void destroy() {
        if (sensorManager != null) {
            // Unregisters this object from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copying to a local means a destroy() that nulls the field between the check and the call
        // cannot cause a NullPointerException.
        LFLightSensorListener l = listener;
        if (l != null && event != null && event.values != null && event.values.length > 0) {
            // For TYPE_LIGHT, values[0] is the illuminance in lux.
            l.onLightChange(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
