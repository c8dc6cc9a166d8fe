/*
 * Provides a translucent OpenGL view that hands nearly all of its work to a NewGLRender. Callers
 * pass the picture, parameters, zoom, offsets and shape edits through it. getInstance keeps one
 * static view, creating it lazily with cropping on. Each time it is handed out, it is first
 * detached from any previous parent so it can be added to a new container. Construction loads
 * GLImage, reads the display metrics and only then creates the renderer, sized from the loaded
 * image. Touch events move the renderer's fudu point on press. Dragging keeps updating that point
 * only while the press began inside the bobo area.
 */
package cn.renrira.mshaking.sdk.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;

public class ShakingSurfaceView extends GLSurfaceView implements View.OnTouchListener {

    /**
     * Coordinates of the latest press or move event, in view pixels.
     */
    float d_x;
    float d_y;
    float m_x;
    float m_y;
    /**
     * Set to 1 on press when the renderer reports the touch is inside the bobo area. Reset to 0 on
     * release or cancel.
     */
    int isInBoboArea = 0;
    /**
     * Passed as the last two arguments of every render.setFudu call made here. They start at 0.5
     * and are replaced by setFudu(u_x, u_y, x, y).
     */
    float fudu_x = 0.5f;
    float fudu_y = 0.5f;

    /**
     * Single shared view handed out by getInstance.
     */
    private static ShakingSurfaceView instance = null;
    private NewGLRender render = null;
    private DisplayMetrics dm;
    private Bitmap mBitmap;
    private String mParam;
    public ImageView staticImage = null;
    /**
     * Placeholder size of 1 until the five-argument setScreenSize records a real wrap size.
     */
    private int wrapWidth = 1;
    private int wrapHeight = 1;

    public void changeTexture(Bitmap bitmap) {
        render.changeTexture(bitmap);
    }

