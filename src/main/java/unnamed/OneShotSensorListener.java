/*
 * A sensor listener that forwards the first reading it receives to the imported Main class
 * together with the context, then unregisters itself. Accuracy changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.shuzilm.core.Main;

public final class OneShotSensorListener implements SensorEventListener {

    private final SensorManager sensorManager;

    private final Context context;

    public OneShotSensorListener(Context context, SensorManager sensorManager) {

        this.context = context;

        this.sensorManager = sensorManager;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        try {
            Main.a(context, event);
        } catch (UnsatisfiedLinkError error) {
            error.printStackTrace();
        }

        sensorManager.unregisterListener(this);
    }
}
