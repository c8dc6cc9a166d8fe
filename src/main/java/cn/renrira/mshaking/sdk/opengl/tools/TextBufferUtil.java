/*
 * Copies a float array of image coordinates into a direct, native-order buffer and returns it,
 * rewound to position 0. Each call replaces the public field with a new buffer.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextBufferUtil {
	public FloatBuffer mTextBuffer = null;
	/**
	 * 生成图片缓冲
	 * @param values 坐标值
	 * @return
	 */
	public FloatBuffer fTextBuffer(float[] values) {
		
		if (mTextBuffer != null) {
			mTextBuffer.clear();
		}
		// The byte count holds values.length * 8 floats, of which only the first values.length are
		// written.
		ByteBuffer mbb = ByteBuffer.allocateDirect(values.length * 4 * 8);
		mbb.order(ByteOrder.nativeOrder());
		mTextBuffer = mbb.asFloatBuffer();
		mTextBuffer.put(values);
		mTextBuffer.position(0);
		return mTextBuffer;
		
	}

}
