/*
 * Watches the orientation sensor and calls the listener whenever its first value moves by more
 * than 1 between two consecutive events. start looks up the sensor and registers at UI rate, and
 * stop unregisters. The listener must be set before events arrive, because onSensorChanged calls
 * it without a null check.
 */
package com.lorravel.ecycles.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private ShakeListener listener;


    private SensorManager sensorManager;
    private Sensor orientationSensor;

    private Context context;
    /**
     * Previous first value; it starts at 0, so the first event fires when its value is above 1 or
     * below -1.
     */
    private float lastValue;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        if(orientationSensor != null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Needs start to have run first, since sensorManager is only assigned there.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if ( event.sensor.getType() == Sensor.TYPE_ORIENTATION ) {
            float value = event.values[0];
            // Example: last 10.0 and new 11.5 differ by 1.5, so onShake(11.5) runs; a new 10.8
            // differs by 0.8 and does not.
            if(Math.abs(value - lastValue) > 1) {
                listener.onShake(value);
            }
            lastValue = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public interface ShakeListener {
        void onShake(float value);
    }

}
