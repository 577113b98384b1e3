/*
 * Reads one atmospheric pressure value and keeps it in millimetres of mercury. The constructor
 * looks up the default pressure sensor and registers this object as its listener. The first event
 * received stores the converted value and unregisters the listener. getAirPressure returns 0 until
 * that event arrives, and it stays 0 on devices without a pressure sensor.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import javax.inject.Inject;

public class SensorsUtils implements SensorEventListener {
    private final SensorManager sensorManager;
    private static final float MMHG_IN_1_HPA = 0.7500638f;
    private Float airPressure = 0f;

    public Float getAirPressure() {
        return airPressure;
    }

    @Inject
    public SensorsUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        registerSensorListener(sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE));
    }

    private void registerSensorListener(Sensor sensor) {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // The sensor reports hectopascals; for example 1013.25 hPa times 0.7500638 gives about
            // 760.0 mmHg.
            airPressure = event.values[0] * MMHG_IN_1_HPA;
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
