/*
 * Copies a float array of vertex coordinates into a direct, native-order buffer and returns it,
 * rewound to position 0. Each call allocates a new buffer and stores it in the public field.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuaterBufferUtil {
	public FloatBuffer mQuaterBuffer = null;
	/**
	 * 生成Quater缓冲
	 * @param values 顶点坐标值
	 * @return
	 */
	public FloatBuffer fQuaterBuffer(float[] values) {
		
		if (mQuaterBuffer != null) {
			mQuaterBuffer.clear();
		}
		// The byte size gives room for values.length * 8 floats. Native order is needed because
		// the buffer is handed straight to OpenGL.
		ByteBuffer mbb = ByteBuffer.allocateDirect(values.length * 4 * 8);
		mbb.order(ByteOrder.nativeOrder());
		mQuaterBuffer = mbb.asFloatBuffer();
		mQuaterBuffer.put(values);
		mQuaterBuffer.position(0);
		return mQuaterBuffer;
		
	}
}
