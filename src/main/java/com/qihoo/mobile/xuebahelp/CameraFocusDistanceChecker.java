/*
 * Watches the accelerometer and calls DistanceCheckerListener.onDistanceChanged whenever a reading
 * moves at least 1.0 from the previous one. The change is measured as the Euclidean length of the
 * per-axis differences. The constructor only gets the SensorManager and logs every sensor. Events
 * arrive between register and unregister, and mAccX/Y/Z carry the previous reading from one event
 * to the next.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.renrira.msearchpublic.util.LogUtils;

import java.util.List;

public class CameraFocusDistanceChecker implements SensorEventListener {
	private String TAG = "CameraFocusDistanceChecker";

	Context mContext;
	
	SensorManager mSensorManager = null;
	Sensor mSensor = null;
	
	public interface DistanceCheckerListener {
		public void onDistanceChanged();
	}

	DistanceCheckerListener mListener = null;
	
	/**
	 * These start at zero, so the first event compares against (0, 0, 0). A resting reading near
	 * (0, 0, 9.8) gives a distance of about 9.8 and fires the listener at once.
	 */
	float mAccX = 0.0f;
	float mAccY = 0.0f;
	float mAccZ = 0.0f;
	
	@SuppressWarnings("deprecation")
	public CameraFocusDistanceChecker(Context context, DistanceCheckerListener listener) {
		mContext = context;
		mListener = listener;
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			int iType = sensor.getType();
			String strName = sensor.getName();
			Log.v(TAG, String.format("Sensor: Type: %d, Name: %s", iType, strName));
		}
	}
	
	/**
	 * Guarded by mSensor, so repeated calls register only once. On a device without an
	 * accelerometer, mSensor stays null and nothing is registered.
	 */
	public void register() {
		try {
			if (mSensor == null) {
				mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (mSensor != null) {
					mSensorManager.registerListener(this, mSensor,
							SensorManager.SENSOR_DELAY_UI);
				}
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Clearing mSensor lets a later register call attach again. The last reading is kept and is
	 * compared with the next one.
	 */
	public void unregister() {
		try {
			if (mSensor != null) {
				mSensorManager.unregisterListener(this);
				mSensor = null;
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	  
		int eventType = event.sensor.getType();
		switch (eventType) {

		case Sensor.TYPE_ACCELEROMETER: {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			float speadX = x - mAccX;
			float speadY = y - mAccY;
			float speadZ = z - mAccZ;
			
			mAccX = x;
			mAccY = y;
			mAccZ = z;
			
			// Raising to 0.5 takes the square root. For example, previous (0, 0, 9.8) and now
			// (0.6, 0, 10.6) give sqrt(0.36 + 0.64) = 1.0, which reaches the threshold.
			double distance = Math.pow(Math.abs(speadX * speadX)
					+ Math.abs(speadY * speadY) + Math.abs(speadZ * speadZ),
					0.5);
			if (distance >= 1.0) {
				Log.v(TAG,
						String.format(
								"CameraPickActivity onSensorChanged[Acc] (%.2f, %.2f, %.2f) (%.2f, %.2f, %.2f)", x,
								y, z, speadX, speadY, speadZ));
				if(mListener != null) {
					mListener.onDistanceChanged();
				}
			}
		}
			break;
		// Orientation readings are only logged and never reach the listener.
		case Sensor.TYPE_ORIENTATION: {
		      float vZ = event.values[0];
		      float vX = event.values[1];
		      float vY = event.values[2];
		      
		      Log.v(TAG, String.format("CameraPickActivity onSensorChanged[Orien] (%.2f, %.2f, %.2f)", vX, vY, vZ));
		}
		      break;
		}
	}
}
