/*
 * Models an editable ellipse drawn as an OpenGL ES triangle fan. buildGeometry maps a normalized
 * centre and radii into drawing coordinates and fills the vertex and texture arrays; the outline
 * box and corner quads are then derived from the fan's centre vertex and the radii. Edits depend
 * on call order: selectAt sets state, updateHitCorners sets the corner flags and dragging, and
 * adjustCircle or scale act only while state is 1, rebuilding the fan, outline and corners each
 * time. draw copies the used part of the arrays into direct buffers on every frame, and
 * toNormalized maps the centre and a radius back to normalized values.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import java.lang.reflect.Array;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 圆圈精灵，用于在屏幕上绘制可编辑的圆/椭圆形区域。
 *
 * <p>特性：
 * <ul>
 *   <li>选中时绘制外框辅助线，四个角有辅助标记，提供交互视觉反馈</li>
 *   <li>支持拖动中心和调整大小</li>
 * </ul>
 */
public final class CircleSprite
{
	///////////////////////
	// 圆形的基准大小
	static float baseSize = 20;
	///////////////////////////

	//////////////////////////////
	//容器
	FloatBuffer vertexBuffer; 	//顶点坐标数据容器
	FloatBuffer texCoordBuffer; //纹理坐标数据容器
	FloatBufferFactory vb = new FloatBufferFactory();	//顶点坐标容器的填充工具
	FloatBufferHolder tb = new FloatBufferHolder();		//纹理坐标容器的填充工具
	////////////////////////////
	
	private static final int MODE_LAYOUT = 1;
	
	/**
	 * Divides the larger view dimension to get minRadius: with baseSize 20 and a 1.5 by 1 view,
	 * minRadius is 20 × 1.5 / 30 = 1.
	 */
	final int segments = 30;	//计算最小半径时使用的分段数
	VertexHolder _bHelper = new VertexHolder();	//顶点值对象容器

	/**
	 * Only (360 / angleStep + 2) × 3 floats are used, which is the centre plus 41 rim points, or
	 * 126 floats, for angleStep 9; texCoords uses 84. A smaller angleStep needs more room.
	 */
	float[] vertices = new float[1200];		//顶点坐标数组
	float[] texCoords = new float[1200];		//纹理坐标数组

	float centerX, centerY;	//圆心中点坐标
	float radiusX, radiusY;	//圆在x,y坐标上的半径(沿x,y轴的扩散值)
	float minRadius, maxRadiusX, maxRadiusY;	//最小最大半径限制
	
	private int layoutMode = 0; //当前坐标转换方式
	float viewWidth, viewHeight; //当前窗口的宽高

	float depth = 0.005f;	//绘图坐标系统z轴深度
	
	public  int state = 0;			//当前对象所处状态
	
	int textured = 1;	//是否纹理填充
	int type = 0;		//绘制模式
	
	/**
	 * 0 makes adjustCircle move the whole ellipse and 1 makes it resize from a corner; only
	 * updateHitCorners sets it to 1.
	 */
	int dragging = 0;	//状态(拖动状态 or 缩放状态)
	int angleStep = 9;	//线段分割的角度

	/**
	 * adjustCircle checks these four in order, so if several are true the first one decides the
	 * resize.
	 */
	boolean hitTopLeft = false;		//左上角直线范围被击中
	boolean hitTopRight = false;	//右上角直线范围被击中
	boolean hitBottomRight = false;	//右下角直线范围被击中
	boolean hitBottomLeft = false;	//左下角直线范围被击中
	
	float offsetX = 0;	// 横轴坐标转换偏移值
	float offsetY = 0;	// 纵轴坐标转换偏移值
	float scratch = 0;
	/******************************下面是矩形辅助线相关****************************************/
	float halfWidth = 0; 	//圆的外切矩形一半的宽
	float halfHeight = 0;   //圆的外切矩形一半的高
	
	float borderRatio = 0.6f;  //外框的保留边倍率

	//外框绘制用
	float[] outlineVertices = new float[24];	//用于绘制外框的顶点
	
