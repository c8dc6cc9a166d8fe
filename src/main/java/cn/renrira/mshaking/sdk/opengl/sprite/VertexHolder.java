/*
 * Holds one vertex FloatBuffer in a public field that starts as null.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import java.nio.FloatBuffer;

/*** 顶点缓存的容器****/
public final class VertexHolder 
{
	public FloatBuffer vertexBuffer = null;			//顶点容器
	
	public VertexHolder( ) 
	{
		
	}
}
