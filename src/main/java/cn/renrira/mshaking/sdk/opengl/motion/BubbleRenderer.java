/*
 * Renders an image as a textured quad in a GLSurfaceView, with either elastic bubble sprites or
 * editable circle labels drawn over it, and maps touch input onto those sprites. A comma-separated
 * item string is parsed into itemData, four values per item, and setData, onSurfaceCreated and
 * loadTextures rebuild the bubbles and labels lists from it. Callers set the bitmap, data, pan,
 * zoom and mode, while onDrawFrame, which GLSurfaceView runs on its render thread, consumes the
 * flags bitmapPending, loadState, shakeRequested and modeChange. The camera sits at distance
 * viewScale minus zoomOffset, and the touch handlers convert pixels to world units with that same
 * distance, pan and viewOffset. Several methods synchronize on the list objects while walking the
 * bubble and label lists.
 */
package cn.renrira.mshaking.sdk.opengl.motion;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.text.TextUtils;

import cn.renrira.mshaking.sdk.opengl.sprite.BitmapHelper;
import cn.renrira.mshaking.sdk.opengl.sprite.CircleSprite;
import cn.renrira.mshaking.sdk.opengl.sprite.ElasticSprite;
import cn.renrira.mshaking.sdk.opengl.sprite.FloatBufferFactory;
import cn.renrira.mshaking.sdk.opengl.sprite.FloatBufferHolder;
import cn.renrira.mshaking.sdk.tools.ScreenMetrics;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class BubbleRenderer
implements GLSurfaceView.Renderer
{
  private Bitmap bitmap;
  float screenAspect;
  int screenWidth;
  int screenHeight;
  float imageAspect;
  int loadState;
  /**
   * Default image size, used by setScreenSizeWithImage until a bitmap upload replaces it.
   */
  float imageHeight = 704.0F;
  float imageWidth = 396.0F;
  int shakeRequested = 0;
  float viewScale = 0.0F;
  Point imageSize = new Point();
  /**
   * Half-height of the image quad in world units; the half-width is baseSize * imageAspect.
   */
  static float baseSize = 20.0F;
  float bubbleScaleX = 0.28F;
  float bubbleScaleY = 0.28F;
  float texMinX;
  float texMinY;
  float texMaxX;
  float texMaxY;
  /**
   * Power-of-two size of the uploaded texture; it stays zero until onSurfaceCreated or
   * loadTextures runs.
   */
  float paddedWidth = 0.0F;
  float paddedHeight = 0.0F;
  boolean fitWidth = false;
  FloatBuffer vertexBuffer;
  FloatBuffer texCoordBuffer;
  FloatBufferFactory vertexConverter = new FloatBufferFactory();
  FloatBufferHolder texCoordConverter = new FloatBufferHolder();
  Vector<ElasticSprite> bubbles = new Vector<>();
  Vector<CircleSprite> labels = new Vector<>();
  private int textureState = 0;
  /**
   * Index 0 is set to 1 when setDisplayMode changes the mode and cleared by onDrawFrame; index 1
   * holds the previous mode.
   */
  volatile int[] modeChange = { 0, 0 };
  private int bitmapPending = 0;
  /**
   * Four corners of the image quad as x, y, z triples, refilled every frame.
   */
  float[] vertices = new float[12];
  /**
   * Texture coordinates for the same four corners as s, t pairs.
   */
  float[] texCoords = new float[8];
  private MovingStateListener loadTask = null;
  boolean loadFinished = false;
  boolean released = false;
  boolean pendingRelease = false;
  boolean loadingActive = false;
  private boolean paused = false;
  private Runnable onFinished = null;

  public final void setZoomOffset(float zoomOffset)
  {
    this.zoomOffset = zoomOffset;
  }

  public final void setPanAndZoom(float panX, float panY, float zoomOffset)
  {
    this.panX = panX;
    this.panY = panY;
    this.zoomOffset = zoomOffset;
  }

  int frameCounter = 0;

  /**
   * A texture id of -1 means the id has not been generated yet; onSurfaceCreated and loadTextures
   * test for it. Display mode 1 draws bubbles, and any other value draws labels.
   */
  public BubbleRenderer()
  {
    this.loadState = 0;
    this.itemCount = 0;
    this.texMinX = 0.0F;
    this.texMinY = 0.0F;
    this.texMaxX = 0.0F;
    this.texMaxY = 0.0F;
    this.panX = 0.0F;
    this.panY = 0.0F;
    this.zoomOffset = 0.0F;
    this.spareOffset = 0.0F;
    this.maxPanX = 0.0F;
    this.maxPanY = 0.0F;
    this.selectedIndex = 0;
    this.displayMode = 1;
    this.data = "";
    this.itemData = null;
    this.textureIds = new int[] { -1, -1, -1 };
  }

  /**
   * The projection in onSurfaceChanged has a near plane of 1 and a half-height of 1, so at camera
   * distance d the visible half-height is d, and viewScale is the distance that frames the quad.
   * Example with fitWidth false, a 1080x1920 view (aspect 0.5625) and a 1000x500 image (aspect 2):
   * viewScale = 20 * 2 / 0.5625 = 71.1, at which the visible half-width 71.1 * 0.5625 = 40 equals
   * the quad half-width 20 * 2. With fitWidth true, the other branch picks the distance at which
   * the image covers the screen instead.
   */
  public final void setScreenSize(int viewWidth, int viewHeight, int imageWidth, int imageHeight, boolean fitWidth)
  {
    this.screenAspect = ((float)viewWidth / viewHeight);
    this.screenWidth = viewWidth;
    this.screenHeight = viewHeight;
    this.imageAspect = ((float)imageWidth / imageHeight);
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.fitWidth = fitWidth;
    if (this.fitWidth)
    {
      if (this.imageAspect < this.screenAspect)
        this.viewScale = (baseSize * (this.imageAspect / this.screenAspect));
      else
        this.viewScale = baseSize;
    }
    else if (this.imageAspect > this.screenAspect)
      this.viewScale = (baseSize * (this.imageAspect / this.screenAspect));
    else
      this.viewScale = baseSize;
    // maxPanX and maxPanY change only here; with fitWidth true they keep their earlier values,
    // which are zero after construction, so panView then accepts only a zero pan.
    if (!this.fitWidth)
    {
      this.maxPanX = (baseSize * this.imageAspect);
      this.maxPanY = baseSize;
    }
  }

  public final void setScreenSizeWithImage(int viewWidth, int viewHeight, boolean fitWidth)
  {
    setScreenSize(viewWidth, viewHeight, (int)this.imageWidth, (int)this.imageHeight, fitWidth);
  }

  /**
   * Bubbles are kept only when intersects reports that they overlap the quad bounds. Labels are
   * created for every item. A null or empty string parses to zero items and yields one default
   * label.
   */
  public final void setData(String data)
  {
    if (TextUtils.isEmpty(data))
      data = "";
    this.data = data;
    parseData(this.data);
    synchronized (this.bubbles)
    {
      this.bubbles.clear();
      int i = 0;
      while (i < this.itemCount)
      {
        // The y value is flipped with 1 - y, and the texture scale imageWidth / paddedWidth tells
        // the sprite which part of the padded texture holds the image.
        ElasticSprite bubble = new ElasticSprite(this.itemData[(i * 4)], 1.0F - this.itemData[(i * 4 + 1)], this.itemData[(i * 4 + 2)], this.itemData[(i * 4 + 3)], this.screenAspect, this.imageAspect, this.imageWidth / this.paddedWidth, this.imageHeight / this.paddedHeight, 1);
        if (1 == bubble.intersects(baseSize * this.imageAspect, baseSize))
          this.bubbles.add(bubble);
        i++;
      }
    }
    synchronized (this.labels)
    {
      this.labels.clear();
      int i = 0;
      while (i < this.itemCount)
      {
        CircleSprite label = new CircleSprite(this.itemData[(i * 4)], 1.0F - this.itemData[(i * 4 + 1)], this.itemData[(i * 4 + 2)], this.itemData[(i * 4 + 3)], this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale, 0);
        this.labels.add(label);
        // Every pass marks the first label active and selected, so after the loop label 0 is the
        // active one.
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
        i++;
      }
      if (this.itemCount == 0)
      {
        this.labels.add(new CircleSprite(0.5F, 0.33F, 0.14F, 0.14F, this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale, 0));
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
      }
    }
  }

  /**
   * The new bitmap is uploaded on a later frame: onDrawFrame turns bitmapPending into loadState,
   * which triggers loadTextures.
   */
  public final void setBitmap(Bitmap bitmap)
  {
    this.loadFinished = false;
    this.pendingRelease = false;
    this.bitmap = bitmap;
    this.bitmapPending = 1;
  }

  /**
   * Swaps the reference only, with no upload flag; the new bitmap is used the next time a texture
   * is uploaded.
   */
  public final void replaceBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  public final void setDisplayMode(int mode)
  {
    int previous = this.displayMode;
    this.displayMode = mode;
    if (previous != this.displayMode)
      this.modeChange[0] = 1;
    this.modeChange[1] = previous;
  }

  public final float[] getItemData()
  {
    return this.itemData;
  }

  public final float getImageAspect()
  {
    return this.imageAspect;
  }

  /**
   * When a listener is set, onDrawFrame uploads only while its getMovingState() returns 0, and it
   * calls onTexturesLoaded on the frame after an upload.
   */
  public final void setLoadTask(MovingStateListener listener)
  {
    this.loadTask = listener;
  }

  public final MovingStateListener getLoadTask()
  {
    return this.loadTask;
  }

  @Override
  public final void onDrawFrame(GL10 gl)
  {
    // While paused, the frame only clears colour and depth (16640) and sleeps 80 ms, which slows
    // the render loop without drawing.
    if (this.paused)
    {
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      gl.glClear(16640);
      try
      {
        Thread.sleep(80L);
      }
      catch (InterruptedException ignored)
      {
      }
    }
    else
    {
      // While loading is active, each frame clears the screen and returns early, and released is
      // set.
      if ((this.loadTask != null) && (this.loadingActive))
      {
        this.released = true;
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        gl.glClear(16640);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        try
        {
          Thread.sleep(80L);
        }
        catch (InterruptedException ignored)
        {
        }
        return;
      }
      if (this.released)
        gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      // loadFinished was set by an upload on an earlier frame, so the listener hears of it one
      // frame after the upload.
      if (this.loadFinished)
      {
        this.loadFinished = false;
        this.pendingRelease = true;
        this.loadTask.onTexturesLoaded();
      }
      if (this.bitmapPending == 1)
      {
        this.bitmapPending = 0;
        this.loadState = 1;
      }
      if (this.loadTask != null)
      {
        // The upload waits until the listener reports a moving state of 0; loadState stays 1 until
        // then, so the request is not lost.
        if ((this.loadTask.getMovingState() == 0) && (this.loadState == 1))
        {
          this.loadState = 0;
          loadTextures(gl);
          this.loadFinished = true;
        }
      }
      else if (this.loadState == 1)
      {
        this.loadState = 0;
        loadTextures(gl);
        this.released = true;
      }
      gl.glClear(16640);
      gl.glLoadIdentity();
      // Moves the camera back by viewScale - zoomOffset, so a larger zoomOffset brings the image
      // closer.
      gl.glTranslatef(this.panX, this.panY, -this.viewScale + this.zoomOffset);
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      gl.glEnable(3553);
      gl.glBindTexture(3553, this.textureIds[0]);
      gl.glEnableClientState(32884);
      gl.glEnableClientState(32888);
      // The quad's top vertices (y = +baseSize) take texMinY, because the upload puts the bitmap's
      // first row at t = 0. The min and max bounds crop away the padding.
      this.texCoords[0] = this.texMinX;
      this.texCoords[1] = this.texMaxY;
      this.texCoords[2] = this.texMinX;
      this.texCoords[3] = this.texMinY;
      this.texCoords[4] = this.texMaxX;
      this.texCoords[5] = this.texMinY;
      this.texCoords[6] = this.texMaxX;
      this.texCoords[7] = this.texMaxY;
      this.texCoordBuffer = this.texCoordConverter.fillBuffer(this.texCoords);
      this.vertices[0] = (-baseSize * this.imageAspect);
      this.vertices[1] = (-baseSize);
      this.vertices[2] = 0.0F;
      this.vertices[3] = (-baseSize * this.imageAspect);
      this.vertices[4] = baseSize;
      this.vertices[5] = 0.0F;
      this.vertices[6] = (baseSize * this.imageAspect);
      this.vertices[7] = baseSize;
      this.vertices[8] = 0.0F;
      this.vertices[9] = (baseSize * this.imageAspect);
      this.vertices[10] = (-baseSize);
      this.vertices[11] = 0.0F;
      this.vertexBuffer = this.vertexConverter.toFloatBuffer(this.vertices);
      gl.glVertexPointer(3, 5126, 0, this.vertexBuffer);
      gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
      // GL_TRIANGLE_FAN (6) over the four corners draws the full image rectangle.
      gl.glDrawArrays(6, 0, 4);
      // The shake touches every bubble once at a random point within [-baseSize, baseSize] on each
      // axis, with x stretched by screenAspect, and then clears the request so it fires only once.
      if ((this.bitmap != null) && (this.shakeRequested == 1))
      {
        float randomX = (float)Math.random();
        float randomY = (float)Math.random();
        this.shakeRequested = 0;
        synchronized (this.bubbles)
        {
          for (int k = 0; k < this.bubbles.size(); k++)
            if (this.bubbles.get(k) != null)
              this.bubbles.get(k).onTouch((2.0F * baseSize * randomX - baseSize) * this.screenAspect, 2.0F * baseSize * randomY - baseSize, this.bubbleScaleX, this.bubbleScaleY);
        }
      }
      if (this.modeChange[0] == 1)
      {
        this.modeChange[0] = 0;
        int[] modes = this.modeChange;
      }
      // Only the first bubble whose draw returns true triggers onFinished; the remaining bubbles
      // are not drawn on that frame.
      if (this.displayMode == 1)
      {
        synchronized (this.bubbles)
        {
          for (int i = 0; i < this.bubbles.size(); i++)
            if ((this.bubbles.get(i) != null) && (this.bubbles.get(i).draw(gl)))
            {
              if (this.onFinished != null)
                this.onFinished.run();
              break;
            }
        }
      }
      else
      {
        // Labels draw with texture 1 (the shape bitmap) bound and receive all three ids to switch
        // between them.
        gl.glBindTexture(3553, this.textureIds[1]);
        synchronized (this.labels)
        {
          for (int i = 0; i < this.labels.size(); i++)
            if (this.labels.get(i) != null)
              this.labels.get(i).draw(gl, this.textureIds);
        }
      }
      gl.glDisableClientState(32888);
      gl.glDisableClientState(32884);
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height)
  {
    float ratio = (float)width / height;
    // viewOffset is how much shorter the surface is than the recorded screen height; the touch
    // mappings divide by screenHeight - viewOffset to get back the surface height.
    this.viewOffset = (this.screenHeight - height);
    gl.glViewport(0, 0, width, height);
    gl.glMatrixMode(5889);
    gl.glLoadIdentity();
    // The frustum spans ±ratio by ±1 at the near plane 1, a 90° vertical field of view, which
    // viewScale relies on.
    gl.glFrustumf(-ratio, ratio, -1.0F, 1.0F, 1.0F, 1000.0F);
    gl.glMatrixMode(5888);
    gl.glLoadIdentity();
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    // Enables alpha blending (SRC_ALPHA, ONE_MINUS_SRC_ALPHA), smooth shading, depth testing with
    // LEQUAL and nicest perspective correction.
    gl.glEnable(3042);
    gl.glBlendFunc(770, 771);
    gl.glShadeModel(7425);
    gl.glEnable(2929);
    gl.glClearDepthf(1.0F);
    gl.glDepthFunc(515);
    gl.glHint(3152, 4354);
    gl.glEnable(3553);
    // Ids from the constructor are -1, so all three texture names are generated together the first
    // time.
    if ((this.textureIds[0] == -1) || (this.textureIds[1] == -1) || (this.textureIds[2] == -1))
    {
      IntBuffer buffer = IntBuffer.allocate(3);
      gl.glGenTextures(3, buffer);
      this.textureIds = buffer.array();
    }
    gl.glBindTexture(3553, this.textureIds[0]);
    Point paddedSize;
    // Only the first creation (textureState 0) uploads this.bitmap; later creations fall back to
    // the helper's main bitmap or its default bitmap.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()) && (this.textureState == 0))
    {
      if (!BitmapHelper.isPowerOfTwoSize(this.bitmap.getWidth(), this.bitmap.getHeight()))
      {
        this.imageWidth = this.bitmap.getWidth();
        this.imageHeight = this.bitmap.getHeight();
        paddedSize = BitmapHelper.getPowerOfTwoSize(this.bitmap.getWidth(), this.bitmap.getHeight());
        this.bitmap = BitmapHelper.padToSize(this.bitmap, paddedSize.x, paddedSize.y);
        this.paddedWidth = paddedSize.x;
        this.paddedHeight = paddedSize.y;
      }
      else
      {
        this.paddedWidth = this.bitmap.getWidth();
        this.paddedHeight = this.bitmap.getHeight();
        this.imageWidth = this.paddedWidth;
        this.imageHeight = this.paddedHeight;
      }
      // Texture bounds select a centred band of the padded texture. Example: image 396 wide padded
      // to 512 gives texMinX = (512 - 396) / 1024 ≈ 0.113 and texMaxX ≈ 0.887; a power-of-two
      // image gives 0 and 1.
      this.texMinX = ((this.paddedWidth - this.imageWidth) / (this.paddedWidth * 2.0F));
      this.texMinY = ((this.paddedHeight - this.imageHeight) / (this.paddedHeight * 2.0F));
      this.texMaxX = (1.0F - this.texMinX);
      this.texMaxY = (1.0F - this.texMinY);
      GLUtils.texImage2D(3553, 0, this.bitmap, 0);
    }
    else
    {
      if (BitmapHelper.mainBitmap != null)
      {
        paddedSize = BitmapHelper.getPowerOfTwoSize(BitmapHelper.getMainWidth(), BitmapHelper.getMainHeight());
        BitmapHelper.backupBitmap = BitmapHelper.padToSize(BitmapHelper.mainBitmap, paddedSize.x, paddedSize.y);
        this.paddedWidth = paddedSize.x;
        this.paddedHeight = paddedSize.y;
        this.texMinX = ((this.paddedWidth - this.imageWidth) / (this.paddedWidth * 2.0F));
        this.texMinY = ((this.paddedHeight - this.imageHeight) / (this.paddedHeight * 2.0F));
        this.texMaxX = (1.0F - this.texMinX);
        this.texMaxY = (1.0F - this.texMinY);
        GLUtils.texImage2D(3553, 0, BitmapHelper.backupBitmap, 0);
      }
      else
      {
        GLUtils.texImage2D(3553, 0, BitmapHelper.defaultBitmap, 0);
      }
    }
    // Every texture uses linear min/mag filtering (9729) and CLAMP_TO_EDGE (33071) on both axes.
    gl.glTexParameterx(3553, 10241, 9729);
    gl.glTexParameterx(3553, 10240, 9729);
    gl.glTexParameterx(3553, 10242, 33071);
    gl.glTexParameterx(3553, 10243, 33071);
    gl.glBindTexture(3553, this.textureIds[1]);
    GLUtils.texImage2D(3553, 0, BitmapHelper.shapeBitmap, 0);
    gl.glTexParameterx(3553, 10241, 9729);
    gl.glTexParameterx(3553, 10240, 9729);
    gl.glTexParameterx(3553, 10242, 33071);
    gl.glTexParameterx(3553, 10243, 33071);
    gl.glBindTexture(3553, this.textureIds[2]);
    GLUtils.texImage2D(3553, 0, BitmapHelper.quarterShapeBitmap, 0);
    gl.glTexParameterx(3553, 10241, 9729);
    gl.glTexParameterx(3553, 10240, 9729);
    gl.glTexParameterx(3553, 10242, 33071);
    gl.glTexParameterx(3553, 10243, 33071);
    synchronized (this.bubbles)
    {
      this.bubbles.clear();
      int i = 0;
      while (i < this.itemCount)
      {
        ElasticSprite bubble = new ElasticSprite(this.itemData[(i * 4)], 1.0F - this.itemData[(i * 4 + 1)], this.itemData[(i * 4 + 2)], this.itemData[(i * 4 + 3)], this.screenAspect, this.imageAspect, this.imageWidth / this.paddedWidth, this.imageHeight / this.paddedHeight, 1);
        if (1 == bubble.intersects(baseSize * this.imageAspect, baseSize))
          this.bubbles.add(bubble);
        i++;
      }
    }
    // State 1 tells loadTextures to keep the sizes found here when its bitmap branch does not pad.
    this.textureState = 1;
    synchronized (this.labels)
    {
      this.labels.clear();
      for (int i = 0; i < this.itemCount; i++)
      {
        // Here the label scale is the current camera distance viewScale - zoomOffset, while
        // setData passes viewScale alone.
        CircleSprite label = new CircleSprite(this.itemData[(i * 4)], 1.0F - this.itemData[(i * 4 + 1)], this.itemData[(i * 4 + 2)], this.itemData[(i * 4 + 3)], this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale - this.zoomOffset, 0);
        this.labels.add(label);
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
      }
      if (this.itemCount == 0)
      {
        this.labels.add(new CircleSprite(0.5F, 0.33F, 0.14F, 0.14F, this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale - this.zoomOffset, 0));
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
      }
    }
  }

  float viewOffset = 0.0F;
  float panX;
  float panY;
  /**
   * Subtracted from viewScale to get the camera distance; zoomBy keeps it at 0 or above and keeps
   * the distance at 6 or more.
   */
  float zoomOffset;
  float spareOffset;
  float maxPanX;
  float maxPanY;
  int selectedIndex;
  int displayMode;
  String data;
  int itemCount;
  float[] itemData;
  int[] textureIds;

  /**
   * Pixel x maps to world x as (x / screenWidth * 2D - D) * screenAspect - panX, where D =
   * viewScale - zoomOffset. Example: D = 20, panX = 0, x = screenWidth / 2 gives 0. Pixel y = 0
   * maps to D - panY, the top edge.
   */
  public final void dragBubbles(float x, float y, float scaleX, float scaleY)
  {
    synchronized (this.bubbles)
    {
      for (int i = 0; i < this.bubbles.size(); i++)
        if (this.bubbles.get(i) != null)
          this.bubbles.get(i).onTouch((x / this.screenWidth * ((this.viewScale - this.zoomOffset) * 2.0F) - (this.viewScale - this.zoomOffset)) * this.screenAspect - this.panX, -((this.viewScale - this.zoomOffset) * 2.0F * (y - 0.0F) / (this.screenHeight - this.viewOffset) - (this.viewScale - this.zoomOffset) + this.panY), scaleX, scaleY);
    }
  }

  // Format: count, then four values per item, optionally followed by the bubble scale.
  private void parseData(String text)
  {
    String[] parts = text.split(",");
    float value;
    try
    {
      this.itemCount = Integer.parseInt(parts[0]);
      // A count larger than the number of parts supplies resets to zero items instead of reading
      // past the array.
      if (this.itemCount * 4 + 1 > parts.length)
        this.itemCount = 0;
    }
    catch (NumberFormatException e)
    {
      this.itemCount = 0;
    }
    this.itemData = new float[this.itemCount * 4];
    int i = 0;
    try
    {
      int j = 0;
      while (j < this.itemCount * 4)
      {
        value = Float.parseFloat(parts[(j + 1)]);
        // Positions j % 4 of 2 and 3, the width and height, are stored as absolute values; the x
        // and y positions keep their sign.
        if (j % 4 > 1)
        {
          this.itemData[j] = (value < 0.0F ? -value : value);
        }
        else
        {
          this.itemData[j] = value;
        }
        i = j + 1;
        j++;
      }
      if (i + 1 == parts.length - 1)
      {
        i++;
        value = Float.parseFloat(parts[i]);
        this.bubbleScaleX = value;
        this.bubbleScaleY = this.bubbleScaleX;
      }
    }
    catch (NumberFormatException e)
    {
      // A bad number partway through leaves itemCount at 0, so the partly filled itemData is never
      // read as items.
      this.itemCount = 0;
    }
  }

  private void loadTextures(GL10 gl)
  {
    if (this.textureIds[0] == -1)
    {
      IntBuffer buffer = IntBuffer.allocate(1);
      gl.glGenTextures(1, buffer);
      this.textureIds[0] = buffer.get();
    }
    gl.glBindTexture(3553, this.textureIds[0]);
    parseData(this.data);
    Point paddedSize;
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()) && (!BitmapHelper.isPowerOfTwoSize(this.bitmap.getWidth(), this.bitmap.getHeight())))
    {
      this.imageWidth = this.bitmap.getWidth();
      this.imageHeight = this.bitmap.getHeight();
      paddedSize = BitmapHelper.getPowerOfTwoSize(this.bitmap.getWidth(), this.bitmap.getHeight());
      this.bitmap = BitmapHelper.padToSize(this.bitmap, paddedSize.x, paddedSize.y);
      this.paddedWidth = paddedSize.x;
      this.paddedHeight = paddedSize.y;
    }
    else
    {
      // With textureState 1 the sizes set by onSurfaceCreated are kept; otherwise the bitmap is
      // taken as already power-of-two and its size is used for both the image and the padding.
      if (this.textureState != 1)
      {
        this.paddedWidth = this.bitmap.getWidth();
        this.paddedHeight = this.bitmap.getHeight();
        this.imageWidth = this.paddedWidth;
        this.imageHeight = this.paddedHeight;
      }
    }
    if (this.textureState == 1)
      this.textureState = 2;
    // imageAspect, viewScale and the pan limits are recomputed here with the same rules as
    // setScreenSize, because the upload may change the image size.
    this.imageAspect = (this.imageWidth / this.imageHeight);
    if (this.fitWidth)
    {
      if (this.imageAspect < this.screenAspect)
        this.viewScale = (baseSize * (this.imageAspect / this.screenAspect));
      else
        this.viewScale = baseSize;
    }
    else if (this.imageAspect > this.screenAspect)
      this.viewScale = (baseSize * (this.imageAspect / this.screenAspect));
    else
      this.viewScale = baseSize;
    if (!this.fitWidth)
    {
      this.maxPanX = (baseSize * this.imageAspect);
      this.maxPanY = baseSize;
    }
    this.texMinX = ((this.paddedWidth - this.imageWidth) / (this.paddedWidth * 2.0F));
    this.texMinY = ((this.paddedHeight - this.imageHeight) / (this.paddedHeight * 2.0F));
    this.texMaxX = (1.0F - this.texMinX);
    this.texMaxY = (1.0F - this.texMinY);
    GLUtils.texImage2D(3553, 0, this.bitmap, 0);
    gl.glTexParameterx(3553, 10241, 9729);
    gl.glTexParameterx(3553, 10240, 9729);
    gl.glTexParameterx(3553, 10242, 33071);
    gl.glTexParameterx(3553, 10243, 33071);
    synchronized (this.bubbles)
    {
      this.bubbles.clear();
      int i = 0;
      while (i < this.itemCount)
      {
        ElasticSprite bubble = new ElasticSprite(this.itemData[(i * 4)], 1.0F - this.itemData[(i * 4 + 1)], this.itemData[(i * 4 + 2)], this.itemData[(i * 4 + 3)], this.screenAspect, this.imageAspect, this.imageWidth / this.paddedWidth, this.imageHeight / this.paddedHeight, 1);
        if (1 == bubble.intersects(baseSize * this.imageAspect, baseSize))
          this.bubbles.add(bubble);
        i++;
      }
    }
    // The shake runs later in this same onDrawFrame call, right after the upload, since the shake
    // check follows the load step.
    this.shakeRequested = 1;
    synchronized (this.labels)
    {
      this.labels.clear();
      int j = 0;
      while (j < this.itemCount)
      {
        CircleSprite label = new CircleSprite(this.itemData[(j * 4)], 1.0F - this.itemData[(j * 4 + 1)], this.itemData[(j * 4 + 2)], this.itemData[(j * 4 + 3)], this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale - this.zoomOffset, 0);
        this.labels.add(label);
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
        j++;
      }
      if (this.itemCount == 0)
      {
        this.labels.add(new CircleSprite(0.5F, 0.33F, 0.14F, 0.14F, this.screenAspect, this.imageAspect, this.panX, this.panY, this.viewScale - this.zoomOffset, 0));
        this.labels.get(0).setState(1);
        this.selectedIndex = 0;
      }
    }
  }

  /**
   * Picked up by the next frame, and only when a bitmap is set.
   */
  public final void requestShake()
  {
    this.shakeRequested = 1;
  }

  /**
   * Uses the same pixel-to-world mapping as dragBubbles and returns 1 on the first bubble
   * containing the point, 0 if none does.
   */
  public final int hitBubble(float x, float y)
  {
    synchronized (this.bubbles)
    {
      for (int i = 0; i < this.bubbles.size(); i++)
        if ((this.bubbles.get(i) != null) && (1 == this.bubbles.get(i).containsPoint((x / this.screenWidth * ((this.viewScale - this.zoomOffset) * 2.0F) - (this.viewScale - this.zoomOffset)) * this.screenAspect - this.panX, -((this.viewScale - this.zoomOffset) * 2.0F * (y - 0.0F) / (this.screenHeight - this.viewOffset) - (this.viewScale - this.zoomOffset) + this.panY))))
          return 1;
    }
    return 0;
  }

  public final int hitLabel(float x, float y)
  {
    synchronized (this.labels)
    {
      for (int i = 0; i < this.labels.size(); i++)
        if ((this.labels.get(i) != null) && (1 == this.labels.get(i).containsPoint((x / this.screenWidth * ((this.viewScale - this.zoomOffset) * 2.0F) - (this.viewScale - this.zoomOffset)) * this.screenAspect - this.panX, -((this.viewScale - this.zoomOffset) * 2.0F * (y - 0.0F) / (this.screenHeight - this.viewOffset) - (this.viewScale - this.zoomOffset) + this.panY))))
          return 1;
    }
    return 0;
  }

  public final void setBubbleState(int mode)
  {
    synchronized (this.bubbles)
    {
      for (int i = 0; i < this.bubbles.size(); i++)
        if (this.bubbles.get(i) != null)
          this.bubbles.get(i).setMode(mode);
    }
  }

  /**
   * Maps a scale of 0.15 to 0.5 onto 0 to 100, clamped. Example: 0.28 gives 100 * 0.13 / 0.35 ≈
   * 37.1, truncated to 37.
   */
  public final int getScalePercent()
  {
    int i = (int)(100.0F * (this.bubbleScaleX - 0.15F) / 0.35F);
    if (i > 100)
      i = 100;
    if (i < 0)
      i = 0;
    return i;
  }

  public final int getLabelCount()
  {
    synchronized (this.labels)
    {
      return this.labels != null ? this.labels.size() : 0;
    }
  }

  public final boolean hasActiveLabel()
  {
    synchronized (this.labels)
    {
      for (int i = 0; i < this.labels.size(); i++)
        if ((this.labels.get(i) != null) && (this.labels.get(i).getState() == 1))
          return true;
    }
    return false;
  }

  /**
   * Produces the label count, then four values per label, then bubbleScaleX and bubbleScaleY.
   */
  public final String encodeState()
  {
    int count = this.labels.size();
    String positions = encodePositions();
    String scale = this.bubbleScaleX + "," + this.bubbleScaleY;
    return count + "," + positions + "," + scale;
  }

  public final String encodeItems(boolean bubblesOnly)
  {
    if (bubblesOnly)
      return this.bubbles.size() + "," + encodePositions();
    return this.labels.size() + "," + encodePositions();
  }

  /**
   * Converts each label from world units back to image fractions. Example: imageAspect 0.5625
   * gives halfWidth 11.25, so left 0 becomes x = 11.25 / 22.5 = 0.5. Y is flipped with 1 - ...,
   * and both radii are divided by the full image width.
   */
  private String encodePositions()
  {
    float[] positions;
    synchronized (this.labels)
    {
      int count = this.labels.size();
      positions = new float[count * 4];
      int j = 0;
      while (j < count)
      {
        float left = this.labels.get(j).getLeft();
        float top = this.labels.get(j).getTop();
        float radiusX = this.labels.get(j).getRadiusX();
        float radiusY = this.labels.get(j).getRadiusY();
        float halfWidth = baseSize * this.imageAspect;
        float halfHeight = baseSize;
        positions[(j * 4)] = ((left + halfWidth) / (2.0F * halfWidth));
        positions[(j * 4 + 1)] = (1.0F - (top + halfHeight) / (halfHeight * 2.0F));
        positions[(j * 4 + 2)] = (radiusX / (2.0F * halfWidth));
        positions[(j * 4 + 3)] = (radiusY / (halfWidth * 2.0F));
        j++;
      }
    }
    String result;
    // An empty label list produces the text "no element" instead of numbers.
    if (positions == null)
    {
      result = "null";
    }
    else if (positions.length == 0)
    {
      result = "no element";
    }
    else
    {
      int length = positions.length;
      StringBuffer buffer = new StringBuffer();
      for (int m = 0; m < length; m++)
      {
        if (m != 0)
          buffer.append(",");
        buffer.append(positions[m]);
      }
      result = buffer.toString();
    }
    return result;
  }

  public final float getBubbleScaleX()
  {
    return this.bubbleScaleX;
  }

  public final void setBubbleScale(float scale)
  {
    this.bubbleScaleX = scale;
    this.bubbleScaleY = this.bubbleScaleX;
  }

  /**
   * If any label is active, the drag moves the selected label; otherwise it pans the view. A drag
   * across the full screen width moves panX by 2 * screenAspect * (viewScale - zoomOffset), the
   * visible width at the current distance. Each axis is updated only while the new value stays
   * within its maxPan limit, so one axis can stop while the other still moves.
   */
  public final void panView(float dx, float dy)
  {
    synchronized (this.labels)
    {
      int i = 0;
      for (int j = 0; j < this.labels.size(); j++)
        if ((this.labels.get(j) != null) && (this.labels.get(j).state == 1))
        {
          i = 1;
          break;
        }
      if (i == 1)
      {
        this.labels.get(this.selectedIndex).adjustCircle(dx, -dy, this.screenWidth, this.screenHeight, this.screenAspect, this.viewScale - this.zoomOffset, (this.viewScale - this.zoomOffset) / this.viewScale);
      }
      else
      {
        float newPanX = this.panX + this.screenAspect * 2.0F * (dx / this.screenWidth) * (this.viewScale - this.zoomOffset);
        float newPanY = this.panY - dy / this.screenHeight * 2.0F * (this.viewScale - this.zoomOffset);
        if (Math.abs(newPanX) <= this.maxPanX)
          this.panX = newPanX;
        if (Math.abs(newPanY) <= this.maxPanY)
          this.panY = newPanY;
      }
    }
  }

  /**
   * Labels are tested from last to first. After the first hit, the flag i becomes 1 and the point
   * moves to 10000, 10000. selectAt runs before the i == 0 test, so every remaining label is still
   * called, with that far point and flag 1. This y form equals dragBubbles' mapping: pixel 0 gives
   * D - panY, and pixel screenHeight - viewOffset gives -D - panY.
   */
  public final void selectLabelAt(float x, float y, int mode)
  {
    int i = 0;
    for (int j = 0; j < this.labels.size(); j++)
      if ((this.labels.get(this.labels.size() - j - 1) != null) && (1 == this.labels.get(this.labels.size() - j - 1).selectAt((x / this.screenWidth * ((this.viewScale - this.zoomOffset) * 2.0F) - (this.viewScale - this.zoomOffset)) * this.screenAspect - this.panX, (this.viewScale - this.zoomOffset) * 2.0F * (this.screenHeight - y - this.viewOffset) / (this.screenHeight - this.viewOffset) - (this.viewScale - this.zoomOffset) - this.panY, i)) && (i == 0))
      {
        this.selectedIndex = (this.labels.size() - j - 1);
        i = 1;
        y = 10000.0F;
        x = 10000.0F;
      }
  }

  public final void moveLabels(float x, float y, int mode)
  {
    // Ratio of the current camera distance to baseSize; it is 1 when zoomOffset is 0 and viewScale
    // equals baseSize.
    float ratio = (this.viewScale - this.zoomOffset) / baseSize;
    for (int i = 0; i < this.labels.size(); i++)
      if (this.labels.get(i) != null)
        this.labels.get(i).updateHitCorners((x / this.screenWidth * ((this.viewScale - this.zoomOffset) * 2.0F) - (this.viewScale - this.zoomOffset)) * this.screenAspect - this.panX, (this.viewScale - this.zoomOffset) * 2.0F * (this.screenHeight - y - this.viewOffset) / (this.screenHeight - this.viewOffset) - (this.viewScale - this.zoomOffset) - this.panY, ratio, mode);
  }

  /**
   * Returns -1 when 12 labels already exist, or 0 after adding. Every existing label is set to
   * state 0, and the new default label at 0.5, 0.33 with radius 0.14 becomes the active, selected
   * one.
   */
  public final int addLabel()
  {
    if (this.labels.size() >= 12)
      return -1;
    synchronized (this.labels)
    {
      for (int i = 0; i < this.labels.size(); i++)
        if (this.labels.get(i) != null)
          this.labels.get(i).setState(0);
      CircleSprite label = new CircleSprite(0.5F, 0.33F, 0.14F, 0.14F, this.screenAspect, this.imageAspect, this.panX, -this.panY, this.viewScale - this.zoomOffset, 1);
      label.setState(1);
      this.labels.add(label);
      this.selectedIndex = (this.labels.size() - 1);
    }
    return 0;
  }

  /**
   * Removes only the first label in state 1 and resets the selection to index 0.
   */
  public final void removeActiveLabel()
  {
    synchronized (this.labels)
    {
      for (int i = 0; i < this.labels.size(); i++)
        if (this.labels.get(i).state == 1)
        {
          this.selectedIndex = 0;
          this.labels.remove(i);
          break;
        }
    }
  }

  /**
   * Zooms the view only when the selection is out of range or the selected label is not active.
   * The step shrinks as the camera nears: delta / 4 times distance / viewScale. Example: viewScale
   * 20, zoomOffset 0 and delta 8 give zoomOffset 2 and distance 18. The distance is then kept at 6
   * or more and zoomOffset at 0 or more, and every label is rescaled and its outline and corner
   * textures rebuilt.
   */
  public final void zoomBy(float delta)
  {
    if ((this.selectedIndex >= this.labels.size()) || (this.labels.get(this.selectedIndex).state != 1))
    {
      this.zoomOffset += delta / 4.0F * ((this.viewScale - this.zoomOffset) / this.viewScale);
      if (-this.viewScale + this.zoomOffset > -6.0F)
        this.zoomOffset = (this.viewScale - 6.0F);
      if (this.zoomOffset < 0.0F)
        this.zoomOffset = 0.0F;
      for (int i = 0; i < this.labels.size(); i++)
        if (this.labels.get(i) != null)
        {
          this.labels.get(i).scale(1.0F, this.viewScale - this.zoomOffset, (this.viewScale - this.zoomOffset) / this.viewScale);
          this.labels.get(i).buildOutline();
          this.labels.get(i).buildCornerTextures((this.viewScale - this.zoomOffset) / baseSize);
        }
    }
  }

  /**
   * Clears the selected label's textured flag before scaling it by factor at the current distance.
   */
  public final void updateSelectedLabel(float factor)
  {
    if (this.selectedIndex < this.labels.size())
    {
      this.labels.get(this.selectedIndex).setTextured(0);
      this.labels.get(this.selectedIndex).scale(factor, this.viewScale - this.zoomOffset, (this.viewScale - this.zoomOffset) / this.viewScale);
    }
  }

  public final void setSelectedLabelState(int state)
  {
    if (this.selectedIndex < this.labels.size())
      this.labels.get(this.selectedIndex).setTextured(state);
  }

  // Screen position, in pixels, for a popup placed beside the selected label.
  public final int[] getSelectedLabelPosition()
  {
    // When no label is selected, the normalized values stay zero, so the radius check below uses
    // the default position x 0.5, y 2/3 and radius 0.14.
    int[] position = { 0, 0 };
    float[] normalized = new float[] { 0.0F, 0.0F, 0.0F };
    synchronized (this.labels)
    {
      if (this.selectedIndex < this.labels.size())
        this.labels.get(this.selectedIndex).toNormalized(normalized, this.viewScale - this.zoomOffset, this.imageAspect, this.screenAspect);
    }
    float x = normalized[0];
    float y = 1.0F - normalized[1];
    float radius = normalized[2];
    if (Float.compare(radius, 0.0F) <= 0)
    {
      radius = 0.14F;
      x = 0.5F;
      y = 0.6666667F;
    }
    // Corrects for letterboxing: if the image is wider than the screen, y is squeezed into the
    // centred band the image fills. Example: screen ratio 0.5625 and image ratio 2 give a band of
    // 0.28125, so y = 0 becomes 0.359 and y = 0.5 stays 0.5.
    if ((this.imageWidth != 0.0F) && (this.imageHeight != 0.0F))
    {
      float screenRatio = (float)this.screenWidth / this.screenHeight;
      float imageRatio = this.imageWidth / this.imageHeight;
      if (imageRatio > screenRatio)
        y = y * (screenRatio / imageRatio) + (1.0F - screenRatio / imageRatio) / 2.0F;
      else
        x = x * (imageRatio / screenRatio) + (1.0F - imageRatio / screenRatio) / 2.0F;
    }
    // The popup sits 75 dp left of the label centre and one radius (measured in screen widths)
    // plus 65 dp above it.
    int offsetY = (int)(radius * this.screenWidth) + ScreenMetrics.dpToPx(65.0F);
    position[0] = (int)(x * this.screenWidth);
    position[1] = (int)(y * this.screenHeight);
    position[0] -= ScreenMetrics.dpToPx(75.0F);
    position[1] -= offsetY;
    return position;
  }
}