	/**
	 * Indexed [x][y], where x is 0 for the left edge and 1 for the right, and y is 0 for the
	 * bottom and 1 for the top; each entry holds one quad of four xyz points.
	 */
	float[][][] cornerTextures = new float[2][2][12];	//维度 2x2 (四个角), 12数组
	
	/**
	 * 构造方法
	 */
	public CircleSprite()
	{
		
	}
	
	/**
	 * 
	 * @param x 中点x值
	 * @param y 中点y值
	 * @param radiusX x轴扩散值
	 * @param radiusY y轴扩散值
	 * @param viewProtWidth 窗口宽
	 * @param viewProtHeight 窗口高
	 * @param userOffsetX 用户图像偏移值X
	 * @param userOffsetY 用户图像偏移值Y
	 * @param scaling 缩放系数
	 * @param loadMode 坐标转换方式
	 */
	public CircleSprite(float x, float y, float radiusX, float radiusY, float viewProtWidth, float viewProtHeight, float userOffsetX, float userOffsetY, float scaling, int loadMode)
	{
		type = loadMode;

		viewWidth = viewProtWidth;
		viewHeight = viewProtHeight;
		
		//设定矩形和圆形可以缩放的最小和最大极限
		maxRadiusY = baseSize;
		// The horizontal limit grows with viewHeight while the vertical one stays at baseSize;
		// both limits are exclusive in adjustCircle and scale.
		maxRadiusX = baseSize * viewHeight;
		if(viewHeight > viewWidth)
		{
			minRadius  = baseSize * viewHeight / segments;			
		}
		else
		{
			minRadius  = baseSize * viewWidth / segments;
		}
		
		// Must run before the two builders below, which read the fan centre from vertices[0] and
		// vertices[1].
		buildGeometry(x, y, radiusX, radiusY, viewWidth, viewHeight, userOffsetX, userOffsetY, scaling, loadMode);
		
		buildOutline();
		buildCornerTextures(scaling / baseSize);
	}

