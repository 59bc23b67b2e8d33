package com.nordanor.mobile.fitrusT;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.shadows.ShadowSensor;

/** The app on a phone with a step counter, as most phones are: the sensor is there before the app is created. */
public class StepCounterApp extends MainApplication {
    @Override
    public void onCreate() {
        shadowOf(getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        super.onCreate();
    }
}
