/*
 * Draws an elliptical, textured patch of a picture as a triangle fan: one centre vertex and rim
 * points every nine degrees. It animates the centre vertex so that the texture appears to wobble.
 * InitCycle maps normalised picture coordinates into canvas units and precomputes vertex and
 * texture coordinates. setFudu starts or redirects a wobble from a touch point, and drawSelf,
 * called once per frame, draws the fan and four masks and then advances the motion. Two motions
 * share the offset state: mode 0 is a sinusoidal orbit driven by the zStep phases, and mode 1 is a
 * damped spring on offset p and speed s in adjustPosition. changeWobbleMode hands over from mode 0
 * to mode 1 when decay_count runs out, and setDrag switches to a small jitter while dragging.
 */
package cn.renrira.mshaking.sdk.opengl.tools;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BoboArea {
	/**
	 * Half-height of the canvas in GL units; x then spans ±mHeightOfCanvas*picRatio and y spans
	 * ±mHeightOfCanvas.
	 */
	static float mHeightOfCanvas = 20;
	static float mTime = 0.1f;
	static float pi = 3.1415927f;
	int id;

	int one = 65536;
	private int numOfVertex;
	private float[] tmpQuater2;
	private float[] tmpText2;
	
	int mDrag = 0;
	int angleSpan=9;

	QuaterBufferUtil qBufferUtil;
	TextBufferUtil tBufferUtil;
	FloatBuffer quaterBuffer;
	FloatBuffer textBuffer;
	FloatBuffer maskBuffer;
	
	int wobble_count=0;
	//波波频率
	int wiggle_count=0;
	//波波频率
	int decay_count=-1;
	//震动衰减
	int wobble_mode=1;
	//摇晃形式，默认为物理
	int repeat_touch = 0;
	
	float wobble_speed = 0.25f;
	//固有波动状态的物理衰减
	float tiny_fudu = 0.03f;
	//细微波动的幅度
	float tiny_decay = 0.9f;
	//细微波动的衰减
	float tiny_wobble = 0f;
	//细微震动的内置运动规律
	float zuni = 0.95f;
	/*
	 * 每次波动centre总会weiyi
	 * */

	float f_x=0,f_y=0,a_x=0,a_y=0,s_x=0,s_y=0,p_x=0,p_y=0,fudu_x=0,fudu_y=0,
			zStep_x=0,zStep_y=0,m_Ratio=0,m_PicRatio=0,u_x=0,u_y=0;
	float zH = -0.05f;

	//控件参数
	float v_x,v_y,v_r,v_rx,v_ry;
	//波动参数
	float 	wobbleSpeed_x = pi/6,
			wobbleSpeed_y = pi/6,
			decay_x = 1,decay_y =1,
			phaseDiff = pi/2;
	float nVertex[]=new float[1200],nText[]=new float[1200];
	float maskArea[][]=new float[4][12];
	BoboArea()
	{
		qBufferUtil = new QuaterBufferUtil();
		tBufferUtil = new TextBufferUtil();
		// 360/9+1 = 41 rim points, the last one (360°) repeating the first to close the fan; one
		// more slot for the centre gives 42 vertices, 126 and 84 floats.
		numOfVertex = 360/angleSpan+1;
		tmpQuater2 = new float[(numOfVertex+1)*3];
		tmpText2 = new float[(numOfVertex+1)*2];
	}

	public BoboArea(float x,float y,float rx,float ry,float ratio,float picRatio, float ratio_x,float ratio_y,int zh)
	{
		qBufferUtil = new QuaterBufferUtil();
		tBufferUtil = new TextBufferUtil();
		numOfVertex = 360/angleSpan+1;
		tmpQuater2 = new float[(numOfVertex+1)*3];
		tmpText2 = new float[(numOfVertex+1)*2];
		
		zH = zh>0?0.05f:-0.05f;
		InitCycle(x, y, rx, ry, ratio, picRatio, ratio_x, ratio_y);

		float pWidth = mHeightOfCanvas*picRatio;
		float pHeight = mHeightOfCanvas;
		// The masks reach twenty picture sizes beyond the edges; left and right strips take the
		// full height, and bottom and top strips fill the gap between them.
		float x1 = -20*pWidth;
		float x2 = 20*pWidth;
		float y1 = -20*pHeight;
		float y2 = 20*pHeight;
		maskArea[0] = new float[]{x1,y1,zH+0.01f, -pWidth,y1,zH+0.01f, -pWidth,y2,zH+0.01f, x1,y2,zH+0.01f};//左
		maskArea[1] = new float[]{pWidth,y1,zH+0.01f, x2,y1,zH+0.01f, x2,y2,zH+0.01f, pWidth,y2,zH+0.01f};//右
		maskArea[2] = new float[]{-pWidth,y1,zH+0.01f, pWidth,y1,zH+0.01f, pWidth,-pHeight,zH+0.01f, -pWidth,-pHeight,zH+0.01f};//下
		maskArea[3] = new float[]{-pWidth,pHeight,zH+0.01f, pWidth,pHeight,zH+0.01f, pWidth,y2,zH+0.01f, -pWidth,y2,zH+0.01f};//上
	}
	
	public void InitCycle(float x,float y,float rx,float ry,float ratio,float picRatio, float ratio_x,float ratio_y){
        m_PicRatio = picRatio;
        m_Ratio = ratio;
        // Maps 0..1 to the canvas range; x = 0.5 gives v_x = 0, x = 0 gives -20*picRatio.
        v_x = 2*mHeightOfCanvas*picRatio*x-mHeightOfCanvas*picRatio;
        v_y = 2*mHeightOfCanvas*y-mHeightOfCanvas;
        v_r = 2*mHeightOfCanvas*picRatio*rx;
        v_rx = 2*mHeightOfCanvas*picRatio*rx;
        // The vertical radius is scaled by picRatio as well, so ry is a fraction of the picture
        // width.
        v_ry = 2*mHeightOfCanvas*picRatio*ry;

        nVertex[0] = v_x;
        nVertex[1] = v_y;
        nVertex[2] = zH;
        //text坐标XY、 直接缩放选择长宽。
        nText[0] = x*ratio_x+(1-ratio_x)/2;
        nText[1] = y*ratio_y+(1-ratio_y)/2;
        if(zH>=0){//反转
            nText[1] = 1-nText[1];
        };

        int i = 3;
        int j = 2;
        for(int z=0;z<=360;z+=angleSpan)
        {
            //顶点坐标计算
            nVertex[i] = (float)(v_x+v_rx*Math.sin(Math.toRadians(z)));
            nVertex[i+1] = (float)(v_y+v_ry*Math.cos(Math.toRadians(z)));
            nVertex[i+2] = 0f;

            //文理坐标计算
            nText[j] = (1-ratio_x)/2 + (nVertex[i]+mHeightOfCanvas*m_PicRatio)*ratio_x/(2*mHeightOfCanvas*m_PicRatio);
            nText[j+1] = (1-ratio_y)/2 +(nVertex[i+1]+mHeightOfCanvas)*ratio_y/(2*mHeightOfCanvas);
            if(zH>0){//反转
                nText[j+1] = 1-nText[j+1];
            };

            i+=3;
            j+=2;
        }
	}

	//设置波动幅度
	public void setFudu(float x,float y,float d_x,float d_y){
        // A touch more than 0.2 away (by absolute value) from the previous one resets the jitter
        // amplitude, even in mode 0, which returns next.
        if(Math.abs( Math.abs(x)-Math.abs(u_x) )> 0.2f || Math.abs( Math.abs(y)-Math.abs(u_y) )> 0.2){
            tiny_fudu = 0.03f;
        }
        if (wobble_mode == 0){
            return;
        }
		u_x=x;u_y=y;
		float centre_x=v_x,centre_y=v_y;
		float zS_x = 0;
		if(Float.compare(centre_x,x)==0){
			zS_x = (float) Math.atan((u_y-centre_y)/0.001f);
		}
		else{
			zS_x = (float) Math.atan((u_y-centre_y)/(u_x-centre_x));
		}
		//x 比 centre大，象限正常，小的话就+pi
		if(!(x-centre_x>0))
			zS_x=zS_x+pi;
		zStep_x = zS_x;
		zStep_y = zS_x;

		fudu_x = d_x;
		fudu_y = d_y;

		// decay_count -1 means idle. If the current offset is under 40% of the new amplitude on
		// both axes, the offset jumps to the touch direction; otherwise a tangential kick is
		// added. Either way a seven-step countdown starts.
		if(decay_count==-1)//再次扭曲波动，暂停之前的运动。
		{
			if(Math.abs(p_x)<v_rx*fudu_x*0.4f&&Math.abs(p_y)<v_ry*fudu_y*0.4f){
				p_x = (float) (v_rx*Math.cos( zS_x)*d_x);
				p_y = (float) (v_ry*Math.sin( zS_x)*d_y);
			}
			else{
				changeSpeed();
			}
			repeat_touch = 0;
			decay_count = 7;
			wobble_mode = 1;

		}
		else{
			// During a countdown without dragging, the first touch only kicks the speed, and later
			// touches switch to the sinusoid and restart the countdown.
			repeat_touch++;
			if(mDrag == 0){
				if(repeat_touch>1){
					p_x = (float) (v_rx*Math.cos( zS_x)*d_x);
					p_y = (float) (v_ry*Math.sin( zS_x)*d_y);

					wobble_mode = 0;
					decay_count = 7;
				}
				else{
					changeSpeed();
				}
			}
			else{
				p_x = (float) (v_rx*Math.cos( zS_x)*d_x);
				p_y = (float) (v_ry*Math.sin( zS_x)*d_y);
			}
		}
		wobble_speed=0.32f;
	}

	public void changeSpeed(){
		// 将位移旋转90度，叠加为切向速度
		float tmp_px = p_y,tmp_py=p_x;
		if(p_x<=0&&p_y>=0)
		{
			tmp_px = -tmp_px;}

		else if(p_x>0&&p_y>=0)
		{
			tmp_py = -tmp_py;}

		else if(p_x>0&&p_y<0)
		{
			tmp_px = -tmp_px;}
		else
		{
			tmp_py = -tmp_py;}

		s_x += tmp_px * 1.9f;
		s_y += tmp_py * 1.9f;
	}
	// 绘制纹理
	public boolean drawSelf(GL10 gl,float m_Ratio)
	{
		// The buffers are built from a copy taken before this call moves nVertex[0..1], so each
		// frame shows the position computed on the previous call.
		tmpText2[0] = nText[0]; //数组初始化
		tmpText2[1] = nText[1];
		tmpQuater2[0] = nVertex[0];
		tmpQuater2[1] = nVertex[1]; //数组初始化
		tmpQuater2[2] = nVertex[2];

		int i = 3;
		int j = 2;
		for(int z=0;z<=360;z+=angleSpan)
		{
			tmpText2[j] = nText[j];
			tmpText2[j+1] = nText[j+1];
			tmpQuater2[i] = nVertex[i];
			tmpQuater2[i+1] = nVertex[i+1];
			tmpQuater2[i+2] = nVertex[i+2];

			i+=3;
			j+=2;
		}
		textBuffer = tBufferUtil.fTextBuffer(tmpText2);
		quaterBuffer = qBufferUtil.fQuaterBuffer(tmpQuater2);

		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quaterBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer); // 设置纹理坐标
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, numOfVertex+1);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// 用四块遮罩覆盖图片以外的区域
		gl.glColor4f(0, 0, 0, 0);
		for(int w=0;w<4;w++){
			maskBuffer = qBufferUtil.fQuaterBuffer(maskArea[w]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, maskBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		}

		// wiggle_count is 1 on every call after the first, so the motion advances once per frame
		// from the second call on.
		if(wiggle_count==1){
			if(wobble_mode == 0){
                nVertex[0] = v_x + (float) Math.cos(zStep_x) * v_rx * fudu_x;
                nVertex[1] = v_y + (float) Math.cos(zStep_y - phaseDiff)  * v_ry * fudu_y;
			}
			else
			{
				nVertex[0] = v_x + p_x;
				nVertex[1] = v_y + p_y;
			}

			{
				wiggle_count = 0;

                // When the countdown hits 0, mode 0 is converted to physics, keeping position and
                // speed.
                if(mDrag == 0){

					if(decay_count==0){
						decay_count = -1;
						{
							changeWobbleMode(wobble_mode);
						}

					}
					

					if(wobble_mode == 0){
						zStep_y += wobbleSpeed_y;
						if(zStep_y>2*pi)
							zStep_y-=2*pi;
						zStep_x += wobbleSpeed_x;
						if(zStep_x>2*pi)
							zStep_x-=2*pi;
					}
					else{//物理循環
						adjustPosition(1);//物理运动

                    }
                }
				else{
					// While dragging, a small orbit is added on top of the position set above; the
					// phase steps pi/8, so one cycle takes 16 frames.
					nVertex[0] += (float) Math.cos(tiny_wobble)  * v_rx * tiny_fudu;
					nVertex[1] += (float) Math.cos(tiny_wobble - phaseDiff)  * v_ry * tiny_fudu;
					tiny_wobble += pi/8;
					if(tiny_wobble > 2*pi){
						tiny_wobble -= 2*pi;
					}

				}


			}
		}
		wiggle_count++;


		// This block runs every sixth frame, so a countdown of 7 lasts about 42 frames; the
		// amplitudes decay geometrically and snap to 0 below their floors.
		if(wobble_count==6)
		{
			if(mDrag == 0){
				fudu_x = fudu_x*decay_x;
	
				if(fudu_x<0.01f)
				{
					fudu_x = 0;
				}

                fudu_y = fudu_y*decay_y;
                if(fudu_y<0.01f){
                    fudu_y=0;
                }
			}
			else{
				tiny_fudu = tiny_fudu*tiny_decay;
				if(tiny_fudu<0.003f)
				{
					tiny_fudu = 0;
				}
			}

			if(decay_count>0)
				decay_count--;
			
			
			wobble_count = 0;
			
			
		}
		wobble_count++;

		// Float.compare returns -1, 0 or 1, so this is true only when p_x and p_y both compare
		// equal to 0.0; -0.0 compares as less.
		if(Math.abs(Float.compare(p_x,0))<0.1 && Math.abs(Float.compare(p_y,0))<0.1 ){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * The force is applied and then cleared by the next adjustPosition step.
	 */
	public void addForce(float f_x,float f_y)
	{
		this.f_x = f_x;
		this.f_y = f_y;
	}
	
	public void adjustPosition(int times)
	{
		while(times>0)
		{
			// Spring acceleration toward the centre, -p*wobble_speed, plus any pending force.
			a_x = a_x - p_x * wobble_speed + f_x;
			a_y = a_y - p_y * wobble_speed + f_y;
			float spinAngle = (float) Math.atan(p_y/p_x);
			if(!(p_x>0))
				spinAngle += pi;
			
			// Position advances with time step mTime = 0.1, while the speed gains the full
			// acceleration and is then damped by zuni = 0.95 each step.
			p_x = p_x + s_x*mTime + a_x*0.5f*(mTime*mTime);
			p_y = p_y + s_y*mTime + a_y*0.5f*(mTime*mTime);

			s_x = s_x + a_x;
			s_y = s_y + a_y;
			s_x = s_x * zuni;
			s_y = s_y * zuni;
			f_x = 0;
			f_y = 0;
			a_x = 0;
			a_y = 0;
			times--;
		}

	}
	// 从正弦摆动切换为物理运动，保留当前位置和速度
	public void changeWobbleMode(int org_mode){
		if(org_mode == 0){
			// Takes the current sinusoid offset as p and its quarter-phase-ahead value, scaled by
			// 1.9, as speed, so the motion continues without a jump.
			p_x = (float) Math.cos(zStep_x )  * v_rx * fudu_x;
			p_y = (float) Math.cos(zStep_y - phaseDiff)  * v_ry * fudu_y;
			float tmp_x = (float) Math.cos(zStep_x + pi/2 ) * v_rx * fudu_x;
			float tmp_y = (float) Math.cos(zStep_y - phaseDiff + pi/2)  * v_ry * fudu_y;
			s_x = tmp_x * 1.9f ;
			s_y = tmp_y * 1.9f;
			wobble_mode = 1;
			wobble_speed  = 0.3f;
		}
	}
	
	public int isInBoboArea(float x,float y)
	{
		float d_x = x - nVertex[0];
		float d_y = y - nVertex[1];
		// Point-in-ellipse test about the moving centre, d_x²/rx² + d_y²/ry² < 1 multiplied
		// through to avoid division; returns 1 inside and 0 otherwise.
		if(v_ry*v_ry*d_x*d_x+v_rx*v_rx*d_y*d_y < v_rx * v_rx *v_ry * v_ry)
			return 1;
		else
			return 0;
	}
	
	public void setDrag(int drag){
		mDrag = drag;
		
		tiny_fudu = 0.03f;
		
		tiny_wobble = 0;
	}
	
	public int isInPicFrame(float w,float h){
		float x = nVertex[0];
		float y = nVertex[1];
		// Returns 0 only when the ellipse's bounding box around the current centre lies wholly
		// outside [-w,w]×[-h,h].
		if(x-v_rx>w || x+v_rx<-w|| y-v_ry>h || y+v_ry<-h)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Switches to the sinusoid; the speeds are phase steps per frame, and one decay factor serves
	 * both axes every sixth frame.
	 */
	public void setWobbleSpeed(float s_x,float s_y,float decay){
		wobble_mode = 0;
		wobbleSpeed_x = s_x;
		wobbleSpeed_y = s_y;
		decay_x = decay;
		decay_y = decay;
	}
	
	public String debugTest(){
		return 	"step_z:"+zStep_x+", step_y:"+zStep_y+", fudu_x:"+fudu_x+", fudu_y:"+fudu_y;
	}
	
}