	/**
	 * 创建对应的触屏图形数据
	 *
	 * @param x 图形中心x坐标
	 * @param y 图形中心y坐标
	 * @param radiusX 图形x轴扩散值
	 * @param radiusY 图形y轴扩散值
	 * @param viewProtWidth 窗口宽
	 * @param viewProtHeight 窗口高
	 * @param userOffsetX 用户图像偏移值X
	 * @param userOffsetY 用户图像偏移值Y
	 * @param scaling 缩放系数
	 * @param loadMode 坐标转换方式
	 */
	private void buildGeometry(float x, float y, float radiusX, float radiusY, float viewProtWidth, float viewProtHeight, float userOffsetX, float userOffsetY, float scaling, int loadMode)
	{
		viewWidth = viewProtWidth;
		layoutMode = loadMode;
		
		if(loadMode == MODE_LAYOUT)
		{		
			offsetX = userOffsetX;
			offsetY = userOffsetY; 
			
			// In layout mode x maps to 2 × scaling × viewWidth × x minus offsetX, and y maps to 2
			// × scaling × y plus offsetY. With scaling 1, viewWidth 1.5 and no offsets, x = y =
			// 0.5 gives a centre of (1.5, 1), which subtracting the half sizes below puts at the
			// origin.
			halfWidth = viewWidth * scaling;
			halfHeight = scaling;
			
			///////////////////////////////////////////
			this.centerX = 2*scaling * viewWidth * x;//归一化 
			centerX -= offsetX;
			this.centerY = 2*scaling * y;			
			centerY += offsetY;
			// A view width of 1 or less also scales both radii by viewWidth; wider views leave it
			// out.
			if (viewWidth <= 1)
			{
				this.radiusX = 2*scaling * viewWidth * radiusX;					
				this.radiusY = 2*scaling * viewWidth * radiusY;
			}
			else
			{
				this.radiusX = 2*scaling * radiusX;					
				this.radiusY = 2*scaling * radiusY;
			}
			//////////////////////////////////////////

			texCoords[0] = 0.5f;
			texCoords[1] = 0.5f;
			vertices[0] = centerX - halfWidth ;
			vertices[1] = centerY - halfHeight;			
			vertices[2] = depth;
	
			int count = 3;	//顶点坐标计数
			int count2 = 2;	//纹理坐标计数
			// x follows sin and y follows cos, so the rim starts at the top when i is 0 and turns
			// toward +x, and i = 360 repeats the first point to close the fan. The texture
			// coordinates trace the same angles on a unit circle around (0.5, 0.5), which
			// stretches the texture's inscribed circle onto the ellipse.
			for(int i = 0; i <= 360; i+=angleStep)
			{
				/////////////创建顶点////////////////////////
				vertices[count + 0] = (float)(centerX + this.radiusX * Math.sin(Math.toRadians(i)) ) - halfWidth;
				vertices[count + 1] = (float)(centerY + this.radiusY * Math.cos(Math.toRadians(i)) ) - halfHeight;				
				vertices[count + 2] = depth;								
				count+=3;
	
				/////////////创建纹理坐标点////////////////////////
				texCoords[count2 + 0] = (float)(0.5 +  0.5 * Math.sin(Math.toRadians(i)) );
				texCoords[count2 + 1] = (float)(0.5 +  0.5 * Math.cos(Math.toRadians(i)) );
				count2+=2;
			}	
		}
		else
		{
			
		//////////////////////////////////////////
			if(viewProtHeight > viewWidth)
			{
				// A view taller than wide takes halfWidth from its width and sets halfHeight to
				// halfWidth / height; otherwise halfWidth is scaling × height and halfHeight is
				// scaling.
				this.halfWidth = scaling * viewWidth;
				this.halfHeight = halfWidth / viewProtHeight;
			}
			else
			{
				this.halfWidth = scaling * viewProtHeight;
				this.halfHeight = scaling;
			}
			
			offsetX = 0;	// 此模式不需要偏移值
			offsetY = 0;

			this.centerX = x * 2 * halfWidth ;
			centerX -= offsetX ;
			this.centerY = y * 2 * halfHeight;	
			centerY -= offsetY ;
			
			this.radiusX = baseSize  * 2 * viewProtHeight * radiusX;
			this.radiusY = baseSize  * 2 * viewProtHeight * radiusY;
			
			/////////////////////////////////////////////////
			
			texCoords[0] = 0.5f;
			texCoords[1] = 0.5f;
			vertices[0] = centerX - halfWidth ;
			vertices[1] = centerY - halfHeight;			
			vertices[2] = depth;

			int count = 3;	//顶点坐标计数
			int count2 = 2;	//纹理坐标计数
			for(int i = 0; i <= 360; i+=angleStep)
			{
				/////////////创建顶点////////////////////////
				vertices[count + 0] = (float)(centerX + this.radiusX * Math.sin(Math.toRadians(i)) ) - halfWidth;
				vertices[count + 1] = (float)(centerY + this.radiusY * Math.cos(Math.toRadians(i)) ) - halfHeight;				
				vertices[count + 2] = depth ;				
				count+=3;

				/////////////创建纹理坐标点////////////////////////
				texCoords[count2 + 0] = (float)(0.5 +  0.5 * Math.sin(Math.toRadians(i)) );
				texCoords[count2 + 1] = (float)(0.5 +  0.5 * Math.cos(Math.toRadians(i)) );
				count2+=2;
			}	
		}
	}

