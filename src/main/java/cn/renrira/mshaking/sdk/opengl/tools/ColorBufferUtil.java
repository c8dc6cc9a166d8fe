/*
 * Copies a float array into a direct, native-order FloatBuffer, reserving 32 bytes per element. It
 * then rewinds the buffer to position 0 so GL reads from the first value.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColorBufferUtil 
{
	public FloatBuffer mColorBuffer = null;
	
	public FloatBuffer fColorBuffer(float[] vertexArray)
	{
		if(mColorBuffer != null)
			mColorBuffer.clear();
		ByteBuffer mbb = ByteBuffer.allocateDirect(vertexArray.length * 32);
		mbb.order(ByteOrder.nativeOrder());
		mColorBuffer = mbb.asFloatBuffer();
		mColorBuffer.put(vertexArray);
		mColorBuffer.position(0);
		return mColorBuffer;
	}
}
