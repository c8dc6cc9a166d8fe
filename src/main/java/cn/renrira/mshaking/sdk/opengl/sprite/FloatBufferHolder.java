/*
 * Turns a float array into a direct FloatBuffer in native byte order and keeps it in a public
 * field. Each fill clears the previous buffer and replaces it with a newly allocated one, rewound
 * to position 0.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FloatBufferHolder {
            public FloatBuffer buffer = null;

            public final FloatBuffer fillBuffer(final float[] array) {
                FloatBuffer floatBuf = this.buffer;
                if (floatBuf != null) {
                    floatBuf.clear();
                }
                ByteBuffer byteBuf = ByteBuffer.allocateDirect(array.length * 32);
                byteBuf.order(ByteOrder.nativeOrder());
                this.buffer = byteBuf.asFloatBuffer();
                this.buffer.put(array);
                this.buffer.position(0);
                return this.buffer;
            }
        }