	/** 
	 * 创建外框的辅助线对应的顶点数据
	 * ***/
	public final void buildOutline( ) 
	{
		//得到外框顶点缓存
		float left = vertices[0] - radiusX; // 向左扩展 radiusX 
		// Because vertices[0] and vertices[1] hold the fan centre, this box is the ellipse's
		// bounding rectangle only while the vertices are current.
		float right = vertices[0] + radiusX; // 向右扩展 radiusX 
		float bottom = vertices[1] - radiusY; 
		float top = vertices[1] + radiusY; 

		float DELTA = 0;
		
		// Eight points form four consecutive pairs, for the bottom, right, top and left edges;
		// draw uses points 0, 1, 3 and 5 as the box corners.
		outlineVertices = new float[]
		// 6 points to render the square
		{ 
			left, bottom, depth + DELTA , right, bottom, depth + DELTA, 
			right, bottom, depth + DELTA, right, top, depth + DELTA, 
			right, top, depth + DELTA, left, top, depth + DELTA, 
			left, top, depth + DELTA, left, bottom, depth + DELTA
		};
	}

	/** 
	 * 创建直线4个角的辅助线坐标生成
	 * ***/
	public final void buildCornerTextures(float cornerSize) {
		// 初始化角的点的缓存
		float borderWidth = borderRatio * cornerSize;
		
		//得到外框顶点
		float left = vertices[0] - radiusX; // 向左扩展 radiusX 
		float right = vertices[0] + radiusX; // 向右扩展 radiusX 
		float bottom = vertices[1] - radiusY; 
		float top = vertices[1] + radiusY; 

		float[] xs = { left, right };
		float[] ys = { bottom, top };
		// Each corner gets a square of half-side borderRatio × cornerSize, lifted 0.001 in z above
		// the fan; a cornerSize of 0.05 gives squares 0.06 wide.
		for (int x = 0; x < 2; x++) 
		{
			for (int y = 0; y < 2; y++) 
			{
				float l = xs[x] - borderWidth;
				float r = xs[x] + borderWidth;
				float b = ys[y] - borderWidth;
				float t = ys[y] + borderWidth;

				float DELTA = 0.001f;
				
				cornerTextures[x][y] = new float[]{l, b, depth + DELTA, r, b,  depth + DELTA, r, t,  depth + DELTA, l, t,  depth + DELTA};											
			}
		}
	}

