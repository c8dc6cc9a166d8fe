/*
 * Renders a picture as one textured quad with bubble regions drawn over it, on a GLSurfaceView
 * render thread. In play mode the BoboArea objects in listBobo draw themselves. In config mode the
 * editable BoboShape objects in listBoboConfig are drawn instead. A comma-separated params string
 * (a count, four floats per bubble, optionally one trailing amplitude) is parsed into param, and
 * onSurfaceCreated, setTextBitmap and setParams rebuild both lists from it. Picture swaps are
 * two-stage: setBitmap or changeTexture only raises mPreChangeText, and onDrawFrame later uploads
 * the texture on the GL thread. Touch methods map screen pixels into canvas units through
 * mBaseZoom, mZoom, the entity offsets and bHeight, and getXYR turns shapes back into the
 * normalized params format.
 */
package cn.renrira.mshaking.sdk.opengl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.text.TextUtils;

import cn.renrira.mshaking.sdk.opengl.tools.BoboArea;
import cn.renrira.mshaking.sdk.opengl.tools.BoboShape;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;
import cn.renrira.mshaking.sdk.opengl.tools.QuaterBufferUtil;
import cn.renrira.mshaking.sdk.opengl.tools.TextBufferUtil;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NewGLRender implements GLSurfaceView.Renderer{
	/**
	 * Camera distance at which the picture fits, set by the alignment rules. Each frame translates
	 * z by -(mBaseZoom - mZoom), and the frustum has near plane 1 and half-height 1, so mBaseZoom
	 * - mZoom is also the visible half-height in canvas units.
	 */
	float mBaseZoom = 0f;
	private Bitmap mbitmap;
	public final static int RENDER_CONFIG_MODE = 0;
	public final static int RENDER_PLAY_MODE = 1;
	
	public static final int MAX_NUMBER_OF_BOBO = 12; 
	
	int mWidth, mHeight;//屏幕宽和高
	/**
	 * The picture quad spans ±mHeightOfCanvas vertically and ±mHeightOfCanvas*mPicRatio
	 * horizontally; it is static, so every instance shares it.
	 */
	static float mHeightOfCanvas = 20.0f;//这个值乘以2会是画布的高
	
	float mRatio; //屏幕宽高比
	
	int mLoadBitmap = 0;
	/**
	 * Set by onDrawFrame from mPreChangeText and cleared once setTextBitmap has uploaded the new
	 * picture.
	 */
	int mChangeText = 0;
	/**
	 * One-shot flag raised by setTextBitmap or BoOneTime; the next frame that has a bitmap clears
	 * it and gives every BoboArea a random wobble point.
	 */
	int mBoOneTime = 0;
	
	/**
	 * Index into listBoboConfig of the shape that move, multiTouchZoom, setSketchShow and
	 * getPositionXY act on; the zoom, sketch and position methods check it against the list size
	 * first.
	 */
	int boboChosed = 0;
	
	int mRenderMode = RENDER_PLAY_MODE; 
	String mParam = ""; 
	
	float mPicRatio; //图片宽高比
	
	Point adjustPoint = new Point();
	
	FloatBuffer quaterBuffer;
	FloatBuffer textBuffer;
	
	int count = 0; //泡泡数量
	
	/**
	 * Slot 0 holds the picture, slot 1 m_bobo_Bitmap (bound before config shapes draw), slot 2
	 * m_quater_Bitmap; -1 means no name has been generated yet.
	 */
	int[] texture = {-1, -1, -1}; //图片纹理ID
	
	/**
	 * Four floats per bubble as parsed from the params string; consumers use 1 - second value as
	 * y, and parseParam makes the third and fourth non-negative.
	 */
	float[] param = null;
	float mZoom = 0.0f;
	/**
	 * Target zoom moved in steps of 5 by zoomIn and zoomOut, each gated on being within 0.45 of
	 * mZoom.
	 */
	float mTarZoom = 0.0f;
	float entityX = 0.0f; //整个图形的X偏移量
	float entityY = 0.0f; //整个图形的Y偏移量 
	float pHeight = 704f;      //图片高（即当前正在渲染的图片高）
	float pWidth = 396f;       //图片宽
	
	/**
	 * Texture-coordinate bounds that crop the padded bitmap back to the picture with equal margins
	 * on each side; e.g. a 396-wide picture in a 512-wide texture gives float_x = 116/1024 ≈ 0.113
	 * and float_xb ≈ 0.887.
	 */
	float float_x, float_y, float_xb, float_yb;
	/**
	 * Difference between the height passed in and the real surface height from onSurfaceChanged;
	 * touch mapping divides y by mHeight - bHeight, which is the surface height.
	 */
	float bHeight = 0.0f;
	
	/**
	 * Amplitude passed to BoboArea.setFudu; replaced by a single trailing params value or by
	 * setFuduX, which keeps x and y equal.
	 */
	float fudu_x = 0.28f; //泡泡幅度 X
	float fudu_y = 0.28f; //泡泡幅度 Y
	
	/**
	 * Size of the texture actually uploaded (padded when the bitmap is not power-of-two);
	 * pWidth/dstw and pHeight/dsth give the share of it the picture fills.
	 */
	float dstw = 0.0f;
	float dsth = 0.0f;
	
	/**
	 * Pan bounds used by move; only the non-width-aligned branch sets them, so in width-aligned
	 * mode they keep earlier values, initially 0.
	 */
	float limitX = 0.0f;
	float limitY = 0.0f;
	
	boolean mAlignedByWidth = false;
	
	QuaterBufferUtil qBufferUtil = new QuaterBufferUtil();
	TextBufferUtil tBufferUtil = new TextBufferUtil();
	
	Vector<BoboArea> listBobo = new Vector<BoboArea>();
	Vector<BoboShape> listBoboConfig = new Vector<BoboShape>();
	
	/**
	 * Index 0 is a change flag that onDrawFrame clears; index 1 is the mode in force before the
	 * last setRenderMode call.
	 */
	volatile int[] mRenderModeChange = {0,0};
	
	/**
	 * Scratch arrays refilled every frame so onDrawFrame allocates no new coordinate arrays.
	 */
	float[] tmpVertex = new float[12];
	float[] tmpText = new float[8];
	
	private WaterFallMovingState mMovingState = null;
	
	/**
	 * Hide handshake: an upload with a moving state sets bNeedHideStaticPictures, the next frame
	 * calls hideStaticImage and sets bHidePictures, and getHideState reads and clears that.
	 */
	boolean bNeedHideStaticPictures = false;
	boolean bBackColorTransParent = false;
	boolean bHidePictures = false;
	
	/**
	 * When a moving state is set, true makes each frame only clear the surface and sleep 80 ms.
	 */
	boolean bSleep = false;
	
	private boolean isPause = false;
	
	private Runnable mStopCallback = null;
	
	public NewGLRender() {}
	
	
	private int mSurfaceCreatedFirst = 0; //0表示还没创建，1表示onSurfaceCreated已完成，2表示之后setTextBitmap也已执行过
	/**
	 * Written by setBitmap/changeTexture on any thread; onDrawFrame moves it to mChangeText so the
	 * upload happens on the GL thread.
	 */
	private int mPreChangeText = 0;
		
	/*实例化渲染对象，需要指定屏幕高度，屏幕宽度，图片宽度，图片高度，泡泡的个数，偏移量，缩放，泡泡参数和图片*/
	public NewGLRender(Context mContext, int height, int width, 
							int pictureWidth, int pictureHeight,
							int num,
							float w_X, float w_Y, float zoom,
							String params,
							Bitmap picture,
							boolean bWidthAlignment)
	{
		// Only stores values; GL objects are created later in onSurfaceCreated.
		resetGLRenderParams(height, width, pictureWidth, pictureHeight, num, w_X, w_Y, zoom, params, picture, bWidthAlignment);
	}
	
	/**
	 * @param height 屏幕高
	 * @param width 屏幕宽
	 * @param pictureWidth 图片宽
	 * @param pictureHeight 图片高
	 */
	public void resetGLRenderParams(int height, int width,
			int pictureWidth, int pictureHeight, int num, float w_X, float w_Y,
			float zoom, String params, Bitmap picture, boolean bWidthAlignment){
		// parseParam below reassigns count from the params string, so this value is replaced.
		this.count = num;
		this.entityX = w_X;
		this.entityY = w_Y;
		this.mZoom = zoom;
		
		this.mParam = params;
		parseParam(params);
		
		this.mPicRatio = (float) pictureWidth / pictureHeight;  
		this.mRatio =  (float) width / height;
		
		this.mWidth = width;
		this.mHeight = height;
		this.pWidth = pictureWidth;
		this.pHeight = pictureHeight;
		
		this.mbitmap = picture;
		
		this.mAlignedByWidth = bWidthAlignment;
		
		// Width-aligned picks the smaller distance, so the picture covers the screen; otherwise
		// the larger, so the whole picture fits. E.g. picture ratio 1.0 on a 0.5 screen: fit gives
		// 20*(1/0.5) = 40, visible half-width 40*0.5 = 20 equals the picture's; cover gives 20,
		// filling the height and cropping the width.
		if (mAlignedByWidth){
			if (mPicRatio < mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
		} else{
			if (mPicRatio > mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
			
			limitX = mHeightOfCanvas * mPicRatio;
			limitY = mHeightOfCanvas;
		}
	}
	
	public void setScreenOffset(float offetX, float offetY){
		this.entityX = offetX;
		this.entityY = offetY;
	}
	
	public void setZoom(float zoom){
		this.mZoom = zoom;
	}
	
	public void setScreenOffsetAndZoom(float offsetX, float offsetY, float zoom){
		this.entityX = offsetX;
		this.entityY = offsetY;
		this.mZoom = zoom;
	}
	
	/**
	 * Recomputes ratios and mBaseZoom only; bubble lists and texture crop are left as built, and a
	 * later setParams or setTextBitmap rebuilds the lists with the new values.
	 */
	public void setScreenSize(int width, int height, int pictureWidth, int pictureHeight, boolean bWidthAlignment){
		this.mRatio =  (float) width / height;
		this.mWidth = width;
		this.mHeight = height;
		this.mPicRatio = (float) pictureWidth / pictureHeight;  
		this.pWidth = pictureWidth;
		this.pHeight = pictureHeight;
		
		mAlignedByWidth = bWidthAlignment;
		
		if (mAlignedByWidth){
			if (mPicRatio < mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
		} else{
			if (mPicRatio > mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
			
			limitX = mHeightOfCanvas * mPicRatio;
			limitY = mHeightOfCanvas;
		}
	}
	
	/**
	 * Reuses the stored picture size, truncated to int.
	 */
	public void setScreenSizeWithOutPicSize(int width, int height, boolean bWidthAlignment){
		setScreenSize(width, height, (int)pWidth, (int)pHeight, bWidthAlignment);
	}
	
	public void setParams(String params){
		// An empty string splits to one empty token, parseInt throws, and count becomes 0.
		if (TextUtils.isEmpty(params)){ 
			params = "";
		}
		
		this.mParam = params;
		parseParam(params);
		
		synchronized (listBobo) {
			listBobo.clear();
			for (int m = 0; m < this.count; m++){
				// Second value is flipped with 1 - y, matching the flip getXYR applies when
				// writing params back.
				BoboArea bobo = new BoboArea(param[m * 4 + 0], 1f - (float)param[m * 4 + 1], param[m * 4 + 2], param[m * 4 + 3],
						mRatio, mPicRatio, 
						pWidth / (float)dstw,
						pHeight / (float)dsth,
						1);
				// Bubbles outside the picture frame of ±20*mPicRatio by ±20 are dropped from play
				// mode but are kept as config shapes below.
				if (1 == bobo.isInPicFrame(mHeightOfCanvas * mPicRatio, mHeightOfCanvas))
					listBobo.add(bobo);
			}
		}
		
		synchronized (listBoboConfig) {
			listBoboConfig.clear();
			for (int m = 0; m < this.count; m++){
				BoboShape bobo = new BoboShape(param[m * 4 + 0], 1f - (float)param[m * 4 + 1], param[m * 4 + 2], param[m * 4 + 3],
						mRatio, mPicRatio, 
						this.entityX,
						this.entityY, 
						this.mBaseZoom, 
						0
						);
				this.listBoboConfig.add(bobo);
				// The first shape is flagged on every iteration, so after the loop shape 0 is the
				// selected one and boboChosed points to it.
				this.listBoboConfig.get(0).changeConfigFlag(1);		
				boboChosed = 0;
			}
			// With no bubbles, config mode still gets one selected default shape centred at (0.5,
			// 0.33) with radii 0.14.
			if (count == 0){
				//设置一个默认的泡泡
				this.listBoboConfig.add(new BoboShape(   0.5f, 
														  0.33f, 
														  0.14f, 
														  0.14f, 
														  mRatio, 
														  mPicRatio, 
														  this.entityX,
														  this.entityY, 
														  this.mBaseZoom, 
														  0
														));
				this.listBoboConfig.get(0).changeConfigFlag(1);
				boboChosed = 0;
			}
		}
	}
	
	/**
	 * Takes effect on the render thread: onDrawFrame promotes mPreChangeText and then calls
	 * setTextBitmap.
	 */
	public void setBitmap(Bitmap newBitmap){
		this.bNeedHideStaticPictures = false;
		this.bHidePictures = false;
		mbitmap = newBitmap;
		mPreChangeText = 1; //setText
	}
	
	/**
	 * 仅仅只是替换图片引用，不重建纹理
	 * @param newBitmap
	 */
	public void onlySetBitmap(Bitmap newBitmap){
		// No flag is raised, so the uploaded texture is unchanged until the next setTextBitmap or
		// surface creation.
		mbitmap = newBitmap;
	}
	
	public void setRenderMode(int mode){
		int org_mode = mRenderMode;
		mRenderMode = mode;
		if (org_mode != mRenderMode){
			mRenderModeChange[0] = 1;
		} 
		// The previous mode is recorded even when the mode did not change.
		mRenderModeChange[1] = org_mode; 
	}
	
	public int getRenderMode(){
		return mRenderMode;
	}
	
	public float[] getParamInFloat(){
		return param;
	}
	
	public float getPicRatio(){
		return mPicRatio;
	}
	
	public void setMovingStateInterface(WaterFallMovingState wif){
		mMovingState = wif;
	}
	
	public WaterFallMovingState getMovingStateInterface(){
		return mMovingState;
	}
	
	public boolean getHideState(){
		// Read-and-clear: returns true once after the render thread has called hideStaticImage.
		boolean bool = bHidePictures == true ? true : false;
		bHidePictures = false;
		return bool;
	}
	public void GLSleep(boolean bool) {
		bSleep = bool;
	}
	public void pause() {
		// While paused, each frame clears to transparent black and sleeps 80 ms instead of
		// drawing.
		isPause = true;
	}
	
	public void resume() {
		isPause = false;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (isPause) {
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			try {
				Thread.sleep(80);
			}catch(InterruptedException e) {
				
			}
			return ;
		}
		
		// Sleep mode applies only with a moving state; it also marks the background transparent
		// for later frames.
		if (mMovingState != null && bSleep == true) {
			bBackColorTransParent = true;
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			
			try {
				Thread.sleep(80);
			}catch(InterruptedException e) {
			}
			return ;
		}else {
		    
			if (bBackColorTransParent) 
				gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			
			// Runs one frame after an upload; this flag is only raised on the branch where
			// mMovingState is non-null.
			if (this.bNeedHideStaticPictures) {
				this.bNeedHideStaticPictures = false;
				this.bHidePictures = true;
				mMovingState.hideStaticImage();
			}
			
			// Second stage of the picture swap, moving the request flag from
			// setBitmap/changeTexture into mChangeText.
			if (mPreChangeText == 1) {
				mPreChangeText = 0;
				mChangeText = 1;
			}
			
			if (mMovingState != null) {
                // The upload waits until the moving state reports 0 (SCROLL_STATE_IDLE); while it
                // scrolls or flings, mChangeText stays 1 and is retried each frame.
                if (mMovingState.getMovingState() == 0 && mChangeText == 1) {
                    mChangeText = 0;            
                    setTextBitmap(gl);
                    this.bNeedHideStaticPictures = true;
                }
            }else {
                if (1 == mChangeText) {
                    mChangeText = 0;
                    setTextBitmap(gl);
                    bBackColorTransParent = true;
                }
            }
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glLoadIdentity();
			// Moves the camera back by mBaseZoom - mZoom and shifts the whole picture by the pan
			// offsets.
			gl.glTranslatef(entityX, entityY, (-mBaseZoom + mZoom));
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
	
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// Uploaded bitmaps have their top row at t = 0, so the bottom vertices take float_yb
			// and the top ones float_y.
			tmpText[0] = float_x;
			tmpText[1] = float_yb;
			tmpText[2] = float_x;
			tmpText[3] = float_y;
			tmpText[4] = float_xb;
			tmpText[5] = float_y;
			tmpText[6] = float_xb;
			tmpText[7] = float_yb;
				
			textBuffer = tBufferUtil.fTextBuffer(tmpText);
	
			// Four corners in fan order: bottom-left, top-left, top-right, bottom-right, matching
			// the texture coordinates above.
			tmpVertex[0] = -mHeightOfCanvas * mPicRatio;
			tmpVertex[1] = -mHeightOfCanvas;
			tmpVertex[2] = 0.0f;
			tmpVertex[3] = -mHeightOfCanvas * mPicRatio;
			tmpVertex[4] = mHeightOfCanvas;
			tmpVertex[5] = 0.0f;
			tmpVertex[6] = mHeightOfCanvas * mPicRatio;
			tmpVertex[7] = mHeightOfCanvas;
			tmpVertex[8] = 0.0f;
			tmpVertex[9] = mHeightOfCanvas * mPicRatio;
			tmpVertex[10] = -mHeightOfCanvas;
			tmpVertex[11] = 0.0f;
	
			quaterBuffer = qBufferUtil.fQuaterBuffer(tmpVertex);
	
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quaterBuffer);    
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);
	
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	
			// Random x, y in [0,1) map to canvas points in [-20,20)*mRatio by [-20,20); e.g. x =
			// 0.75 gives (30 - 20)*mRatio = 10*mRatio.
			if (mbitmap != null && mBoOneTime == 1) {
				float x = (float) Math.random();
				float y = (float) Math.random();
				mBoOneTime = 0;
	
				synchronized (listBobo) {
					for (int m = 0; m < this.listBobo.size(); m++) {
						if (this.listBobo.get(m) == null) {
							continue;
						}
						listBobo.get(m).setFudu((((2.0f
								* (float) mHeightOfCanvas * x - (float) mHeightOfCanvas)
								* mRatio) ),
								((2.0f * (float) mHeightOfCanvas * y - (float) mHeightOfCanvas)),
								this.fudu_x, this.fudu_y);
					}
				}
			}
	
			// The change flag is consumed here so a mode switch is seen by one frame only.
			if (mRenderModeChange[0] == 1) {
				mRenderModeChange[0] = 0;
				if (mRenderModeChange[1] == RENDER_CONFIG_MODE) {
				}
			}
	
			if (mRenderMode == RENDER_PLAY_MODE) {
				synchronized (listBobo) {
					// The first bubble whose drawSelf returns true fires the stop callback, and
					// the remaining bubbles are not drawn in this frame.
					for (int m = 0; m < listBobo.size(); m++) {
						boolean isStop = false;
						if (listBobo.get(m) != null)
							isStop = listBobo.get(m).drawSelf(gl, mPicRatio);
						if (isStop == true) {
							if (mStopCallback != null) {
								mStopCallback.run();
							}
							break;
						}
					}
				}
			} else {
				// Config shapes receive the whole texture array and draw with texture[1] bound
				// first.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[1]);
	
				synchronized (listBoboConfig) {
					for (int i = 0; i < listBoboConfig.size(); i++) {
						if (listBoboConfig.get(i) == null)
							continue;
						listBoboConfig.get(i).drawSelf(gl, mRatio, texture);
					}
				}
			}
	
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}

	}
	
	public void setOnStopCallback(Runnable callback) {
		mStopCallback = callback;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The frustum spans ±ratio by ±1 at near plane 1, so at distance d the view covers
		// ±d*ratio by ±d, the basis of the touch mappings.
		float ratio = (float) width / height;
		this.bHeight = this.mHeight - height; 
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, -1, 1, 1, 1000); // 设置视景体范围
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f); // 设置清屏颜色
		gl.glEnable(GL10.GL_BLEND); // 打开混合功能
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); // 设置图片Alpha译码函数
		gl.glShadeModel(GL10.GL_SMOOTH); // 设置着色模型为平滑着色


		gl.glEnable(GL10.GL_DEPTH_TEST); // 启用深度测试
		gl.glClearDepthf(1f); // 设置深度测试缓存
		gl.glDepthFunc(GL10.GL_LEQUAL); // 设置深度测试类型
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		// Names are generated only while a slot is still -1, so later calls reuse the same three
		// names.
		if (texture[0] == -1 || texture[1] == -1 || texture[2] == -1) {
    		IntBuffer intBuffer = IntBuffer.allocate(3);
    		gl.glGenTextures(3, intBuffer);
    		texture = intBuffer.array();
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        
        //只有第一次创建时（mSurfaceCreatedFirst为0）才使用mbitmap作为纹理，之后mSurfaceCreatedFirst被设为1
        if (mbitmap != null && !mbitmap.isRecycled() && mSurfaceCreatedFirst == 0) { 
            // Non-power-of-two bitmaps are replaced by a padded copy of compatible size;
            // pWidth/pHeight keep the real picture size for cropping.
            if (!GLImage.isPOTBitmap(mbitmap.getWidth(), mbitmap.getHeight())) {
                pWidth = mbitmap.getWidth();
                pHeight = mbitmap.getHeight();
                Point pt = GLImage.getCompatibleSize(mbitmap.getWidth(), mbitmap.getHeight());
                mbitmap = GLImage.GetPOTHandledBitmap(mbitmap, pt.x, pt.y);
                dstw = pt.x;
                dsth = pt.y;
            } else {
                pWidth = mbitmap.getWidth();
                pHeight = mbitmap.getHeight();
                dstw = pWidth;
                dsth = pHeight;
            }
            // Half the padding as a fraction of the texture, e.g. (1024 - 704)/(2*1024) = 0.156
            // for a 704-high picture in a 1024 texture.
            float_x = (float)(dstw - pWidth) / ((float)dstw * 2);
            float_y = (float)(dsth - pHeight) / ((float)dsth * 2);   
            float_xb = 1.0f - float_x;
            float_yb = 1.0f - float_y;
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mbitmap, 0);
        } else {
            // After the first creation the picture comes from GLImage's shared bitmap, padded
            // again, or from GLImage.mLoadBitmap when there is none.
            if (GLImage.mBitmap != null) {
                Point pt = GLImage.getCompatibleSize(GLImage.getWidth(), GLImage.getHeight()); 
                GLImage.mPOTBitmap = GLImage.GetPOTHandledBitmap(GLImage.mBitmap, pt.x, pt.y);
                dstw = pt.x;  //这里的dstw和dsth表示大的图片的一个标杆
                dsth = pt.y;
                float_x = (float)(dstw - pWidth) / ((float)dstw * 2);
                float_y = (float)(dsth - pHeight) / ((float)dsth * 2);   
                float_xb = 1.0f - float_x;
                float_yb = 1.0f - float_y;
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, GLImage.mPOTBitmap, 0);
            } else {
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, GLImage.mLoadBitmap, 0);
            }
        }
		
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		


		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[1]);
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, GLImage.m_bobo_Bitmap, 0);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[2]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, GLImage.m_quater_Bitmap, 0);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		
		// Rebuilds both lists from param with the crop ratios just computed, since the surface or
		// picture may have changed.
		synchronized (listBobo) {
			listBobo.clear();
			for (int m = 0; m < this.count; m++) {
				BoboArea bobo = new BoboArea(param[m * 4 + 0],
						1f - (float) param[m * 4 + 1], param[m * 4 + 2],
						param[m * 4 + 3], mRatio, mPicRatio,
						pWidth/dstw, pHeight/dsth,
						1);
				if (1 == bobo.isInPicFrame(mHeightOfCanvas
						* mPicRatio, mHeightOfCanvas))
					listBobo.add(bobo);
			}
		}
		
		mSurfaceCreatedFirst = 1; //表示原始大图片buffer创建完毕
		
		synchronized (listBoboConfig) {
			listBoboConfig.clear();
			for (int m = 0; m < this.count; m++) {
				BoboShape bobo = new BoboShape(param[m * 4 + 0],
						1f - (float) param[m * 4 + 1], param[m * 4 + 2],
						param[m * 4 + 3], mRatio, mPicRatio, this.entityX,
						this.entityY, this.mBaseZoom - this.mZoom,
						0);
				this.listBoboConfig.add(bobo);
				this.listBoboConfig.get(0).changeConfigFlag(1);
				boboChosed = 0;
			}
			if (count == 0) {
				
				// 设置一个默认的泡泡
				this.listBoboConfig.add(new BoboShape(0.5f, 0.33f, 0.14f,
						0.14f, mRatio, mPicRatio, this.entityX, this.entityY,
						this.mBaseZoom - this.mZoom, 0));
				this.listBoboConfig.get(0).changeConfigFlag(1);
				boboChosed = 0;
			}
		}

	}
	
	/**
	 * Maps a screen point to canvas units: with D = mBaseZoom - mZoom = 20 and mWidth 1080, x =
	 * 540 gives (0.5*40 - 20)*mRatio - entityX = -entityX, and y = 0 gives 20 - entityY.
	 */
	public void setFudu(float x, float y, float bound_x, float bound_y){
		synchronized(listBobo){
			for (int m = 0; m < this.listBobo.size(); m++){
				if (listBobo.get(m) == null){
					continue;
				}
				listBobo.get(m).setFudu(
						((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
						-((float)(mBaseZoom - mZoom) * 2 * ((float)y - 0.0f) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) + (float)this.entityY)
						, bound_x, bound_y);
			}
		}
	}
	
	/**
	 * Same mapping as setFudu, using the stored amplitudes as bounds.
	 */
	public void setFuduByOne(float x, float y){
	    synchronized(listBobo){
	        for (int m = 0; m < this.listBobo.size(); m++){
	            this.listBobo.get(m).setFudu(
                        ((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
                        -((float)(mBaseZoom - mZoom) * 2 * ((float)y - 0.0f) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) + (float)this.entityY)
                        , fudu_x, fudu_y);
	        }
	    }
	}
	
	public void parseParam(String param_str) {
        String str[];

        // Expected format: count, then count groups of four floats, then optionally one amplitude.
        str = param_str.split(",");
        try {
            this.count = Integer.parseInt(str[0]);
            // Fewer than count*4 + 1 tokens makes the whole string count as zero bubbles.
            if (this.count * 4 + 1 > str.length)
                this.count = 0;
        } catch (NumberFormatException e) {
            this.count = 0;
        }
        this.param = new float[this.count * 4];
        int m = 0;
        try {
            for (m = 0; m < this.count * 4; m++) {
                float p = Float.parseFloat(str[m + 1]);
                // Within each group of four, the third and fourth values are stored as absolute
                // values.
                if (m % 4 > 1) {
                    param[m] = (p < 0 ? -p : p);
                } else {
                    param[m] = p;
                }
            }
            // After the loop m = count*4, so the amplitude is read only when exactly one token
            // follows the groups; e.g. "1,0.5,0.5,0.1,0.1,0.3" has 6 tokens and sets fudu 0.3.
            if (m + 1 == str.length - 1) {
                this.fudu_x = Float.parseFloat(str[m + 1]);
                this.fudu_y = this.fudu_x;
            }
        } catch (NumberFormatException e) {
            // A bad float mid-string zeroes count, so no bubbles are built even though param was
            // allocated.
            this.count = 0;
        }
    }
	
	public void removeAllBobo(){
		listBobo.clear();
	}
	
	public void setLoadingMode(){
		mLoadBitmap = 1;
	}
	
    /**
     * Same request as setBitmap: the swap is deferred to the render thread.
     */
    public void changeTexture(Bitmap bmp) {
	    this.bNeedHideStaticPictures = false;
        this.bHidePictures = false;
        this.mbitmap = bmp;
        mPreChangeText = 1;  //setText
    }
	
	private void setTextBitmap(GL10 gl) {
		// Fills slot 0 if onSurfaceCreated has not generated names yet.
		if (texture[0] == -1) {
			IntBuffer intBuffer = IntBuffer.allocate(1);
			gl.glGenTextures(1, intBuffer);
			texture[0] = intBuffer.get();
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		
		// count and param are rebuilt from the last params string (setParams or the constructor)
		// before the bubble lists are recreated.
		parseParam(this.mParam);
		
		//针对变换大图片
		if (mbitmap != null && !mbitmap.isRecycled() && !GLImage.isPOTBitmap(mbitmap.getWidth(), mbitmap.getHeight())) {
                pWidth = mbitmap.getWidth();
                pHeight = mbitmap.getHeight();
                
                Point pt = GLImage.getCompatibleSize(mbitmap.getWidth(), mbitmap.getHeight());
                mbitmap = GLImage.GetPOTHandledBitmap(mbitmap, pt.x, pt.y);               
                dstw = pt.x;
                dsth = pt.y;
		} else {
		    //onSurfaceCreated之后的第一次调用沿用已算好的尺寸
		    if (mSurfaceCreatedFirst != 1) {
	            dstw = mbitmap.getWidth();
	            dsth = mbitmap.getHeight();
	            
	            pWidth = dstw;
	            pHeight = dsth;
		    }	            	            
		}
		
		// After the first call following surface creation the state becomes 2, so later calls
		// measure the new bitmap themselves.
		if (mSurfaceCreatedFirst == 1) {
		    mSurfaceCreatedFirst = 2;
		}
		
		// Uses the picture size, not the padded texture size, so the quad keeps the picture's
		// shape.
		mPicRatio = (float)pWidth / pHeight;
		
		if (mAlignedByWidth){
			if (mPicRatio < mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
		} else{
			if (mPicRatio > mRatio) {
				mBaseZoom = mHeightOfCanvas * (mPicRatio / mRatio);
			} else {
				mBaseZoom = mHeightOfCanvas;
			}
			
			limitX = mHeightOfCanvas * mPicRatio;
			limitY = mHeightOfCanvas;
		}
		
		// Same crop formula as onSurfaceCreated, for the bitmap just uploaded.
		float_x = (float)(dstw - pWidth) / ((float)dstw * 2);
        float_y = (float)(dsth - pHeight) / ((float)dsth * 2);   
        float_xb = 1.0f - float_x;
        float_yb = 1.0f - float_y;
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mbitmap, 0);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
				
		synchronized (listBobo) {
			listBobo.clear();
			for (int m = 0; m < this.count; m++) {
				BoboArea bobo = new BoboArea(param[m * 4 + 0],
						1f - (float) param[m * 4 + 1], param[m * 4 + 2],
						param[m * 4 + 3], mRatio, mPicRatio,
						pWidth/dstw, pHeight/dsth,
						1);
				if (1 == bobo.isInPicFrame(mHeightOfCanvas
						* mPicRatio, mHeightOfCanvas))
					listBobo.add(bobo);
			}
		}
		this.mBoOneTime = 1; //这个值为1，会触发更新bobo的坐标等信息
		
		synchronized (listBoboConfig) {
			listBoboConfig.clear();
			for (int m = 0; m < this.count; m++) {
				// Config shapes get the current visible half-height, mBaseZoom - mZoom, so their
				// size matches the zoom in effect.
				BoboShape bobo = new BoboShape(param[m * 4 + 0],
						1f - (float) param[m * 4 + 1], param[m * 4 + 2],
						param[m * 4 + 3], mRatio, mPicRatio, this.entityX,
						this.entityY, this.mBaseZoom - this.mZoom,
						0);
				this.listBoboConfig.add(bobo);
				this.listBoboConfig.get(0).changeConfigFlag(1);
				boboChosed = 0;
			}
			if (count == 0) {
				
				// 设置一个默认的泡泡
				this.listBoboConfig.add(new BoboShape(0.5f, 0.33f, 0.14f,
						0.14f, mRatio, mPicRatio, this.entityX, this.entityY,
						this.mBaseZoom - this.mZoom, 0));
				this.listBoboConfig.get(0).changeConfigFlag(1);
				boboChosed = 0;
			}
		}
	}
	
	public void BoOneTime(){
		this.mBoOneTime = 1;
	}
	
	/**
	 * Returns 1 for the first bubble containing the mapped point, else 0.
	 */
	public int isInBoboArea(float x, float y){
		synchronized(listBobo){
			for (int i = 0; i < listBobo.size(); i++){
				if (listBobo.get(i) == null){
					continue;
				}
				if (1 == listBobo.get(i).isInBoboArea(
						((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
						-((float)(mBaseZoom - mZoom) * 2 * ((float)y - 0.0f) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) + (float)this.entityY)
						))
					return 1;
			}
			return 0;
		}
	}
	
	/**
	 * Same hit test against the config shapes.
	 */
	public int isInBoboShape(float x, float y){
		synchronized(listBoboConfig){
			for (int i = 0; i < listBoboConfig.size(); i++){
				if (listBoboConfig.get(i) == null)
					continue;
				if (1 == listBoboConfig.get(i).isInBoboShape(
						((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
						-((float)(mBaseZoom - mZoom) * 2 * ((float)y - 0.0f) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) + (float)this.entityY)
						))
					return 1;
			}
			return 0;
		}
	}
	
	public void setDrag(int isDragable){
		synchronized(listBobo){
			for (int i = 0; i < listBobo.size(); i++){
				if (listBobo.get(i) == null)
					continue;
				listBobo.get(i).setDrag(isDragable);
			}			
		}
	}
	
	public int getProgressByFudu(){
		// Maps amplitude 0.15..0.50 onto 0..100 and clamps it; e.g. 0.28 gives 100*0.13/0.35 ≈ 37.
		int progress = (int) (100.0f * (this.fudu_x - 0.15f) / 0.35f);
		if (progress > 100)
			progress = 100;
		if (progress < 0)
			progress = 0; 
		return progress;
	}
	
	public void setWobbleSpeed(float wobbleSpeed_Min, float wobbleSpeed_Max,
			float wobbleSpeed_zoom) {
		synchronized (listBobo) {
			for (int i = 0; i < listBobo.size(); i++) {
				if (listBobo.get(i) == null)
					continue;
				listBobo.get(i).setWobbleSpeed(wobbleSpeed_Min,
						wobbleSpeed_Max, wobbleSpeed_zoom);
			}
		}

	}
	
	public int getCountOfBoboShape(){	
		synchronized(listBoboConfig){
			return listBoboConfig == null ? 0 : listBoboConfig.size();
		}
	}

	public boolean isBoboShapeSelected(){
		boolean selected = false;
		synchronized(listBoboConfig){
			for (int i = 0; i < listBoboConfig.size(); i++){
				if (listBoboConfig.get(i) == null)
					continue;
				if (listBoboConfig.get(i).getConfigFlag() == 1){
					selected = true;
					break;
				}
			}
			return selected;
		}
	}
	
	public String debugTest(){
		// Reads only the first bubble.
		return listBobo.get(0).debugTest();
	}

	public String getParams(){
		// Count of config shapes, their normalized x, y, rx, ry, then both amplitude values.
		return getNumOfBobo() + "," + getXYR() + "," + getFudu();
	}
	
	
	public String getParamsWithoutFudu(boolean isUseBoboArea){
		// The count can come from the play-mode list, but the values always come from the config
		// shapes.
		return isUseBoboArea ?
				getNumOfBoboArea() + "," + getXYR() : 
				getNumOfBobo() + "," + getXYR();
	}
	
	 
	public String getXYR(){
		float[] f_tmp;
		synchronized(listBoboConfig){
			int c =  listBoboConfig.size();
			f_tmp = new float[ c * 4];
			for (int m = 0; m < c; m++){
				float x = listBoboConfig.get(m).getX();
				float y = listBoboConfig.get(m).getY();
				float rx = listBoboConfig.get(m).getRX();
				float ry = listBoboConfig.get(m).getRY();
				float w = mHeightOfCanvas * mPicRatio;
				float h = mHeightOfCanvas;
				// Inverse of the params mapping: canvas x in [-w, w] becomes [0, 1] and y is
				// flipped; with w = 11.25, x = 0 gives 0.5 and rx = 3.15 gives 0.14.
				x = (x + w) / (2.0f * w); 
				y = (y + h) / (2.0f * h);
				rx = rx / (2.0f * w);
				// Both radii are normalized by the picture width.
				ry = ry / (2.0f * w);
				f_tmp[m * 4 + 0] = x;
				f_tmp[m * 4 + 1] = 1.0f - y;
				f_tmp[m * 4 + 2] = rx;
				f_tmp[m * 4 + 3] = ry;
			}
		}
		return arrayToString(f_tmp);
	}
	
	public int getNumOfBobo(){
		return listBoboConfig.size();
	}

	public int getNumOfBoboArea(){
		return listBobo.size();
	}
	
	public float getEntityX(){
		return entityX;
	}
	
	public float getEntityY(){
		return entityY;
	}
	
	public float getZoom(){
		return mZoom;
	}
	
	public String getFudu(){
		return this.fudu_x + "," + this.fudu_y;
	}
	public float getFuduX() {
	    return this.fudu_x;
	}
	public void setFuduX(float fuduX) {
	    this.fudu_x = fuduX;
	    this.fudu_y = this.fudu_x;
	}

	public void move(float x, float y){
		synchronized (listBoboConfig) {
			int flag = 0;
			for ( int i = 0; i < listBoboConfig.size(); i++){
				if (listBoboConfig.get(i) == null)
					continue;
				if (listBoboConfig.get(i).configFlag == 1){
					flag = 1;
					break;
				} 
			}
			// A selected shape is dragged; with none, the drag pans the picture.
			if (flag == 1)
				listBoboConfig.get(boboChosed).move(x, -y, 
					mWidth, mHeight, mRatio, mBaseZoom - mZoom,
					(mBaseZoom - mZoom)/ mBaseZoom
					);
			else {
				// Pixel delta to canvas units; e.g. D = 20, mRatio 0.5625, mWidth 1080, x = 108
				// gives 0.1*2*20*0.5625 = 2.25.
				float eX = entityX + mRatio * 2.0f * (x / mWidth) * (mBaseZoom - this.mZoom);
				float eY = entityY - ((y - 0) / mHeight * 2.0f * (mBaseZoom - this.mZoom));
				// A move past the limit is dropped for that axis rather than clamped.
				if (Math.abs(eX) <= limitX)
					entityX = eX;
				if (Math.abs(eY) <= limitY)
					entityY = eY;
			}
		}
	}
	
	public void setConfigFlag(float x, float y, int mode){
		int flag = 0;
		// Walks from the last shape to the first, so the most recently added shape wins a hit.
		for ( int m = 0; m < listBoboConfig.size(); m++){
			if (listBoboConfig.get(listBoboConfig.size()-m-1) == null)
				continue;
			if ( 1 == listBoboConfig.get(listBoboConfig.size()-m-1).setConfigFlag(
					((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
					(float)(mBaseZoom - mZoom) * 2 * ((float)mHeight - (float)y - (float)bHeight) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) - (float)this.entityY,
					mode, flag) ){
				// After the first hit the point becomes (10000, 10000) and flag 1 is passed, so
				// later shapes get a far-away point.
				if (flag == 0){
					x = 10000f;
					y = 10000f;
					boboChosed = listBoboConfig.size()-m-1;
					flag = 1;
				}
			}
		}
	}

	public void setLashengFlag(float x, float y, int mode){
		// Zoom factor relative to the canvas; 1 when mZoom is 0 and mBaseZoom is 20.
		float inv_zoom = (mBaseZoom - mZoom) / mHeightOfCanvas;
		for ( int m = 0; m < listBoboConfig.size(); m++){
			if (listBoboConfig.get(m) == null)
				continue;
			listBoboConfig.get(m).setLashengFlag(
					((float)x / (float)mWidth * ((float)(mBaseZoom - mZoom) * 2) - (float)(mBaseZoom - mZoom)) * mRatio - entityX, 
					(float)(mBaseZoom - mZoom) * 2 * ((float)mHeight - (float)y - (float)bHeight) / ((float)mHeight - (float)bHeight) - (float)(mBaseZoom - mZoom) - (float)this.entityY,
					inv_zoom,
					mode);
		}
	}
	
	public int addBobo(){
		// Returns -1 once 12 shapes exist; otherwise 0 after adding one.
		if (listBoboConfig.size() >= MAX_NUMBER_OF_BOBO)
			return -1;
		synchronized(listBoboConfig){
			for ( int i = 0; i < listBoboConfig.size(); i++){
				if (listBoboConfig.get(i) == null)
					continue;
				listBoboConfig.get(i).changeConfigFlag(0);
			}
			// Every other shape is deselected, and the new default shape becomes selected and is
			// tracked by boboChosed.
			BoboShape boboshape = new BoboShape(   0.5f, 
					  0.33f, 
					  0.14f, 
					  0.14f, 
					  mRatio, 
					  mPicRatio, 
					  this.entityX, 
					  -this.entityY,
					  this.mBaseZoom - this.mZoom,
					  1);
			boboshape.changeConfigFlag(1);
			listBoboConfig.add(boboshape);
			boboChosed = listBoboConfig.size() - 1;
		}
		return 0;
	}
	
	public void deleteBobo(){
		synchronized(listBoboConfig){
			for ( int m = 0; m < listBoboConfig.size(); m++){
				// Removes only the first selected shape and points boboChosed back at index 0.
				if (listBoboConfig.get(m).configFlag == 1){
					boboChosed = 0;
					listBoboConfig.remove(m);
					break;
				}
			}
		}
	}
	
	public void zoomIn(){
	   // Zooms in only while the target distance stays above 6 and the previous step is nearly
	   // reached.
	   if ((- mBaseZoom + this.mTarZoom) < -6.0f && (this.mTarZoom - this.mZoom) < .45f)
	       mTarZoom = this.mTarZoom + 5.0f;
		
	}
	public void zoomOut(){
		// Zooms out only while the target distance stays below 95.
		if ((- mBaseZoom + this.mTarZoom) > -95.0f && (this.mTarZoom - this.mZoom) < .45f)
			mTarZoom = this.mTarZoom - 5.0f;
}	
	
	public void multiTouchZoomForPic(float mMltFlag){
		boolean flag = false;
			int boboConfigFlag = 0;
			if (boboChosed < listBoboConfig.size())
				boboConfigFlag = listBoboConfig.get(boboChosed).configFlag;
			// Picture zoom is skipped while a shape is selected, since pinch then targets the
			// shape.
			if (boboConfigFlag==1){
				flag = true;
			}
		if (flag == false){
			// The step shrinks as the view closes in; e.g. mBaseZoom 20, mZoom 0, flag 8 gives +2,
			// and the same flag at mZoom 10 gives +1.
			mZoom += (mMltFlag / 4 * ((mBaseZoom - mZoom) / mBaseZoom));
			// Keeps the camera at least 6 units away and never farther than mBaseZoom.
			if ((- mBaseZoom + mZoom) > -6.0f)
				mZoom = mBaseZoom - 6.0f;
			if (mZoom < 0.0f)
				mZoom = 0.0f;
			for (int i = 0; i < listBoboConfig.size(); i++){
				if (listBoboConfig.get(i) == null)
					continue;
				// Shapes are rescaled to the new visible half-height and their outline squares
				// rebuilt.
				listBoboConfig.get(i).multiTouchZoom(
						1.0f, 
						mBaseZoom - this.mZoom,
						(mBaseZoom - this.mZoom) / mBaseZoom
						);
				listBoboConfig.get(i).InitSquare();
				listBoboConfig.get(i).InitFourSquare((mBaseZoom - mZoom) / mHeightOfCanvas);
			}
		}
	}
	
	public void multiTouchZoom(float mMltFlag){
		if (boboChosed < listBoboConfig.size()){
			// The sketch is hidden while the selected shape is being scaled.
			listBoboConfig.get(boboChosed).setSketchShow(0);
			listBoboConfig.get(boboChosed).multiTouchZoom(
				mMltFlag, 
				mBaseZoom - this.mZoom,
				(mBaseZoom - this.mZoom) / mBaseZoom
				);			
		}
	}
	
	public void setSketchShow(int show){
		if (boboChosed < listBoboConfig.size())
			listBoboConfig.get(boboChosed).setSketchShow(show);
	}
	
	public int[] getPositionXY(){ 
		float xyr[] = new float[3];
		int position[] = new int[2];
		xyr[0] = 0.0f;
		xyr[1] = 0.0f;
		xyr[2] = 0.0f;
		position[0] = 0;
		position[1] = 0;
		synchronized(listBoboConfig){
			if (boboChosed < listBoboConfig.size())
				listBoboConfig.get(boboChosed).getXYR(xyr, mBaseZoom - mZoom, mPicRatio, mRatio);
		}
		
        // Flips y to screen-down orientation.
        xyr[1] = 1.0f - xyr[1]; //注意这里要减一下

        // With no selected shape the radius stays 0, and a default spot at (0.5, 0.6667) with
        // radius 0.14 is used.
        if (Float.compare(xyr[2], 0.0f) <= 0) {
            xyr[2] = 0.14f;
            xyr[0] = 0.5f;
            xyr[1] = 0.6666667f;
        }
        
        if (pWidth != 0 && pHeight != 0) {
            float phone_ratio = (float) mWidth / (float) mHeight;
            float pic_ratio = pWidth / pHeight;

            // Letterbox correction: a picture wider than the phone squeezes y into a centred band;
            // e.g. phone 0.5, picture 1.0 gives y' = 0.25 + 0.5*y.
            if (pic_ratio > phone_ratio) {
                xyr[1] = (1 - phone_ratio / pic_ratio) / 2 + phone_ratio / pic_ratio
                        * xyr[1];
            } else {
                xyr[0] = (1 - pic_ratio / phone_ratio) / 2 + pic_ratio / phone_ratio
                        * xyr[0];
            }
        }
        
        // Vertical offset: the bubble radius in pixels plus a fixed DisplayUtils.toPixel(65)
        // margin.
        int config_radius = (int) ((float) mWidth * (float) xyr[2])
				+ DisplayUtils.toPixel(65);

		position[0] = (int) ((float) mWidth * (float) xyr[0]);
		position[1] = (int) ((float) mHeight * (float) xyr[1]);

		// The result is shifted left and up so it refers to a point above the bubble.
		position[0] = position[0] - DisplayUtils.toPixel(75);
		position[1] = position[1] - config_radius;
		
		return position;
	}
	
	
	public String arrayToString(float[] in){
		String s = null;
		// Returns "null" for a null array, "no element" for an empty one, and otherwise
		// comma-joined values.
		if (null==in){
			s = "null"; 
		}
		else{
			int length = in.length;
			if (0==length)
				s="no element";
			else{
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i< length; i++){
					if (i!=0)
						buf.append(",");
					buf.append(in[i]);
				}
				s =  buf.toString();
			}
		}
		return s;
	}
	
	/**
	 * onDrawFrame compares getMovingState only with SCROLL_STATE_IDLE, and calls hideStaticImage
	 * one frame after each upload made while a moving state is set.
	 */
	public static interface WaterFallMovingState {
		static final int SCROLL_STATE_IDLE = 0;
		static final int SCROLL_STATE_TOUCH_SCROLL = 1;
		static final int SCROLL_STATE_FLING = 2;
		int getMovingState();
		void setMovingState(int state);
		void hideStaticImage();
	}
}
