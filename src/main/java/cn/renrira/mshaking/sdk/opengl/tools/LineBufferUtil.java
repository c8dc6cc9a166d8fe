/*
 * Copies a float array of line coordinates into a direct, native-order buffer and returns it,
 * rewound to position 0. Each call allocates a fresh buffer and keeps it in the public field.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class LineBufferUtil {
	public FloatBuffer mLineBuffer = null;
	/**
	 * 生成直线缓冲
	 * @param values 需要绘制的直线坐标
	 * @return FloatBuffer
	 */
	public FloatBuffer fLineBuffer(float[] values) {
		
		// Only resets the position and limit of the previously returned buffer; the field is then
		// pointed at a new allocation.
		if (mLineBuffer != null) {
			mLineBuffer.clear();
		}	
		// Capacity is values.length * 8 floats, so only the first values.length floats are filled.
		ByteBuffer mbb = ByteBuffer.allocateDirect(values.length * 4 * 8);
		mbb.order(ByteOrder.nativeOrder());
		mLineBuffer = mbb.asFloatBuffer();
		mLineBuffer.put(values);
		mLineBuffer.position(0);
		return mLineBuffer;
		
	}

}