	/** 界面重绘或者界面变更(重新生成顶点信息) */
	public final  void adjustCircle(float offX, float offY, float sizeX, float sizeY ,float viewP, float scale ,float type)
	{				
		float deltaX; 
		float deltaY;
		
		float newRadiusX = 0;
		float newRadiusY = 0;
		
		float newCenterX;
		float newCenterY;
			
		// Nothing changes unless the sprite is selected. The drag is divided by sizeX and sizeY
		// and then scaled like the layout mapping: 2 × scale × viewP on x and 2 × scale on y.
		if(state == 1 )  // 选中状态
		{
			if( dragging == 0)  // 拖动状态
			{
				//计算新的中点
				///////////////////////////////////////////////////////////////////////////
				deltaX = (offX)/ sizeX;
				deltaY = (offY) / sizeY;
				
				centerX += 2*scale*viewP * deltaX;
				centerY += 2*scale * deltaY;
				vertices[0] = centerX - halfWidth ;
				vertices[1] = centerY - halfHeight;			
				vertices[2] = depth;
				 
				int count = 3;	//顶点坐标计数			
				for(int i = 0; i <= 360; i+=angleStep)
				{
					/////////////创建顶点////////////////////////
					vertices[count + 0] = (float)(centerX + radiusX * Math.sin(Math.toRadians(i)) ) - halfWidth;
					vertices[count + 1] = (float)(centerY + radiusY * Math.cos(Math.toRadians(i)) ) - halfHeight;				
					vertices[count + 2] = depth ;				
					count+=3;
				}						 
				 
				// 移动矩形辅助线
				buildOutline();

				// 重新初始化角框
				buildCornerTextures(scale / baseSize );
			}
			else 	//伸缩拖动状态
			{
				// Centre and radius each move by half the converted drag, so the corner opposite
				// the grabbed one stays fixed. Dragging the top-right corner by d on x adds d/2 to
				// both, leaving centerX − radiusX unchanged.
				newCenterX = centerX + 2* scale * viewP * (offX / sizeX) / 2;
				newCenterY = centerY + 2* scale * (offY / sizeY) / 2; 
				
				/////////////////////////////////////////////
				if(hitTopLeft )
				{
					newRadiusX = radiusX - 2* scale * viewP* (offX / sizeX) / 2;
					newRadiusY = radiusY + 2*scale * (offY / sizeY) / 2; 
				}
				else if(hitTopRight)
				{
					newRadiusX = radiusX + 2* scale * viewP* (offX / sizeX) / 2;
					newRadiusY = radiusY + 2* scale * (offY / sizeY) / 2; 
				}
				else if(hitBottomRight)
				{
					newRadiusX = radiusX + 2* scale * viewP* (offX / sizeX) / 2;
					newRadiusY = radiusY - 2* scale * (offY / sizeY) / 2; 
				}
				else if(hitBottomLeft)
				{
					newRadiusX = radiusX - 2* scale * viewP* (offX / sizeX) / 2;
					newRadiusY = radiusY - 2* scale * (offY / sizeY) / 2; 
				}				
				///////////////////////////////////////////
				//最小半径乘以调用方给出的系数
				if (newRadiusX > minRadius * type  && newRadiusX < maxRadiusX)
				{
					centerX = newCenterX;
					radiusX = newRadiusX;
				}
				if (newRadiusY > minRadius * type  && newRadiusY < maxRadiusY)
				{
					centerY = newCenterY;
					radiusY = newRadiusY;	
				}
				
				//////////////////////////////////////////				
				vertices[0] = centerX - halfWidth ;
				vertices[1] = centerY - halfHeight;			
				vertices[2] = depth;

				int count = 3;	//顶点坐标计数
				for(int i = 0; i <= 360; i+=angleStep)
				{
					/////////////创建顶点////////////////////////
					vertices[count + 0] = (float)(centerX + radiusX * Math.sin(Math.toRadians(i)) ) - halfWidth;
					vertices[count + 1] = (float)(centerY + radiusY * Math.cos(Math.toRadians(i)) ) - halfHeight;				
					vertices[count + 2] = depth;				
					count+=3;
				}	
				
				// 移动矩形辅助线
				buildOutline();

				// 重新初始化角框
				buildCornerTextures(scale / baseSize );
				
			}
		}
	}
	
	/*** draw函数*******************************************************/
	public final void draw(GL10 gl, int textures[]) 
	{
		/////////////////////////////////
		
		float[] easyvertices = new float[ (360 / angleStep + 1 + 1) *3]; 
		// Sized to the centre plus the rim points actually built, 42 for angleStep 9, and
		// reallocated on every frame along with the direct buffers below.
		float[] easytexCoords = new float[ (360 / angleStep + 1 + 1) *2]; 
		
		///////添加中点
		easytexCoords[0] = texCoords[0];
		easytexCoords[1] = texCoords[1];
		easyvertices[0] = vertices[0];
		easyvertices[1] = vertices[1];
		easyvertices[2] = vertices[2];
		
		//遍历顶点
		int count = 3;
		int count2 = 2;
		for(int i = 0; i <= 360; i+=angleStep)
		{
			easytexCoords[count2 ] = texCoords[count2 ];
			easytexCoords[count2 + 1] = texCoords[count2 + 1];
			count2+=2;			
			
			easyvertices[count + 0] = vertices[count + 0];
			easyvertices[count + 1] = vertices[count + 1];
			easyvertices[count + 2] = vertices[count + 2];			
			count+=3;
		}	
		
		texCoordBuffer = tb.fillBuffer(easytexCoords);
		vertexBuffer = vb.toFloatBuffer(easyvertices);
			
		// glDrawArrays reads these arrays only if the caller has enabled the client states, and
		// the fan uses whatever texture is bound at that point.
		gl.glEnable(GL10.GL_TEXTURE_2D);	//启动纹理贴图

		if(state == 0)
		{
			gl.glColor4f(1, 1, 1, 1f);
		}
		else
		{
			gl.glColor4f(1, 1, 1, 0.7f);
		}
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 360 / angleStep + 1 + 1);

