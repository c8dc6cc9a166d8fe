/*
 * Watches the accelerometer and reports diagonal shake directions to a listener. The constructor
 * looks up the default accelerometer and registers itself at game rate right away, so events
 * arrive until stop() unregisters it. onSensorChanged samples at most once per 100 ms and measures
 * how fast the reading changed since the previous sample. Only when that change is fast enough
 * does it sort the current X and Y readings into one of four corners and call the listener given
 * to setListener.
 */
package cn.renrira.mshaking.sdk.lottery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.renrira.mshaking.sdk.log.LogHelper;

/**
 * 抖动方向检测类
 *
 */
public final class ShakeDirectionDetector implements SensorEventListener {

    private SensorManager sensorManager;

    private Sensor sensor;

    private Context context;

    /**
     * Starts at zero, so the first event always passes the 100 ms gate.
     */
    private long lastTime;

    /**
     * Previous accepted reading; starting at zero, the first delta is the whole reading, gravity
     * included.
     */
    private float lastX, lastY, lastZ;

    private ShakeDirectionListener listener;

    public ShakeDirectionDetector(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public final void stop() {
        sensorManager.unregisterListener(this);
    }

    public final void setListener(ShakeDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 传感器数值改变时调用此方法
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastTime;
        // 每次检测时间间隔100毫秒
        if (timeInterval >= 100) {
            // 现在的时间变成last时间
            lastTime = currentTime;
            float newX = event.values[0];
            float newY = event.values[1];
            float newZ = event.values[2];
            float deltaX = newX - lastX;
            float deltaY = newY - lastY;
            float deltaZ = newZ - lastZ;
            lastX = newX;
            lastY = newY;
            lastZ = newZ;
            // Change magnitude per millisecond times 10000; e.g. a change of 3 over 100 ms gives 3
            // / 100 * 10000 = 300, exactly the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeInterval * 10000;

            if (speed >= 300) {


                // X and Y must both lie beyond ±10 m/s² before anything is reported; a reading
                // with X or Y inside that band produces no callback.
                if (round(newX, 6) > 10) {
                    LogHelper.logError("sensor", "X Right axis: " + newX);
                    if (round(newY, 6) > 10) {
                        // The listener is called directly, so setListener must come before a shake
                        // crosses both thresholds.
                        listener.onDirection(ShakeDirection.RIGHT_TOP);
                    } else if (round(newY, 6) < -10) {
                        listener.onDirection(ShakeDirection.RIGHT_BOTTOM);
                    }
                } else if (round(newX, 6) < -10) {
                    LogHelper.logError("sensor", "X Left axis: " + newX);
                    if (round(newY, 6) > 10) {
                        listener.onDirection(ShakeDirection.LEFT_TOP);
                    } else if (round(newY, 6) < -10) {
                        listener.onDirection(ShakeDirection.LEFT_BOTTOM);
                    }
                }
            }
        }
    }

    // 四舍五入到小数点后6位
    private static float round(float value, int precision) {
        // Multiplies by 10^6, rounds to an integer and divides back, e.g. 12.3456789 becomes about
        // 12.345679.
        int scale = (int) Math.pow(10, 6);

        return (float) Math.round(value * scale) / scale;
    }
}
