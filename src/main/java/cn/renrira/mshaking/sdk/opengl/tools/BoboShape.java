/*
 * Models one textured ellipse (bubble) on a canvas 20 units tall. The ellipse is stored as a
 * triangle fan in nVertex and nText, with a bounding rectangle in nSquare and four corner handle
 * squares in nQuaterSquare. The constructor runs InitCycle, then InitSquare and InitFourSquare.
 * The last two read nVertex[0..1] and the radii, so they must be rerun after every change to the
 * centre or radii. Touch handling selects the bubble with setConfigFlag and marks a grabbed corner
 * with setLashengFlag, then calls move or multiTouchZoom, which act only while configFlag is 1.
 * drawSelf copies the current arrays into GL buffers on each call.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BoboShape 
{
	static float mHeightOfCanvas = 20.0f;//画布高度（可以理解为）
	int id;//id 没用
	float v_r;// 没用
	float v_rx, v_ry;//每个气泡的宽度和高度
	float v_x, v_y;//每个气泡的中心坐标
	final int MINSIZE_PERCENTAGE_OF_SCREEN_WIDTH = 30;//每个气泡宽度和高度的最小百分比
	public 	int configFlag = 0;//每个气泡的选中标志
	int sketchShow = 1;//选中时是否显示边框
	FloatBuffer quaterBuffer, quaterBuffer2, textBuffer, lineBuffer;//四顶图形缓冲区
	int mAddFlag = 0;//1:素材 0:背景
	/**
	 * 0 makes move translate the bubble and 1 makes it stretch from a corner; only setLashengFlag
	 * sets it.
	 */
	int nLasheng = 0;//拉升标志
	int angleSpan = 9;//弧线上两顶点相差的角度
	boolean 
	bool1 = false, bool2 = false, bool3 = false, bool4 = false;//四个拉升点的选中标志
	float mPianyiX = 0, mPianyiY = 0, zH	= 0, edge1 = 0.6f;//mBaseX偏移,,Z轴偏移,四角宽度
	float[] nSquare = new float[24];//矩形，2个三角（12个点）
	float[][][] nQuaterSquare = new float[2][2][12];//四角点
	float mLimitSize = 0, mPicWidth = 0, mPicHeight = 0;//矩形最小，最大限制
	/**
	 * With angleSpan 9 the loops write the centre plus 41 rim points, from 0 to 360 inclusive, so
	 * the last point repeats the first and closes the fan. That uses 126 of the 1200 floats, and
	 * nText uses 84.
	 */
	float[] nVertex = new float[1200];//第一点为中心，其余为圆周上的点
	float[] nText = new float[1200];
	/**
	 * mBaseX and mBaseY are half the canvas or image size. Subtracting them puts the origin at the
	 * middle, so nVertex holds centred coordinates while v_x and v_y do not.
	 */
	float mRatio, mPicRatio, mBaseX = 0, mBaseY = 0, mBiasZ = 0.005f;
	QuaterBufferUtil qBufferUtil = new QuaterBufferUtil();
	TextBufferUtil tBufferUtil = new TextBufferUtil();
	LineBufferUtil lBufferUtil = new LineBufferUtil();
	/**
	 * InitCycle sets this on every call and getXYR reads it to pick its mapping, while mAddFlag is
	 * set only by the constructor.
	 */
	private int flagFlag = 0;//1:素材
	public BoboShape()
	{
		
	}
	//@params [x,y,..] 图片顶点参数,cycle_rx,cycle_ry 圆半径百分比,Ratio 屏幕比例,picRatio : 图片比例,addFlag:素材比列1或照片比例0,zoom 圆初始半径大小
	public BoboShape(float x, float y, float cycle_rx, float cycle_ry, float Ratio, float picRatio, float xPianyi, float yPianyi, float zoom, int addFlag)
	{
		mAddFlag = addFlag;
		
		mRatio = Ratio;//屏幕比例
		mPicRatio = picRatio;// 图片比例
		mPicHeight = mHeightOfCanvas;//画布高度=20,=2*画布一半高度
		mPicWidth = mHeightOfCanvas * mPicRatio;//画布宽度
		// The minimum radius is one thirtieth of the canvas height times the larger of the two
		// ratios. For example, picRatio 1.5 against a screen ratio of 0.6 gives 20*1.5/30 = 1
		// unit, while mPicWidth is 30.
		if(mPicRatio > mRatio)
			mLimitSize = (mHeightOfCanvas * mPicRatio) / MINSIZE_PERCENTAGE_OF_SCREEN_WIDTH;//屏幕固定最小宽度
		else
			mLimitSize = (mHeightOfCanvas * mRatio) / MINSIZE_PERCENTAGE_OF_SCREEN_WIDTH;//屏幕固定最小宽度
		InitCycle(x, y, cycle_rx, cycle_ry, mRatio, picRatio, xPianyi, yPianyi, zoom, addFlag);//椭圆边上和中心的圆属性
		InitSquare();//构造大圆的最大外接矩形－－ 一边无空隙跟圆连接四点（去掉上面一个点），另一边两点为各三角形顶点（2+3+3）
		InitFourSquare(zoom / mHeightOfCanvas);//构造拉框四角的4个正方形
	}
	//x,y 气泡点在画布中心点上偏移的百分比xy（横纵坐标都是-1--1）,cycle_rx,cycle_ry 气泡宽度和高度的百分比(大概宽度实际高度的百分比)
	//Ratio屏幕比例, picRatio图片和素材比例,zoom基础单位=画布高度一半,addFlag素材1还是背景0
	public void InitCycle(float x, float y, float cycle_rx, float cycle_ry, float Ratio, float picRatio, float xPianyi, float yPianyi, float zoom, int addFlag)
	{
		int i = 0, j = 0, angle = 0;
		mRatio = Ratio;
		flagFlag = addFlag;
		float picW = 0, picH = 0;
		// x and y are fractions of the canvas. For example, zoom 10, mRatio 0.5, x 0.5 and no
		// offset give v_x 5, which equals mBaseX, so nVertex[0] is 0, the canvas centre.
		if(flagFlag == 1){//素材
			mPianyiX = xPianyi;//素材X偏移
			mPianyiY = yPianyi;
			mBaseX = mRatio * zoom;//画布一半宽
			mBaseY = zoom;//画布一半高
			v_x = 2 * zoom * mRatio * x - mPianyiX;//气泡实际中心位置
			v_y = 2 * zoom * y + mPianyiY;
			// When the screen ratio is at most 1, the radii are fractions of the canvas width
			// 2*zoom*mRatio; otherwise they are fractions of its height 2*zoom.
			if(mRatio <= 1f){
				v_rx = 2 * zoom * mRatio * cycle_rx;//宽高不变
				v_ry = 2 * zoom * mRatio * cycle_ry;
			}else{
				v_rx = 2 * zoom * cycle_rx;//宽高不变
				v_ry = 2 * zoom * cycle_ry;
			}
			nText[0] = 0.5f;//每个点的贴图位置（1-0.5因为最上是中心）
			nText[1] = 0.5f;
			nVertex[0] = v_x - mBaseX;//中心点位置，-画布一半宽高（以画布中心为原点）
			nVertex[1] = v_y - mBaseY;
			nVertex[2] = mBiasZ;
			// Angle 0 is the point straight above the centre, and x grows with the angle. The
			// texture coordinates use the same sin and cos, so the image maps onto the ellipse as
			// a unit circle centred at (0.5, 0.5).
			for(angle = 0, i = 3, j = 2; angle <= 360; angle += angleSpan, i += 3, j += 2)//--相差角度360/angleSpan个顶点x--360/圆x个三角
			{
				//三角每个点（数字形式）
				nVertex[i] = (float)(v_x + v_rx * Math.sin(Math.toRadians(angle))) - mBaseX;
				nVertex[i + 1] = (float)(v_y + v_ry * Math.cos(Math.toRadians(angle))) - mBaseY;
				nVertex[i + 2] = mBiasZ;
				nText[j] = (float)(0.5 + 0.5 * Math.sin(Math.toRadians(angle)));//每个点的贴图位置（圆的位置）
				nText[j + 1] = (float)(0.5 + 0.5 * Math.cos(Math.toRadians(angle)));
			}
		}else{//背景
			//图片比例>屏幕比例,宽和图片固定,比例比屏幕短,还有空隙 图片比例<屏幕比例,高固定
			if(picRatio > mRatio){//图片比例比屏幕长
				picW = zoom * mRatio;//根据图片比例改
				picH = picW / picRatio;
			}else{
				picH = zoom;//根据图片比例改
				picW = picH * picRatio;
			}
			mPianyiX = 0;//素材X偏移
			mPianyiY = 0;
			mBaseX = picW;//图像一半宽
			mBaseY = picH;//图像一半高
			v_x = 2 * picW * x - mPianyiX;//气泡实际中心位置
			v_y = 2 * picH * y - mPianyiY;
			// These radii depend on neither zoom nor the fitted size, only on the fixed 20-unit
			// height times picRatio.
			v_rx = 2 * mHeightOfCanvas * picRatio * cycle_rx;//宽高不变
			v_ry = 2 * mHeightOfCanvas * picRatio * cycle_ry;
			nText[0] = 0.5f;//每个点的贴图位置（1-0.5因为最上是中心）
			nText[1] = 0.5f;
			nVertex[0] = v_x - picW;//中心点位置，-画面一半宽高（以画面中心为原点）
			nVertex[1] = v_y - picH;
			nVertex[2] = mBiasZ;
			for(angle = 0, i = 3, j = 2; angle <= 360; angle += angleSpan, i += 3, j += 2)//--相差角度360/angleSpan个顶点x--360/圆x个三角
			{
				//三角每个点（数字形式）
				nVertex[i] = (float)(v_x + v_rx * Math.sin(Math.toRadians(angle))) - picW;
				nVertex[i + 1] = (float)(v_y + v_ry * Math.cos(Math.toRadians(angle))) - picH;
				nVertex[i + 2] = mBiasZ;
				nText[j] = (float)(0.5 + 0.5 * Math.sin(Math.toRadians(angle)));//每个点的贴图位置（圆的位置）
				nText[j + 1] = (float)(0.5 + 0.5 * Math.cos(Math.toRadians(angle)));
			}
		}
	}
	/**
	 * nSquare stores the rectangle as four line segments (eight vertices, each corner repeated).
	 * It spans the centre plus and minus each radius.
	 */
	public void InitSquare()//构造大圆的最大外接矩形－－ 一边无空隙跟圆连接四点（去掉上面一个点），另一边两点为各三角形顶点（2+3+3）
	{
		float x1, x2, y1, y2;
		x1 = nVertex[0] - v_rx;
		x2 = nVertex[0] + v_rx;
		y1 = nVertex[1] - v_ry;
		y2 = nVertex[1] + v_ry;
		nSquare = new float[]{x1, y1, mBiasZ, x2, y1, mBiasZ, x2, y1, mBiasZ, x2, y2, mBiasZ, x2, y2, mBiasZ, x1, y2, mBiasZ, x1, y2, mBiasZ, x1, y1, mBiasZ};
	}
	/**
	 * Callers pass their zoom divided by 20. Each handle is a square of half-side edge1*zoom
	 * centred on one corner, with i choosing the x1 or x2 side and j choosing y1 or y2. The
	 * handles sit 0.001 higher in z than the bubble.
	 */
	public void InitFourSquare(float zoom)//构造拉框四角的4个正方形
	{
		float x1, x2, y1, y2, w = edge1 * zoom;
		float[] restX = new float[]{nVertex[0] - v_rx, nVertex[0] + v_rx};
		float[] restY = new float[]{nVertex[1] - v_ry, nVertex[1] + v_ry};
		for(int i = 0; i < 2; i++)
			for(int j = 0; j < 2; j++)
			{
				x1 = restX[i] - w;
				x2 = restX[i] + w;
				y1 = restY[j] - w;
				y2 = restY[j] + w;
				nQuaterSquare[i][j] = new float[]{x1, y1, mBiasZ + 0.001f, x2, y1, mBiasZ + 0.001f, x2, y2, mBiasZ + 0.001f, x1, y2, mBiasZ + 0.001f};
			}
	}
		
	
	public void move(float x, float y, float width, float height, float mRatio, float zoom, float ratio)//mRatio:屏幕比例
	{
		if(configFlag == 1)//选中才触发OK
		{
			float dst_vx, dst_vy, dst_rx = 0, dst_ry = 0;//拉升后的目标中心和半径
			// A drag of x pixels across a view width pixels wide moves the centre by the same
			// fraction of the canvas width 2*zoom*mRatio. After that, the vertices, rectangle and
			// handles are rebuilt.
			if(nLasheng == 0)//移动
			{
				v_x += (2 * zoom * mRatio * (x / width));
				v_y += ((2 * zoom * (y / height)));
				//气泡每个顶点移动
				nVertex[0] = v_x - mBaseX;
				nVertex[1] = v_y - mBaseY;
				nVertex[2] = mBiasZ;
				for(int angle = 0, i = 3; angle <= 360; angle += angleSpan, i += 3)
				{
					nVertex[i] = (float)(v_x + v_rx * Math.sin(Math.toRadians(angle))) - mBaseX;
					nVertex[i + 1] = (float)(v_y + v_ry * Math.cos(Math.toRadians(angle))) - mBaseY;
					nVertex[i + 2] = mBiasZ;
				}
				InitSquare();//重新构造外接矩形
				InitFourSquare(zoom / mHeightOfCanvas);//重新构造拉框
			}
			else//拉升
			{
				 // Stretching keeps the opposite edges fixed. The centre moves by half the drag,
				 // and the radius changes by the other half, with a sign set by the corner. For
				 // example, dragging the bool1 corner (centre minus rx, plus ry) 2 units in x
				 // moves v_x by 1 and shrinks v_rx by 1, so v_x+v_rx is unchanged.
				 dst_vx = v_x + (2 * zoom * mRatio * (x / width)) / 2;
				 dst_vy = v_y + (2 * zoom * (y / height)) / 2;
				 
				 // Corners are checked in order from 1 to 4, so if several handles were hit the
				 // first one wins. If none is set, both targets stay 0.
				 if(bool1)
				 {
				 	dst_rx = v_rx - (2 * zoom * mRatio * (x / width)) / 2;
				 	dst_ry = v_ry + (2 * zoom * (y / height)) / 2;
				 }
				 else if(bool2)
				 {
				 	dst_rx = v_rx + (2 * zoom * mRatio * (x / width)) / 2;
				 	dst_ry = v_ry + (2 * zoom * (y / height)) / 2;
				 }
				 else if(bool3)
				 {
				 	dst_rx = v_rx + (2 * zoom * mRatio * (x / width)) / 2;
				 	dst_ry = v_ry - (2 * zoom * (y / height)) / 2;
				 }
				 else if(bool4)
				 {
				 	dst_rx = v_rx - (2 * zoom * mRatio * (x / width)) / 2;
				 	dst_ry = v_ry - (2 * zoom * (y / height)) / 2;
				 }
				 // Each axis is accepted or rejected on its own, between mLimitSize*ratio and the
				 // canvas width for x or height for y. A rejected axis keeps both its centre and
				 // its radius.
				 if(dst_rx > mLimitSize * ratio && dst_rx < mPicWidth)//有最大和最小限制
				 {
				 	v_x = dst_vx;
				 	v_rx = dst_rx;
				 }
				 if(dst_ry > mLimitSize * ratio && dst_ry < mPicHeight)
				 {
				 	v_y = dst_vy;
				 	v_ry = dst_ry;
				 }
					//气泡每个顶点移动
				nVertex[0] = v_x - mBaseX;
				nVertex[1] = v_y - mBaseY;
				nVertex[2] = mBiasZ;
				for(int angle = 0, i = 3; angle <= 360; angle += angleSpan, i += 3)
				{
					nVertex[i] = (float)(v_x + v_rx * Math.sin(Math.toRadians(angle))) - mBaseX;
					nVertex[i + 1] = (float)(v_y + v_ry * Math.cos(Math.toRadians(angle))) - mBaseY;
					nVertex[i + 2] = mBiasZ;
				}
				InitSquare();
				InitFourSquare(zoom / mHeightOfCanvas);//重新构造拉框
			}
		}
	}
	public void drawSelf(GL10 gl, float mRatio, int[] texture)//绘制
	{
		// 360/9+1 = 41 rim points plus the centre gives 42 fan vertices, matching what InitCycle
		// and move fill.
		int numOfVertex = 360 / angleSpan + 1, j = 0, i = 0, angle = 0;
		float[] tmpQuater2 = new float[(numOfVertex + 1) * 3];
		float[] tmpText2 = new float[(numOfVertex + 1) * 2];
		tmpText2[0] = nText[0];
		tmpText2[1] = nText[1];
		tmpQuater2[0] = nVertex[0];
		tmpQuater2[1] = nVertex[1];
		tmpQuater2[2] = nVertex[2];
		for(angle = 0, i = 3, j = 2; angle <= 360; angle += angleSpan, i += 3, j += 2)
		{
			tmpText2[j] = nText[j];
			tmpText2[j + 1] = nText[j + 1];
			tmpQuater2[i] = nVertex[i];
			tmpQuater2[i + 1] = nVertex[i + 1];
			tmpQuater2[i + 2] = nVertex[i + 2];
		}
		
		// The buffers are rebuilt from copies on every draw, so they reflect the latest nVertex
		// and nText.
		textBuffer = tBufferUtil.fTextBuffer(tmpText2);
		quaterBuffer = qBufferUtil.fQuaterBuffer(tmpQuater2);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if(configFlag == 0){
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);//不透明
		}else{
			gl.glColor4f(1.0f, 1.0f, 1.0f, 0.7f);//选中时半透明
		}
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quaterBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, numOfVertex + 1);//每个点都设置了贴图位置，并且都有点
		
		// The frame quad takes vertices 0, 1, 3 and 5 of nSquare, giving (x1,y1), (x2,y1), (x2,y2)
		// and (x1,y2), and draws them as a fan with texture[2]. It leaves texture[1] bound
		// afterwards.
		if(configFlag == 1 && sketchShow == 1){//选中且显示边框时绘制外框
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[2]);//纹理ID
			    float[] tmpVertex = new float[12], tmpText = new float[] {0, 0, 1, 0, 1, 1, 0, 1};
			    textBuffer = tBufferUtil.fTextBuffer(tmpText);
			    tmpVertex[0] = nSquare[0];
			    tmpVertex[1] = nSquare[1];
			    tmpVertex[2] = nSquare[2];
			    tmpVertex[3] = nSquare[3];
			    tmpVertex[4] = nSquare[4];
			    tmpVertex[5] = nSquare[5];
			    tmpVertex[6] = nSquare[9];
			    tmpVertex[7] = nSquare[10];
			    tmpVertex[8] = nSquare[11];
			   	tmpVertex[9] = nSquare[15];
			    tmpVertex[10] = nSquare[16];
			    tmpVertex[11] = nSquare[17];
			    quaterBuffer = qBufferUtil.fQuaterBuffer(tmpVertex);
			
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quaterBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);//每个点都设置了贴图位置，并且都有点
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[1]);//纹理ID
		}
	}
	/**
	 * After any rebuild this equals nVertex[0].
	 */
	public float getX()
	{
		return v_x - mBaseX;
	}
	public float getY()
	{
		return v_y - mBaseY;
	}
	public float getRX()
	{
		return v_rx;
	}
	public float getRY()
	{
		return v_ry;
	}
	/**
	 * Hit-tests the bounding box of the ellipse, using absolute radii. While a stretch is in
	 * progress and trick is 0, the bubble stays selected even if the point has left the box.
	 */
	public int setConfigFlag(float d_x, float d_y, int flag, int trick)//设置选中标志
	{
		int returnFlag = 0;
		boolean bConfig;
		
		float tmpRX = (v_rx > 0)?v_rx:-v_rx;
		float tmpRY = (v_ry > 0)?v_ry:-v_ry;
		bConfig = isInSquare(d_x, d_y, nVertex[0], nVertex[1], tmpRX, tmpRY);
		bConfig = (nLasheng == 1 && trick == 0)?true:bConfig;
		if(bConfig){
			configFlag = 1;
			returnFlag = 1;
		}else{
			configFlag = 0;
			returnFlag = 0;
		}
		return returnFlag;
	}
	public int getConfigFlag()
	{
		return configFlag;
	}
	public void changeConfigFlag(int config)
	{
		configFlag = config;
	}
	/**
	 * The comparisons are strict, so a point exactly on an edge counts as outside.
	 */
	public boolean isInSquare(float d_x, float d_y, float x, float y, float rx, float ry)//不带z轴的正方形
	{
		float x1 = x - rx, x2 = x + rx, y1 = y - ry, y2 = y + ry;
	
		if(d_x > x1 && d_x < x2 && d_y > y1 && d_y < y2)
			return true;
		return false;
	}
	/**
	 * This is x²/rx² + y²/ry² < 1 multiplied through by rx²ry², which avoids division. For
	 * example, with rx 2, ry 1 and a point offset (1, 0.5): 1*1 + 4*0.25 = 2 < 4, so the point is
	 * inside.
	 */
	public int isInBoboShape(float d_x, float d_y)//点在椭圆形气泡内
	{
		float x1 = d_x - nVertex[0], y1 = d_y - nVertex[1];
		
		if(v_ry * v_ry * x1 * x1 + v_rx * v_rx * y1 * y1 < v_rx * v_rx * v_ry * v_ry)
			return 1;
		return 0;
	}
	public void setLashengFlag(float d_x, float d_y, float zoom, int flag)//拉升标志
	{
		if(configFlag == 1)
		{
			// Each corner's hit square has half-side 1.8 times edge1*zoom. y1 is the centre plus
			// ry, so bool1 to bool4 are the corners (x1,y1), (x2,y1), (x2,y2) and (x1,y2).
			float x1, x2, y1, y2, w = edge1 * zoom * 1.8f;
			x1 = nVertex[0] - v_rx;
			x2 = nVertex[0] + v_rx;
			y1 = nVertex[1] + v_ry;
			y2 = nVertex[1] - v_ry;
			bool1 = isInSquare(d_x, d_y, x1, y1, w, w);
			bool2 = isInSquare(d_x, d_y, x2, y1, w, w);
			bool3 = isInSquare(d_x, d_y, x2, y2, w, w);
			bool4 = isInSquare(d_x, d_y, x1, y2, w, w);
			
			// Any call that hits no corner, or passes a flag of 0 or less, clears stretching,
			// which switches move back to translation.
			if(bool1 || bool2 || bool3 || bool4)
				nLasheng = (flag > 0)?1:0;
			else
				nLasheng = 0;
		}
	}
	public void multiTouchZoom(float ratio, float zoom, float ratio2)//多点触屏方式缩放
	{
		if(configFlag == 1)//选中才触发
		{
			// Scales both radii around a fixed centre. The whole step is dropped if either radius
			// would leave the range. For example, v_rx 4 with ratio 1.5 gives 6, which is accepted
			// only if it lies between mLimitSize*ratio2 and mPicWidth.
			float dst_rx = v_rx * ratio, dst_ry = v_ry * ratio;
			
			if(dst_rx < mLimitSize * ratio2 || dst_ry < mLimitSize * ratio2 || 
					dst_rx > mPicWidth || dst_ry > mPicHeight)
				return;
			v_rx = dst_rx;
			v_ry = dst_ry;
			//气泡每个顶点移动
			nVertex[0] = v_x - mBaseX;
			nVertex[1] = v_y - mBaseY;
			nVertex[2] = mBiasZ;
			for(int angle = 0, i = 3; angle <= 360; angle += angleSpan, i += 3)
			{
				nVertex[i] = (float)(v_x + v_rx * Math.sin(Math.toRadians(angle))) - mBaseX;
				nVertex[i + 1] = (float)(v_y + v_ry * Math.cos(Math.toRadians(angle))) - mBaseY;
				nVertex[i + 2] = mBiasZ;
			}
			InitSquare();
			InitFourSquare(zoom / mHeightOfCanvas);//重新构造拉框
		}
	}
	public void setSketchShow(int show)
	{
		sketchShow = show;
	}
	//x,y,radius 标签裁剪文件中气泡百分比
	public void getXYR(float[] xyr, float zoom, float picRatio, float Ratio)
	{
		// Inverts the InitCycle mapping: adding back the offset and dividing by the canvas size
		// recovers the passed fraction. For example, v_x 5, zoom 10 and mRatio 0.5 give 0.5. The
		// third value is v_ry divided by 2*zoom times the stored mRatio.
		if(flagFlag == 1){
			xyr[0] = (v_x + mPianyiX) / (2 * zoom * mRatio);
			xyr[1] = (v_y - mPianyiY) / (2 * zoom);
			xyr[2] = v_ry / (2 * zoom * mRatio);
		}else{
			// Recomputes the same fitted image size as InitCycle from the given ratios. The
			// returned centre is therefore a fraction of the image rather than of the canvas.
			float picW = 0, picH = 0;
			if(picRatio > Ratio){
				picW = zoom * Ratio;
				picH = picW / picRatio;
			}else{
				picH = zoom;
				picW = picH * picRatio;
			}
			xyr[0] = (v_x + mPianyiX) / (2 * picW);
			xyr[1] = (v_y + mPianyiY) / (2 * picH);
			xyr[2] = v_ry / (2 * zoom * mRatio);
		}
	}
}