		//////////////////外框和4个角的辅助线
		// Draw border
		if(state == 1 && textured == 1)
		{			
			// draw bounding square
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[2] );
			
			// The outline is drawn as a filled quad textured with textures[2], and afterwards
			// textures[1] is bound, so the array needs at least three entries.
			float[] easyvertices2 = new float[ 12];
			float[] easytexCoords2 = new float[]{0, 0, 1, 0, 1, 1,  0, 1 };
			
			texCoordBuffer = tb.fillBuffer(easytexCoords2);
			
			easyvertices2[0] = outlineVertices[0];
			easyvertices2[1] = outlineVertices[1];
			easyvertices2[2] = outlineVertices[2];
		
			easyvertices2[3] = outlineVertices[3];
			easyvertices2[4] = outlineVertices[4];
			easyvertices2[5] = outlineVertices[5];
			
			easyvertices2[6] = outlineVertices[9];
			easyvertices2[7] = outlineVertices[10];
			easyvertices2[8] = outlineVertices[11];
			
			easyvertices2[9] = outlineVertices[15];
			easyvertices2[10] = outlineVertices[16];
			easyvertices2[11] = outlineVertices[17];
			
			vertexBuffer = vb.toFloatBuffer(easyvertices2);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
		}
	}
	
	public final float getLeft() 
	{  
		return centerX - halfWidth;
	}

	public final float getTop() 
	{ 
		return centerY - halfHeight  ;
	}

	public final float getRadiusX() 
	{ 
		return radiusX;
	}

	public final float getRadiusY() 
	{ 
		return radiusY;
	}
	
	/** 检测圆是否被选中 */
	public final int selectAt(float x, float y,int editType) 
	{
		boolean didHit = false;
		
		float rx = radiusX > 0 ? radiusX : -radiusX;
		float ry = radiusY > 0 ? radiusY : -radiusY;

		// This tests the bounding rectangle with absolute radii. While a corner resize is active
		// and editType is 0, any point keeps the sprite selected.
		didHit = isInside(x, y, vertices[0],vertices[1], rx, ry);
		if ((didHit || (dragging == 1 && editType == 0))) 
		{
			// We hit the selected object.
			state = 1;
			return 1;
		} 
		else 
		{
			state = 0;
			return 0;
		}
	}
	public final int getState(){return state ;}
	public final void setState(int newState){this.state=newState;}

	/** 点(x0,y0)是否在以(x,y)为中心、半宽rx、半高ry的矩形区域中 */
	private static boolean isInside(float x0, float y0, float x, float y, float rx,
			float ry) 
	{
		//长方形碰撞 条件： x0 > x - rx && x0 < x + rx && y0 > y - ry && y0 < y + ry
		return x0 > x - rx && x0 < x + rx && y0 > y - ry && y0 < y + ry;
	}

	/** 确定圆中是否含有某个点 */
	public final int containsPoint(float xx, float yy) 
	{
		int w = 0 ;
		
		float x = vertices[0];
		float y = vertices[1];
		
        // This is the ellipse test (dx/rx)² + (dy/ry)² < 1 multiplied through by rx²·ry² to avoid
        // division. With rx 2, ry 1 and an offset of (1, 0) it gives 1 < 4, so the point is
        // inside; zero radii never contain a point.
        float v = radiusY * radiusY * (xx - x) * (xx - x) + radiusX * radiusX * (yy - y) * (yy - y) ;

        if (v < (radiusX * radiusX * radiusY * radiusY))
        {
        	w = 1;
        }
            
        return w ;
	}
	
	/** 根据触屏返回的点，更新碰撞点 */
	public final void updateHitCorners(float offX, float offY, float scale,int type ) 
	{
		if( state == 1)
		{
			// 方框的区域
			float left = vertices[0]- radiusX;
			float right = vertices[0] + radiusX;
			float top = vertices[1] + radiusY;
			float bottom = vertices[1] - radiusY;
			
			//类圆的左上角的十字线 触发检测给他放大一点点。
			scale = (borderRatio * scale)  * 1.8f;

			// Each hit square has half-size borderRatio × scale × 1.8, so a scale of 1 gives 1.08.
			// A hit starts a resize only when type is positive, and a miss always clears dragging.
			hitTopLeft = isInside(offX, offY, left, top, scale, scale);
			hitTopRight = isInside(offX, offY, right, top, scale, scale);
			hitBottomRight = isInside(offX, offY, right, bottom, scale, scale);
			hitBottomLeft = isInside(offX, offY, left, bottom, scale, scale);

			if ( hitTopLeft || hitTopRight  || hitBottomRight  || hitBottomLeft  )
			{
				dragging = type > 0 ? 1 : 0;
			} 
				// 如果没有点中辅助线,那么更新dragging
			else
			{	
				dragging = 0;
			} 
		}
	}

	/**
	 * 调整类圆形状
	 * scaleRatio 缩放系数
	 * ***/
	public final void scale(float scaleRatio,float scale,float type ) 
	{
		int count = 3;	//顶点坐标计数
		
		//注意x轴相对y轴会有偏差
		if(state == 1)
		{		
			float newRadiusX = radiusX * scaleRatio;
			float newRadiusY = radiusY * scaleRatio;
						
			// All four bounds must hold or nothing changes; the centre stays put and both radii
			// scale by the same ratio.
			if (newRadiusY < minRadius * type || newRadiusX < minRadius * type
					|| newRadiusX > maxRadiusX || newRadiusY > maxRadiusY) 
			{
				// Bail out before we set the scale if it exceeds the min or max.
				return;
			}

			radiusX = newRadiusX;
			radiusY = newRadiusY;
					
			//重新配置顶点坐标
			vertices[0] = centerX - halfWidth ;
			vertices[1] = centerY - halfHeight;			
			vertices[2] = depth;

			for(int i = 0; i <= 360; i+=angleStep)
			{
				vertices[count + 0] = (float)(centerX + radiusX * Math.sin(Math.toRadians(i)) ) - halfWidth;
				vertices[count + 1] = (float)(centerY + radiusY * Math.cos(Math.toRadians(i)) ) - halfHeight;				
				vertices[count + 2] = depth;				
				count+=3;
			}	
						
			// 重新设置大小后，调整辅助虚线的顶点参数
			buildOutline();

			// 调整4个拐角的大小
			buildCornerTextures(scale / baseSize );
		}
	}

	/** 设置是否使用纹理贴图 */
	public final void setTextured(int isTextured) 
	{
		this.textured = isTextured;
	}
	
	/** 把尺寸变为0-1标准值 */
	public final void toNormalized(float[] circles, float scale,float viewHeight,float viewWidth)
	{
		// Inverts buildGeometry's centre mapping for the stored mode and writes into
		// circles[0..2], so circles needs three slots; in layout mode a centre of 1.5 with scale 1
		// and viewWidth 1.5 gives 0.5. The radius always divides by the stored field
		// this.viewWidth, while the viewHeight and viewWidth parameters, passed height first, feed
		// only the non-layout half sizes.
		if(layoutMode == MODE_LAYOUT)
		{
			circles[0] = (centerX + offsetX) / ( 2*scale * this.viewWidth);
			circles[1] = (centerY - offsetY) / ( 2*scale);			
			circles[2] = (radiusY) / ( 2*scale * this.viewWidth);
		}
		else
		{
			float halfWidth1 ;
			float halfHeight1 ;
			
			if(viewHeight> viewWidth)
			{
				halfWidth1 = scale * viewWidth;
				halfHeight1 = halfWidth1 / viewHeight;
			}
			else
			{
				halfWidth1 = scale * viewHeight;
				halfHeight1 = scale;
			}
			
			circles[0] = (centerX + offsetX) / ( 2 * halfWidth1);
			circles[1] = (centerY + offsetY) / ( 2 * halfHeight1);		
			circles[2] = (radiusY) / ( 2 * scale * this.viewWidth);
		}
	}
}
