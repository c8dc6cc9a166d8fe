/*
 * Turns accelerometer readings into shake events that report one of four diagonal directions. The
 * constructor registers with the sensor service through start(), and stop() unregisters. Each
 * reading at least 100 ms after the last accepted one is compared with the previous reading to get
 * a speed. If that speed reaches the threshold and both x and y are past ±10, the registered
 * OnShakeListener gets the matching direction. The listener is called without a null check, so set
 * it before the first qualifying reading arrives.
 */
package cn.renrira.mshaking.sdk.lottery;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.renrira.mshaking.sdk.log.Log;

/**
 * 摇晃检测
 */
public class ShakeListener implements SensorEventListener {
	public enum ShakeDirection {
		LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	/**
	 * Minimum gap in milliseconds between two readings that are processed; readings that arrive
	 * sooner are dropped without updating the stored values.
	 */
	private static final int UPTATE_INTERVAL_TIME = 100;
	private static final int SPEED_SHRESHOLD_NORMAL = 300;

	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;
	private OnShakeListener onShakeListener;

	public ShakeListener(Context ctx) {
		this.context = ctx;
		start();
	}

	public void start() {
		// start() can be called again after stop(); it fetches the manager and sensor again and
		// registers this listener once more.
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// On the first event lastUpdateTime is 0, so the interval is the whole epoch time and the
		// computed speed is close to zero.
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME)
			return;
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Change in acceleration per millisecond, scaled by 10000. For example, a change of
		// magnitude 3 over 100 ms gives 3 / 100 * 10000 = 300, which just meets the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD_NORMAL) {
			// Rounding to six decimals hardly changes the comparison with ±10. When x is past ±10
			// but y stays within ±10, no callback fires.
			if (Round(x, 6) > 10) {
				Log.d("sensor", "X Right axis: " + x);
				if (Round(y, 6) > 10) {
					onShakeListener.onNormalShake(ShakeDirection.RIGHT_TOP);
				} else if (Round(y, 6) < -10) {
					onShakeListener.onNormalShake(ShakeDirection.RIGHT_BOTTOM);
				}

			} else if (Round(x, 6) < -10) {
				Log.d("sensor", "X Left axis: " + x);
				if (Round(y, 6) > 10) {
					onShakeListener.onNormalShake(ShakeDirection.LEFT_TOP);
				} else if (Round(y, 6) < -10) {
					onShakeListener.onNormalShake(ShakeDirection.LEFT_BOTTOM);
				}
			}
		}
	}

	/**
	 * 保留小数点后Rpl位数字
	 */
	public static float Round(float Rval, int Rpl) {
		// Scales by 10^Rpl, rounds to an int, then scales back. For example, Round(1.2345678f, 6)
		// gives 1234567.8, then 1234568, then about 1.234568.
		float p = (float)Math.pow(10,Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp/p;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void onNormalShake(ShakeDirection direction);
	}
}
