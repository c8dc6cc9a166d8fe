/*
 * Simulates and draws a textured ellipse whose rim stays fixed while its center vertex is pulled
 * by touches and then springs back, circles or jitters, so the image stretches like jelly. The
 * constructor places the ellipse in a scene spanning ±size vertically and ±size*aspect
 * horizontally, and adds four mask quads around that rectangle. onTouch sets the center offset or
 * a velocity kick from the touch angle. Each draw call renders, then advances the motion. phase,
 * touch and bReturn together pick spring, kick or circling.
 */
package cn.renrira.mshaking.sdk.opengl.sprite;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class ElasticSprite {
  static float size = 20.0F; // 场景坐标的半高
  static float TIME_STEP = 0.1F;
  static float PI = (float) Math.PI;

  float radius;
  float radius2;
  FloatBuffer vbuf;
  FloatBuffer tbuf;
  FloatBuffer qbuf;
  float x0;
  float y0;
  float initialRadius;
  int fixedOne = 65536;
  int mode = 0;
  int angleStep = 9;
  int frameCount = 0;
  /**
   * Starts at 0, so the first draw only renders; afterwards each call resets it to 0 and
   * increments it back to 1, so motion updates on every later call.
   */
  int ft = 0;
  /**
   * -1 means idle; a touch sets 7, which drops by one every six draw calls, so a touch within
   * about 42 calls counts as repeated.
   */
  int phase = -1;
  int bReturn = 1; // 0: 绕圈旋转, 1: 弹性运动
  int touch = 0;
  float p = 0.25F; // 摩擦系数
  float contrast = 0.03F;
  float contrastFalt1 = 0.9F;
  float movingAngle = 0F;
  float falt = 0.95F; // 速度衰减系数
  float forceX = 0F;
  float forceY = 0F;
  float xAccel = 0F;
  float yAccel = 0F;
  float shiftX = 0F;
  float shiftY = 0F;
  /**
   * vx and vy are the center vertex's offset from (x0, y0), since draw places it at x0 + vx;
   * shiftX and shiftY act as its velocity.
   */
  float vx = 0.0F;
  float vy = 0.0F;
  float dx = 0.0F;
  float dz = 0.0F;
  float sx = 0.0F;
  float sy = 0.0F;
  float direction = 0.0F;
  float aspect = 0.0F;
  float lastTx = 0.0F;
  float lastTy = 0.0F;
  float centerZ = -0.05F;

  float rotateAngle1 = PI / 6;
  float rotateAngle2 = PI / 6;

  float fixedDx = 1.0F;
  float fixedDz = 1.0F;

  float angle = PI / 2; // 纵向波动的初始相位偏移

  /**
   * Slots 0 to 2 hold the center xyz, followed by 41 rim vertices, so 126 floats are used; vs
   * holds the matching uv pairs, 84 floats.
   */
  float[] vz = new float[1200];
  float[] vs = new float[1200];
  float[][] qz = new float[4][12];
  FloatBufferFactory vbufBuilder = new FloatBufferFactory();
  FloatBufferHolder tbufBuilder = new FloatBufferHolder();
  private int segments = 360 / angleStep + 1;
  private float[] vdata = new float[3 * (segments + 1)];
  private float[] tdata = new float[2 * (segments + 1)];

  ElasticSprite() {
  }

  public ElasticSprite(float posX, float posY, float radiusX, float radiusY, float direction, float aspect, float texScaleX, float texScaleY, int phase) {
    centerZ = 0.05F;
    placeIt(posX, posY, radiusX, radiusY, direction, aspect, texScaleX, texScaleY);
    // The masks sit 0.01 in front of the sprite and cover four bands from the scene rectangle's
    // edges out to 20 times its size.
    float halfWidth = size * aspect;
    float halfHeight = size;
    float outerLeft = -20.0F * halfWidth;
    float outerRight = 20.0F * halfWidth;
    float outerBottom = -20.0F * halfHeight;
    float outerTop = 20.0F * halfHeight;
    // 左侧遮罩
    qz[0] = new float[] { outerLeft, outerBottom, centerZ + 0.01F, -halfWidth, outerBottom, centerZ + 0.01F, -halfWidth, outerTop, centerZ + 0.01F, outerLeft, outerTop, centerZ + 0.01F };
    // 右侧遮罩
    qz[1] = new float[] { halfWidth, outerBottom, centerZ + 0.01F, outerRight, outerBottom, centerZ + 0.01F, outerRight, outerTop, centerZ + 0.01F, halfWidth, outerTop, centerZ + 0.01F };
    // 下侧遮罩
    qz[2] = new float[] { -halfWidth, outerBottom, centerZ + 0.01F, halfWidth, outerBottom, centerZ + 0.01F, halfWidth, -halfHeight, centerZ + 0.01F, -halfWidth, -halfHeight, centerZ + 0.01F };
    // 上侧遮罩
    qz[3] = new float[] { -halfWidth, halfHeight, centerZ + 0.01F, halfWidth, halfHeight, centerZ + 0.01F, halfWidth, outerTop, centerZ + 0.01F, -halfWidth, outerTop, centerZ + 0.01F };
  }

  /**
   * 构建椭圆形精灵的顶点和贴图坐标
   * 
   * @param posX
   *          中心横向位置: 0~1
   * @param posY
   *          中心纵向位置: 0~1
   * @param radiusX
   *          水平半径比例
   * @param radiusY
   *          垂直半径比例
   * @param direction
   *          方向值
   * @param aspect
   *          横向缩放比例
   * @param texScaleX
   *          横向贴图缩放大小
   * @param texScaleY
   *          纵向贴图缩放大小
   */
  private void placeIt(float posX, float posY, float radiusX, float radiusY, float direction, float aspect,
      float texScaleX, float texScaleY) {
    this.aspect = aspect;
    this.direction = direction;
    // Maps 0..1 positions to scene coordinates: with aspect 1, posX 0.5 gives x0 = 0 and posY 0.25
    // gives y0 = -10. Both radii scale by the width.
    x0 = 2.0F * size * aspect * posX - size * aspect;
    y0 = 2.0F * size * posY - size;
    initialRadius = 2.0F * size * aspect * radiusX;
    radius = 2.0F * size * aspect * radiusX;
    radius2 = 2.0F * size * aspect * radiusY;
    vz[0] = x0;
    vz[1] = y0;
    vz[2] = centerZ;
    vs[0] = posX * texScaleX + (1.0F - texScaleX) / 2.0F;
    vs[1] = posY * texScaleY + (1.0F - texScaleY) / 2.0F;

    if (centerZ >= 0.0F) {
      vs[1] = 1.0F - vs[1];
    }
    int i = 0, j = 2, k = 3;
    // Rim vertices start at the top and go clockwise in 9 degree steps; the 360 degree vertex
    // repeats the first to close the fan. Only the center moves later.
    for (; i <= 360; i += angleStep) {
      vz[k] = (float) (x0 + radius * Math.sin(Math.toRadians(i))); // 水平半径sin
      vz[k + 1] = (float) (y0 + radius2 * Math.cos(Math.toRadians(i))); // 垂直半径cos
      vz[k + 2] = 0.0F;
      vs[j + 0] = (1.0F - texScaleX) / 2.0F + (vz[k] + size * aspect) * texScaleX / (2.0F * size * aspect);
      vs[j + 1] = (1.0F - texScaleY) / 2.0F + (vz[k + 1] + size) * texScaleY / (2.0F * size);

      if (centerZ > 0.0F) {
        vs[j + 1] = 1.0F - vs[j + 1];
      }

      j += 2;
      k += 3;
    }
  }

  public final void onTouch(float delta, float distFromZero, float dx, float dy) {
    // 触点跳动较大时重置抖动幅度
    if (Math.abs(Math.abs(delta) - Math.abs(lastTx)) > 0.2F || Math.abs(Math.abs(distFromZero) - Math.abs(lastTy)) > 0.2) {
      contrast = 0.03F;
    }

    if (bReturn == 0) {
      return;
    }

    lastTx = delta;
    lastTy = distFromZero;

    float xtmp = x0;
    float ytmp = y0;
    float seat;
    // Slope angle from center to touch; 0.001 replaces a zero run, and adding PI when the touch is
    // not right of the center extends the angle past atan's half circle.
    if (Float.compare(xtmp, delta) == 0) {
      seat = (float) Math.atan((distFromZero - ytmp) / 0.001f);
    } else {
      seat = (float) Math.atan((distFromZero - ytmp) / (delta - xtmp));
    }

    if (!(delta - xtmp > 0)) {
      seat = seat + PI;
    }

    sx = seat;
    sy = sx;
    this.dx = dx;
    this.dz = dy;

    // From idle, a small offset becomes a pull toward the touch: radius 10, seat 0, dx 0.5 gives
    // vx 5, vy 0. A large offset gets a sideways kick instead.
    if (phase == -1) {
      if ((Math.abs(vx) < (radius * this.dx * 0.4F)) && (Math.abs(vy) < (radius2 * this.dz * 0.4F))) {
        vx = (float) (radius * Math.cos(seat) * dx);
        vy = (float) (radius2 * Math.sin(seat) * dy);
      } else {
        bounce();
      }
      touch = 0;
      phase = 7;
      bReturn = 1;
    } else {
      // During the countdown in mode 0, the first extra touch kicks and later ones start circling
      // with the countdown restarted.
      touch++;
      if (mode == 0) {
        if (touch > 1) { // 连续点击：切换为绕圈运动
          vx = (float) (radius * Math.cos(seat) * dx);
          vy = (float) (radius2 * Math.sin(seat) * dy);

          bReturn = 0;
          phase = 7;
        } else {
          bounce();
        }
      } else {
        vx = (float) (radius * Math.cos(seat) * dx);
        vy = (float) (radius2 * Math.sin(seat) * dy);
      }
    }
    p = 0.32F;
  }

  /**
   * Adds 1.9 times the offset turned 90 degrees: counterclockwise when vx and vy differ in sign,
   * clockwise otherwise. With vx -1 and vy 2, shiftX gains -3.8 and shiftY gains -1.9.
   */
  private void bounce() {
    float f1 = vy;
    float f2 = vx;
    if (vx <= 0 && vy >= 0) {
      f1 = -f1;
    } else if (vx > 0 && vy >= 0) {
      f2 = -f2;
    } else if (vx > 0 && vy < 0) {
      f1 = -f1;
    } else {
      f2 = -f2;
    }

    float factor = 1.9F;
    this.shiftX += (f1 * factor);
    this.shiftY += (f2 * factor);
  }

  public final boolean draw(GL10 gl10) {
    tdata[0] = vs[0];
    tdata[1] = vs[1];
    vdata[0] = vz[0];
    vdata[1] = vz[1];
    vdata[2] = vz[2];
    int i = 2;
    int j = 3;
    for (int k = 0; k <= 360; k += angleStep) {
      tdata[i] = vs[i];
      tdata[i + 1] = vs[i + 1];

      vdata[j] = vz[j];
      vdata[j + 1] = vz[j + 1];
      vdata[j + 2] = vz[j + 2];
      j += 3;
      i += 2;
    }

    tbuf = tbufBuilder.fillBuffer(tdata);
    vbuf = vbufBuilder.toFloatBuffer(vdata);

    gl10.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

    gl10.glEnable(GL10.GL_TEXTURE_2D);

    gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuf);

    gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuf);

    gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, segments + 1);
    gl10.glDisable(GL10.GL_TEXTURE_2D);
    gl10.glColor4f(0, 0, 0, 0);

    for (int i_ = 0; i_ < 4; i_++) {
      qbuf = vbufBuilder.toFloatBuffer(qz[i_]);
      gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, qbuf);
      gl10.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }

    if (ft == 1) {
      if (bReturn == 0) {
        // cos(sy - PI/2) equals sin(sy), and sx and sy stay equal, so the center orbits the
        // ellipse scaled by dx and dz.
        vz[0] = x0 + ((float) Math.cos(sx) * radius * dx);
        vz[1] = y0 + ((float) Math.cos(sy - angle) * radius2 * dz);
      } else {
        vz[0] = x0 + vx;
        vz[1] = y0 + vy;
      }

      ft = 0;
      if (mode == 0) {
        // When the countdown ends, circling turns into the spring, with a tangent velocity of 1.9
        // times the orbit point turned 90 degrees, as if flung out.
        if (phase == 0) {
          phase = -1;
          if (bReturn == 0) {
            vx = (float) Math.cos(sx) * radius * dx;
            vy = (float) Math.cos(sy - angle) * radius2 * dz;

            // 模拟被推出去
            float f_vx = (float) Math.cos(sx + PI / 2.0F) * radius * dx;
            float f_vy = (float) Math.cos(sy - angle + PI / 2.0F) * radius2 * dz;

            this.shiftX = f_vx * 1.9F;
            this.shiftY = 1.9F * f_vy;

            bReturn = 1;
            p = 0.3F;
          }
        }
        if (bReturn == 0) {
          sy += rotateAngle2;
          if (sy > 2 * PI) {
            sy -= 2 * PI;
          }
          sx += rotateAngle1;
          if (sx > 2 * PI) {
            sx -= 2 * PI;
          }
        } else {
          // Stiffness p pulls the offset toward zero. The offset advances by velocity times dt
          // plus half the acceleration times dt squared; velocity takes the whole acceleration and
          // keeps 95 percent. With vx 4, shiftX 0 and p 0.3: xAccel -1.2, vx 3.994, shiftX -1.14.
          int time = 1;
          for (; time > 0; time--) {
            xAccel = xAccel - vx * p + forceX;
            yAccel = yAccel - p * vy + forceY;

            float angle__ = (float) Math.atan(vy / (vx));
            if (vx > 0) {
            } else {
              angle__ = PI;
            }

            // x = x0 + v0 * t + 0.5 * a * t * t
            vx = vx + shiftX * TIME_STEP + 0.5F * xAccel * (TIME_STEP * TIME_STEP);
            vy = vy + shiftY * TIME_STEP + 0.5F * yAccel * (TIME_STEP * TIME_STEP);

            shiftX += xAccel;
            shiftY += yAccel;

            shiftX *= falt;
            shiftY *= falt;

            forceX = 0F;
            forceY = 0F;
            xAccel = 0F;
            yAccel = 0F;
          }
        }
      } else {
        // 左右抖动
        vz[0] += (float) Math.cos(movingAngle) * radius * contrast;
        vz[1] += (float) Math.cos(movingAngle - angle) * radius2 * contrast;
        movingAngle += PI / 8.0F;
        if (movingAngle > PI * 2.0F) {
          movingAngle -= PI * 2.0F;
        }
      }
    }

    ft++;
    // Every six calls, mode 0 scales the amplitudes, other modes cut the jitter by 10 percent
    // until it drops below 0.003, and the countdown ticks.
    if (frameCount == 6) {
      if (mode == 0) {
        dx *= fixedDx;
        if (dx < 0.01F) {
          dx = 0F;
        }
        dz *= fixedDz;
        if (dz < 0.01F) {
          dz = 0F;
        }
      } else {
        contrast *= contrastFalt1;
        if (contrast < 0.003F) {
          contrast = 0F;
        }
      }
      if (phase > 0)
        phase--;
      frameCount = 0;
    }
    frameCount++;
    // Float.compare returns -1, 0 or 1, so this is true only when both are exactly +0.0; -0.0
    // compares below 0.0.
    return Math.abs(Float.compare(vx, 0.0F)) < 0.1F && Math.abs(Float.compare(vy, 0.0F)) < 0.1F;
  }

  /**
   * Ellipse test around the current center, multiplied through by both squared radii: radius 10,
   * radius2 5, point (6, 3) gives 900 + 900 = 1800 < 2500, so 1.
   */
  public final int containsPoint(float delta, float distFromZero) {
    float f1 = delta - vz[0];
    float f2 = distFromZero - vz[1];
    if (f1 * (radius2 * radius2 * f1) + (f2 * (radius * radius * f2)) < radius * radius * radius2 * radius2) {
      return 1;
    } else {
      return 0;
    }
  }

  public final void setMode(int mode) {
    this.mode = mode;
    this.contrast = 0.03F;
    this.movingAngle = 0F;
  }

  public final int intersects(float delta, float distFromZero) {
    float off1 = vz[0] - radius;
    float off2 = vz[0] + radius;
    float off3 = vz[1] - radius2;
    float off4 = vz[1] + radius2;
    if (off1 > delta || off2 < -delta || off3 > distFromZero || off4 < -distFromZero) {
      return 0;
    } else {
      return 1;
    }
  }
}