    // 懒汉式，需要用的时候再创建
    public static ShakingSurfaceView getInstance(Context context) {
        if (instance == null) {
            instance = new ShakingSurfaceView(context, true);
        }
        // 如果对象已经被其他容器包含，即有父容器。先解脱
        if (instance.getParent() != null) {
            try {
                ViewGroup p = (ViewGroup) instance.getParent();
                p.removeView(instance);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return instance;
    }

    public ShakingSurfaceView(Context context, boolean bCrop) {
        // Uses the application context, so the static instance does not hold on to the caller's
        // context.
        super(context.getApplicationContext());
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil. GLSurfaceView requires this before setRenderer.
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // A translucent surface lets pixels with low alpha show what is behind the view.
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        initRender(bCrop);
    }

    public int getProgressByFudu() {
        return render.getProgressByFudu();
    }

    public void setFuduByOne(float u_x, float u_y) {
        render.setFuduByOne(u_x, u_y);
    }

    private void initRender(boolean bCrop) {
        // The image must be loaded first, because the renderer's initial size below reads
        // GLImage's width and height.
        GLImage.load(getResources(), null);

        // Fills dm, which shaking() uses later for random coordinates.
        initWindowManager();

        render = new NewGLRender();
        // Starts with a 1×1 screen size until a caller supplies real dimensions.
        render.setScreenSize(1, 1, GLImage.getWidth(), GLImage.getHeight(), bCrop);
        // GLSurfaceView accepts setRenderer only once, so initRender runs only from the
        // constructor.
        setRenderer(render);
        setOnTouchListener(this);
    }

    public NewGLRender.WaterFallMovingState getMovingStateInterface() {
        return render.getMovingStateInterface();
    }


    public void setMovingStateInterface(NewGLRender.WaterFallMovingState waterFallMovingState) {
        render.setMovingStateInterface(waterFallMovingState);
    }

    public void setScreenSize(int width, int height, int pwidth, int pheight, boolean isCrop) {
        render.setScreenSize(width, height, pwidth, pheight, isCrop);
        // Only this overload records the wrap size. The three-argument overload leaves
        // isWrapSizeInited unchanged.
        wrapWidth = width;
        wrapHeight = height;
    }

    public boolean isWrapSizeInited() {
        // Returns true once either dimension differs from the placeholder 1.
        if (wrapWidth != 1 || wrapHeight != 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setScreenSize(int width, int height, boolean isCrop) {
        render.setScreenSizeWithOutPicSize(width, height, isCrop);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        render.setBitmap(mBitmap);
    }

    // 只设置位图，不设置宽高
    public void onlySetBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        render.onlySetBitmap(mBitmap);
    }

    public void setParam(String param) {
        mParam = param;
        render.setParams(mParam);
    }

    public String getParams() {
        return render.getParams();
    }

    public String getParamsWithoutFudu(boolean bUseBoboArea) {
        return render.getParamsWithoutFudu(bUseBoboArea);
    }

    public void setFuduX(float fudu) {
        render.setFuduX(fudu);
    }

    public float getFudu() {
        return render.getFuduX();
    }

    public int getCountOfBoboShape() {
        return render.getCountOfBoboShape();
    }

    public boolean isBoboShapeSelected() {
        return render.isBoboShapeSelected();
    }

    public void setFudu(float u_x, float u_y, float x, float y) {
        render.setFudu(u_x, u_y, x, y);
        this.fudu_x = x;
        this.fudu_y = y;
    }

    public void shaking() {
        // Chooses a random point on the display. Math.random() is in [0, 1) and the cast
        // truncates, so a width of 1080 gives x values from 0 to 1079.
        render.setFudu((int) (Math.random() * dm.widthPixels), (int) (Math.random() * dm.heightPixels), fudu_x, fudu_y);
    }

    public void beOneTime() {
        // one time
        render.BoOneTime();
    }

    // 瀑布流View的各个参数，包括真实的位置和缩放比例等。
    public float[] getParamInFloat() {
        return render.getParamInFloat();
    }

    public float getPicRatio() {
        return render.getPicRatio();
    }

    // 判断按下是否点击到了波波形状区域中
    public int isInBoboArea(float dx, float dy) {
        return render.isInBoboArea(dx, dy);
    }

    public int isInBoboShape(float dx, float dy) {
        return render.isInBoboShape(dx, dy);
    }

    public void setDrag(int drag) {
        render.setDrag(drag);
    }

    public int addBobo() {
        return render.addBobo();
    }

    public void deleteBobo() {
        render.deleteBobo();
    }

    @Override
    public void setRenderMode(int renderMode) {
        // Sends the mode to the renderer instead of calling GLSurfaceView's own setRenderMode.
        render.setRenderMode(renderMode);
    }

    public void setLashengFlag(float dx, float dy, int lashengFlag) {
        render.setLashengFlag(dx, dy, lashengFlag);
    }

    public void setConfigFlag(float dx, float dy, int configFlag) {
        render.setConfigFlag(dx, dy, configFlag);
    }

    public void move(float delta_x, float delta_y) {
        render.move(delta_x, delta_y);
    }

    public void multiTouchZoomForPic(float delRatio) {
        render.multiTouchZoomForPic(delRatio);
    }

    public void multiTouchZoom(float delRatio) {
        render.multiTouchZoom(delRatio);
    }

    public void setSketchShow(int showLable) {
        render.setSketchShow(showLable);
    }

    public void setScreenOffset(float x, float y) {
        render.setScreenOffset(x, y);
    }

    public void setZoom(float z) {
        render.setZoom(z);
    }

    public void setScreenOffsetAndZoom(float x, float y, float z) {
        render.setScreenOffsetAndZoom(x, y, z);
    }

    public int[] getPositionXY() {
        return render.getPositionXY();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_MASK removes the pointer index. Secondary pointer down and up events therefore
        // fall to the default case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                d_x = event.getX();
                d_y = event.getY();
                // Every press moves the fudu point to the touch position, whether or not it lands
                // in the bobo area.
                render.setFudu(d_x, d_y, this.fudu_x, this.fudu_y);
                isInBoboArea = render.isInBoboArea(d_x, d_y);
                if (isInBoboArea == 1)
                    render.setDrag(1);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends any drag, so later moves stop updating the fudu point until the next press
                // inside the area.
                isInBoboArea = 0;
                render.setDrag(0);
                break;

            case MotionEvent.ACTION_MOVE:
                d_x = event.getX();
                d_y = event.getY();
                if (isInBoboArea == 1)
                    render.setFudu(d_x, d_y, this.fudu_x, this.fudu_y);
                break;

            default:
                break;
        }

        // Returns true for every event, so this view keeps receiving the rest of each gesture.
        return true;
    }

    private void initWindowManager() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }
}
