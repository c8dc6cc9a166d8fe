/*
 * Copies a float array into a new native-order direct buffer for OpenGL ES and replaces the one
 * held in floatBuffer on each call.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** 把float数组转换为可供OpenGL ES使用的直接缓存 */
public final class FloatBufferFactory 
{
	public FloatBuffer floatBuffer = null;

	public FloatBufferFactory() 
	{
		
	}

	public final FloatBuffer toFloatBuffer(float[] values) 
	{
		if (floatBuffer != null)
		{				
			floatBuffer.clear();
		}

		// Allocates 32 bytes per value, which gives room for eight times values.length floats;
		// only values.length floats are written, and the position is reset so reads start at 0.
		ByteBuffer vbb = ByteBuffer.allocateDirect(32 * values.length);
		vbb.order(ByteOrder.nativeOrder());
		floatBuffer = vbb.asFloatBuffer();
		floatBuffer.put(values);
		floatBuffer.position(0);

		return floatBuffer;
	}
}
