/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the detector at
 * game rate, and each event arriving at least 100 ms after the last accepted one is compared with
 * that event's stored values. The size of the change, divided by the elapsed milliseconds and
 * multiplied by 10000, calls onShake when it reaches 500. setListener must be called before such
 * an event arrives, and unregister needs a sensor manager from register.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener
{
    private Context context; //上下文
    private SensorManager sensorManager; //传感器管理者
    private Sensor accelerometer;  //加速度传感器
    private RenderListener listener; //监听者
    
    private long lastTime; //最后一次时间
    private float lastX; 
    private float lastY;
    private float lastZ;
    
    public ShakeDetector(Context context)
    {
    	this.context = context.getApplicationContext();
    	
    	register();
    }
    
    public final void register()
    {
    	sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE); //得到一个传感器管理者
    	
    	//注册
    	if(sensorManager != null)
    	{
    		//得到一个加速度传感器
    		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	}
    	
    	if(accelerometer != null)
    	{
    		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    	}
    }
    
    public final void unregister()
    {
    	//取消注册
    	sensorManager.unregisterListener(this);
    }

    public final void setListener(RenderListener listener)
    {
    	this.listener = listener;
    }
    
    // 加速度 传感器接口
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		//现在检测时间
		long currentTime = System.currentTimeMillis();
		
		//两次检测的时间间隔
		long internalTime = currentTime - lastTime;
		
		//判断是否达到了检测时间间隔
		if(internalTime >= 100){
			
			//现在的时间变成last时间
			lastTime = currentTime;
			
			//得到当前三个方向上的加速度
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			
			//保存本次的坐标
			lastX = x;
			lastY = y;
			lastZ = z;
			
			//计算甩动的幅度 sqrt开平方根
			double speed = Math.sqrt(deltaX*deltaX + deltaY*deltaY + deltaZ*deltaZ);
			
			// A change of magnitude 6 over 100 ms gives 6 / 100 × 10000 = 600, which fires. The
			// first accepted event measures its interval from time 0, so it only stores its
			// values.
			double force = speed/internalTime * 10000;
			
			//通知监听者
			if(force >= 500){
				//触发摇动回调
				listener.onShake();
			}
		}
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}
}
