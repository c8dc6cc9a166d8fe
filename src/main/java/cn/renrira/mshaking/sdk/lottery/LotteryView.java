/*
 * Full-screen ImageView overlay that plays a prize animation as a per-frame state machine over
 * Step. An egg rocks inside a card area until its time runs out or a shake starts a roll that
 * bounces off the card edges. Either path then ends in a burst that slides to the screen centre,
 * followed by a box shown with spinning halos and stars. onDraw dispatches on curStep and re-posts
 * an invalidate every 20 ms until the step is DONE; each step's draw method advances the shared
 * animIndex counter and sets the next step when its frames are spent. The egg centre, bounce
 * target and card bounds are fields shared by all steps, and one Matrix and one Paint are reset
 * and reused for every bitmap.
 */
package cn.renrira.mshaking.sdk.lottery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

/**
 * Both constructors funnel into init(), which also calls start(), so ROCK frames begin as soon as
 * the view is drawn.
 */
public class LotteryView extends ImageView {

    /**
     * Phases in play order; ROLL is entered only through a shake or shake(), and DONE makes the
     * next onDraw call end().
     */
    public enum Step {
        ROCK, ROLL, BOMB, BOX, DONE
    };

    /**
     * Length of the rocking phase in ms; divided by the frame period it gives TOTAL_FRAMS_FOR_ROCK
     * = 150 frames.
     */
    private static final int MAX_ROCK_TIME = 3000;

    private ShakeListener shakeListener;

    private Bitmap egg1;
    private Bitmap egg2;
    private Bitmap egg3;
    private Bitmap tip;

    private Bitmap bomb1;
    private Bitmap bomb2;
    private Bitmap bomb3;
    private Bitmap bomb4;
    private Bitmap bomb5;

    private Bitmap halo1;
    private Bitmap halo2;
    private Bitmap star1;
    private Bitmap star2;
    private Bitmap aperture;
    private Bitmap box;

    /**
     * Roll step length in pixels per frame, falling linearly from the start to the end speed over
     * TOTAL_FRAMES_EGG_MOVE frames.
     */
    private static final int DEFAULT_EGG_START_SPEED = DisplayUtils.toPixel(20);
    private static final int DEFAULT_EGG_END_SPEED = DisplayUtils.toPixel(3);
    private static final int MILLISECOND_PER_FRAME = 20;

    /**
     * (int)(50.0 + 0.5) = 50 frames per second at the 20 ms period; turnRoundUnit and the box
     * duration derive from it.
     */
    private int FRAMES_PER_SECOND = (int) (1000 / 20.0f + 0.5f);

    private int eggRollWidthPerFrame = DEFAULT_EGG_START_SPEED;
    /**
     * (3 * 50) / 2 = 75 frames; it also splits the three egg bitmaps at frames 25 and 50 during
     * the roll.
     */
    private int TOTAL_FRAMES_EGG_MOVE = (3 * FRAMES_PER_SECOND) / 2;

    /**
     * Total sideways travel of the rocking egg; getRockMargin folds its offset into 0..this value.
     */
    private static final int DEFAULT_WIDTH_FOR_ROCK = DisplayUtils.toPixel(30);
    /**
     * The per-frame growth of the rocking offset rises linearly from MIN to MAX over the rock
     * phase, so the swing quickens.
     */
    private static final int MIN_ROCK_WIDTH_PER_FRAME = DisplayUtils.toPixel(3);
    private static final int MAX_ROCK_WIDTH_PER_FRAME = DisplayUtils.toPixel(15);
    private static final int TOTAL_FRAMS_FOR_ROCK = MAX_ROCK_TIME / MILLISECOND_PER_FRAME;

    /**
     * Running, unbounded sum of rocking steps; starting at half the width makes the egg begin
     * centred.
     */
    private int rockMargin = DEFAULT_WIDTH_FOR_ROCK / 2;

    /**
     * Frame counter shared by every step; each step reads it for timing and sets it back to 0 when
     * handing over.
     */
    private int animIndex = 0;

    /**
     * True while frames are scheduled; onDraw draws nothing at all when false.
     */
    private boolean isStart = false;

    private static final int MILLISECOND_FOR_BOMB = 500;

    /**
     * Offset from the egg centre at the end of ROCK or ROLL to the screen centre, used by
     * onBombDraw to slide the burst.
     */
    private int disXFromScreenCenter;
    private int disYFromScreenCenter;

    /**
     * 500 / 20 = 25 frames for the burst.
     */
    private int bombTotalFrames = MILLISECOND_FOR_BOMB / MILLISECOND_PER_FRAME;

    private int screenWidth;
    private int screenHeight;
    /**
     * Card rectangle in view pixels; the rolling egg is confined to it (plus overlapWidth) and the
     * rocking egg is centred in it.
     */
    private int cardWidth;
    private int cardHeight;
    private int cardL;
    private int cardT;
    private int cardR;
    private int cardB;

    private Step curStep = Step.ROCK;

    private Paint paint = null;
    private Matrix matrix = new Matrix();

    /**
     * Egg centre in pixels; zeroed by start(), rewritten every ROCK frame and advanced every ROLL
     * frame.
     */
    private int curX;
    private int curY;

    /**
     * Wall point the rolling egg heads for; -1/-1 means no target has been computed yet, which
     * resetParams restores.
     */
    private int targetX = -1;
    private int targetY = -1;

    /**
     * Roll direction in degrees; a step moves by (-sin, +cos), so 0 is down, 90 left, 180 up and
     * 270 right. Exact multiples of 90 are rejected.
     */
    private int moveAngle = 305;
    /**
     * Halo spin per BOX frame: halo1 turns 8 degrees one way, halo2 3 degrees the other.
     */
    private int ANGLE_HALO1_PER_FRAME = 8;
    private int ANGLE_HALO2_PER_FRAME = 3;

    /**
     * Pixels the egg centre may pass beyond the inset card edge, letting the egg overlap the
     * border slightly.
     */
    private int overlapWidth = 10;
    /**
     * Box wiggle: 2 * turnRoundUnit / shakeCount = 3 frames per tilt, tilting by shakeAngle
     * degrees either way.
     */
    private int shakeCount = 6;
    private int shakeAngle = 3;
    /**
     * 50 / 5 = 10 frames; the BOX timeline is cut into slots of this length.
     */
    private int turnRoundUnit = FRAMES_PER_SECOND / 5;

    /**
     * Set on the canvas each frame so rotated and scaled bitmaps are drawn antialiased and
     * filtered.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
            0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Runnable onAnimEndCallback = null;

    /**
     * Set by willRotateEgg for each new target; the egg spins with distance only on legs at least
     * rotateLength long.
     */
    private boolean isRotateEgg = false;
    private int totalDis = 0;
    private int rotateLength;

    /**
     * Returning true consumes every touch sequence, so while the overlay is shown touches are not
     * dispatched to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LotteryView(Context context) {
        super(context);
        init();
    }

    /**
     * Derives a default card from the screen size: inset by toPixel(6) on each side, 16:9, shifted
     * 215 px below the vertical centre. With a 1080 px screen and toPixel(6) = 18 the card is 1044
     * x 587.
     */
    private void init() {
        rotateLength = DisplayUtils.toPixel(100);
        screenWidth = DisplayUtils.screenWidth();
        screenHeight = DisplayUtils.screenHeight();
        cardWidth = screenWidth - DisplayUtils.toPixel(6) * 2;
        cardHeight = cardWidth * 9 / 16;
        cardL = DisplayUtils.toPixel(6);
        cardT = (screenHeight - cardHeight) / 2 + 215;
        cardR = screenWidth - DisplayUtils.toPixel(6);
        cardB = (screenHeight + cardHeight) / 2 + 215;

        // Default egg centre is the card centre; start() below zeroes it again and ROCK frames
        // recompute it.
        curX = (cardL + cardR) / 2;
        curY = (cardT + cardB) / 2;

        initBitmaps();
        initPaints();

        shakeListener = new ShakeListener(getContext());
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onNormalShake(final ShakeListener.ShakeDirection direction) {

                // Stop listening so one shake triggers only one roll.
                shakeListener.stop();

                // DONE makes the next onDraw call end(), clearing isStart and the counters before
                // the roll starts.
                curStep = Step.DONE;

                // The 40 ms delay gives that frame a chance to run; if it has not, start(ROLL)
                // ends the run itself and resumes after 100 ms.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Maps the shake corner to a diagonal, e.g. RIGHT_BOTTOM = 315 gives steps
                        // of (-sin 315, cos 315) = (+0.71, +0.71), right and down; a direction not
                        // listed leaves moveAngle unchanged.
                        switch (direction) {
                        case RIGHT_BOTTOM:
                            moveAngle = 315;
                            break;
                        case LEFT_BOTTOM:
                            moveAngle = 45;
                            break;
                        case LEFT_TOP:
                            moveAngle = 135;
                            break;
                        case RIGHT_TOP:
                            moveAngle = 225;
                            break;
                        }
                        Log.e("anim", direction.toString());
                        LotteryView.this.start(Step.ROLL);
                    }
                }, 40);
            }
        });

        start();
    }

    /**
     * Replaces any earlier callback; null disables it.
     */
    public void setOnAmimEndCallback(Runnable callback) {
        onAnimEndCallback = callback;
    }

    /**
     * Decodes each frame bitmap once; the draw methods read their sizes to centre them.
     */
    private void initBitmaps() {
        Resources resources = getResources();
        egg1 = BitmapFactory.decodeResource(resources, R.drawable.egg1);
        egg2 = BitmapFactory.decodeResource(resources, R.drawable.egg2);
        egg3 = BitmapFactory.decodeResource(resources, R.drawable.egg3);

        tip = BitmapFactory.decodeResource(resources, R.drawable.lottery_tip);

        bomb1 = BitmapFactory.decodeResource(resources, R.drawable.bomb1);
        bomb2 = BitmapFactory.decodeResource(resources, R.drawable.bomb2);
        bomb3 = BitmapFactory.decodeResource(resources, R.drawable.bomb3);
        bomb4 = BitmapFactory.decodeResource(resources, R.drawable.bomb4);
        bomb5 = BitmapFactory.decodeResource(resources, R.drawable.bomb5);

        halo1 = BitmapFactory.decodeResource(resources, R.drawable.halo1);
        halo2 = BitmapFactory.decodeResource(resources, R.drawable.halo2);
        star1 = BitmapFactory.decodeResource(resources, R.drawable.star1);
        star2 = BitmapFactory.decodeResource(resources, R.drawable.star2);
        aperture = BitmapFactory.decodeResource(resources, R.drawable.aperture);

        box = BitmapFactory.decodeResource(resources, R.drawable.box);
    }

    /**
     * Every use of this paint in the class is a drawBitmap whose alpha is set just before, so one
     * draw's alpha never carries into the next.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(DisplayUtils.toTextSize(1));
    }

    /**
     * Every direction only switches the step to ROLL; moveAngle and the target are kept, so the
     * roll follows the last angle set.
     */
    public void shake(ShakeListener.ShakeDirection shakeDirection) {
        switch (shakeDirection) {
        default:
            curStep = Step.ROLL;
            break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Frame loop: each pass draws the current step and re-posts itself 20 ms later.
        if (isStart) {
            canvas.setDrawFilter(drawFilter);
            super.onDraw(canvas);

            switch (curStep) {
            case ROCK:
                onRockDraw(canvas);
                break;
            case ROLL:
                onRollDraw(canvas);
                break;
            case BOMB:
                // BOMB and BOX dim everything behind them with a translucent black fill first.
                canvas.drawColor(Color.argb(150, 0, 0, 0));
                onBombDraw(canvas);
                break;
            case BOX:
                canvas.drawColor(Color.argb(150, 0, 0, 0));
                onBoxDraw(canvas);
                break;
            case DONE:
                // end() clears isStart, and no next frame is requested below.
                end();
                break;
            }

            canvas.save();

            // Once a step has switched to DONE, no further frame is requested from here.
            if (curStep != Step.DONE)
                postInvalidateDelayed(MILLISECOND_PER_FRAME);

        }
    }

    /**
     * Moves the egg one step along moveAngle, lands it on the wall target and reflects when the
     * step would reach it, and hands over to BOMB once the speed falls to the end speed.
     */
    private void onRollDraw(Canvas canvas) {
        // First ROLL frame: for the quadrant of moveAngle the two walls the direction faces are
        // tested; each test sets the target only if its crossing lies on that wall, and if both
        // qualify the second call wins.
        if (targetX == -1 && targetY == -1) {
            // calculate the first target point
            if (moveAngle % 90 == 0) {
                curStep = Step.DONE;
                Toast.makeText(this.getContext(),
                        "\u89d2\u5ea6\u6570\u636e\u6709\u8bef: " + moveAngle,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (moveAngle > 0 && moveAngle < 90) {
                hitLeft(curX, curY, moveAngle);
                hitBottom(curX, curY, moveAngle);
            } else if (moveAngle > 90 && moveAngle < 180) {
                hitLeft(curX, curY, moveAngle);
                hitTop(curX, curY, moveAngle);
            } else if (moveAngle > 180 && moveAngle < 270) {
                hitRight(curX, curY, moveAngle);
                hitTop(curX, curY, moveAngle);
            } else if (moveAngle > 270) {
                hitRight(curX, curY, moveAngle);
                hitBottom(curX, curY, moveAngle);
            }
        }

        double sina = Math.sin(Math.toRadians(moveAngle));
        double cosa = Math.cos(Math.toRadians(moveAngle));

        // Linear deceleration, truncated: with a start of 40 px and end of 6 px it is 40 at frame
        // 0, 7 at frame 72 and 6 from frame 73.
        eggRollWidthPerFrame = (int) (DEFAULT_EGG_START_SPEED - (animIndex + 0f)
                / TOTAL_FRAMES_EGG_MOVE
                * (DEFAULT_EGG_START_SPEED - DEFAULT_EGG_END_SPEED));

        int x = (int) (curX - eggRollWidthPerFrame * sina);
        int y = (int) (curY + eggRollWidthPerFrame * cosa);

        matrix.reset();
        // The translation uses the centre from before this frame's step; the rotations below pivot
        // on the updated centre.
        matrix.postTranslate(curX - egg1.getWidth() / 2, curY - egg1.getHeight() / 2);

        // Compares squared distances: the egg moves freely while the step is shorter than the
        // remaining distance, otherwise it lands exactly on the target.
        if (Math.abs((x - curX) * (x - curX) + (y - curY) * (y - curY)) < Math.abs((targetX - curX)
                * (targetX - curX) + (targetY - curY) * (targetY - curY))) {
            curX = x;
            curY = y;
            if (isRotateEgg && totalDis != 0) {
                // Spin depends on the remaining distance: 30 + remaining * 360 / totalDis, mod
                // 360. With totalDis 200 and 100 px left that is 210 degrees.
                int angle = (int) ((30.00 + Math.sqrt((targetX - curX)
                        * (targetX - curX) + (targetY - curY) * (targetY - curY))
                        * 360 / totalDis) % 360);
                matrix.postRotate(angle, curX, curY);
            } else {
                matrix.postRotate(30, curX, curY);
            }
            // draw egg with shake effect
            matrix.postRotate(30, curX, curY);
        } else {
            // Landing on the wall point and choosing the next target from there keeps the egg
            // within the limits.
            curX = targetX;
            curY = targetY;
            // draw egg with shake effect
            matrix.postRotate(30, curX, curY);
            initNextTargetPoint();
        }

        // Bitmap by elapsed frames: egg1 for frames 0-24, egg2 for 25-49, egg3 after.
        if (animIndex < TOTAL_FRAMES_EGG_MOVE / 3) {
            canvas.drawBitmap(egg1, matrix, null);
        } else if (animIndex < TOTAL_FRAMES_EGG_MOVE * 2 / 3) {
            canvas.drawBitmap(egg2, matrix, null);
        } else {
            canvas.drawBitmap(egg3, matrix, null);
        }

        animIndex++;

        // The truncated speed can never drop below the end speed and equals it exactly by frame
        // 75, so this equality always ends the roll; the burst starts from the egg's current
        // centre.
        if (eggRollWidthPerFrame == DEFAULT_EGG_END_SPEED) {
            resetParams();
            disXFromScreenCenter = screenWidth / 2 - curX;
            disYFromScreenCenter = screenHeight / 2 - curY;
            curStep = Step.BOMB;
        }
    }

    /**
     * Called when the egg has landed on the target: reflects moveAngle off the wall hit and
     * computes the next target. The floor or ceiling is checked before the side wall, so a corner
     * landing reflects as a top or bottom hit.
     */
    private void initNextTargetPoint() {
        if (moveAngle % 90 == 0) {
            curStep = Step.DONE;
            Toast.makeText(this.getContext(),
                    "\u89d2\u5ea6\u6570\u636e\u6709\u8bef: " + moveAngle,
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (moveAngle > 0 && moveAngle < 90) {
            // Down-left: the floor turns 45 into 135 (up-left); the left wall turns 45 into 315
            // (down-right).
            if (targetY == getMaxEggTop()) {
                moveAngle = 180 - moveAngle;
            } else if (targetX == getMinEggLeft()) {
                moveAngle = 360 - moveAngle;
            }
        } else if (moveAngle > 90 && moveAngle < 180) {
            // Up-left: the ceiling turns 135 into 45; the left wall turns 135 into 225.
            if (targetY == getMinEggTop()) {
                moveAngle = 180 - moveAngle;
            } else if (targetX == getMinEggLeft()) {
                moveAngle = 360 - moveAngle;
            }
        } else if (moveAngle > 180 && moveAngle < 270) {
            // Up-right: the ceiling turns 225 into 315; the right wall turns 225 into 135.
            if (targetY == getMinEggTop()) {
                moveAngle = 540 - moveAngle;
            } else if (targetX == getMaxEggLeft()) {
                moveAngle = 360 - moveAngle;
            }
        } else if (moveAngle > 270) {
            // Down-right: the floor turns 315 into 225; the right wall turns 315 into 45.
            if (targetY == getMaxEggTop()) {
                moveAngle = 540 - moveAngle;
            } else if (targetX == getMaxEggLeft()) {
                moveAngle = 360 - moveAngle;
            }
        }

        hit(curX, curY, moveAngle);
    }

    /**
     * Egg-centre limits: card edge inset by half of egg1's size, then pushed outward by
     * overlapWidth; egg1's size is used for every egg bitmap.
     */
    private int getMinEggLeft() {
        return cardL + egg1.getWidth() / 2 - overlapWidth;
    }

    private int getMaxEggLeft() {
        return cardR - egg1.getWidth() / 2 + overlapWidth;
    }

    private int getMinEggTop() {
        return cardT + egg1.getHeight() / 2 - overlapWidth;
    }

    private int getMaxEggTop() {
        return cardB - egg1.getHeight() / 2 + overlapWidth;
    }

    /**
     * Same quadrant-to-walls choice as the first-target code in onRollDraw, measured from
     * curX/curY.
     */
    private void hit(int startX, int startY, int degree) {

        if (degree > 0 && degree < 90) {
            hitLeft(curX, curY, degree);
            hitBottom(curX, curY, degree);
        } else if (degree > 90 && degree < 180) {
            hitLeft(curX, curY, degree);
            hitTop(curX, curY, degree);
        } else if (degree > 180 && degree < 270) {
            hitRight(curX, curY, degree);
            hitTop(curX, curY, degree);
        } else if (degree > 270) {
            hitRight(curX, curY, degree);
            hitBottom(curX, curY, degree);
        }
    }

    /**
     * The floor crossing is the start x shifted by tan(angle) times the vertical gap; for 45
     * degrees and a floor 100 px below, x = startX - 100. Only angles in (0, 90) and (270, 360)
     * compute a crossing.
     */
    private boolean hitBottom(int startX, int startY, int degree) {
        // whether the egg hits the bottom side; if so, the hit point becomes the target.
        int y = getMaxEggTop();
        int x = 0;
        boolean isHit = false;

        if (degree > 0 && degree < 90) {
            x = startX
                    - (int) (Math.tan(Math.toRadians(degree)) * (y - startY));
        } else if (degree > 270 && degree < 360) {
            x = startX
                    + (int) (Math.tan(Math.toRadians(360 - degree)) * (y - startY));
        }

        // Accepted only if the crossing lies within the horizontal limits; otherwise the other
        // wall tested for this quadrant supplies the target.
        if (x >= getMinEggLeft() && x <= getMaxEggLeft()) {
            isHit = true;
            targetX = x;
            targetY = y;
            willRotateEgg();
        }

        return isHit;
    }

    /**
     * Records the straight-line length from the current centre to the new target; legs shorter
     * than rotateLength get a fixed tilt in onRollDraw instead of the distance-based spin.
     */
    private void willRotateEgg() {
        totalDis = (int) Math.sqrt((targetX - curX)
                * (targetX - curX) + (targetY - curY) * (targetY - curY));
        if(totalDis >= rotateLength){
            isRotateEgg = true;
        }else{
            isRotateEgg = false;
        }
    }

    /**
     * The right-wall crossing moves y by the horizontal gap times tan of the angle's distance from
     * 270: upward for (180, 270), downward for (270, 360). For 225 and a 100 px gap, y = startY -
     * 100.
     */
    private boolean hitRight(int startX, int startY, int degree) {
        // whether the egg hits the right side; if so, the hit point becomes the target.
        int x = getMaxEggLeft();
        int y = 0;
        boolean isHit = false;

        if (degree > 180 && degree < 270) {
            y = startY
                    - (int) ((x - startX) * Math.tan(Math.toRadians(270 - degree)));
        } else if (degree > 270 && degree < 360) {
            y = startY
                    + (int) ((x - startX) * Math.tan(Math.toRadians(degree - 270)));
        }

        if (y >= getMinEggTop() && y <= getMaxEggTop()) {
            isHit = true;
            targetX = x;
            targetY = y;
            willRotateEgg();
        }

        return isHit;
    }

    /**
     * The ceiling crossing moves x left by tan(180 - angle) times the gap for (90, 180), and right
     * by tan(angle - 180) for (180, 270).
     */
    private boolean hitTop(int startX, int startY, int degree) {
        // whether the egg hits the top side; if so, the hit point becomes the target.
        int y = getMinEggTop();
        int x = 0;
        boolean isHit = false;

        if (degree > 90 && degree < 180) {
            x = startX
                    - (int) (Math.tan(Math.toRadians(180 - degree)) * (startY - y));
        } else if (degree > 180 && degree < 270) {
            x = startX
                    + (int) (Math.tan(Math.toRadians(degree - 180)) * (startY - y));
        }

        if (x >= getMinEggLeft() && x <= getMaxEggLeft()) {
            isHit = true;
            targetX = x;
            targetY = y;
            willRotateEgg();
        }

        return isHit;
    }

    /**
     * One formula covers both leftward quadrants because tan changes sign: for 45 degrees and a
     * 100 px gap y = startY + 100, for 135 it is startY - 100.
     */
    private boolean hitLeft(int startX, int startY, int degree) {
        // whether the egg hits the left side; if so, the hit point becomes the target.
        int x = getMinEggLeft();
        int y = (int) ((startX - x) / Math.tan(Math.toRadians(degree)) + startY);
        boolean isHit = false;

        if (y >= getMinEggTop() && y <= getMaxEggTop()) {
            isHit = true;
            targetX = x;
            targetY = y;
            willRotateEgg();
        }

        return isHit;
    }

    /**
     * Draws the layers back to front, all centred on the screen, for 75 frames (1.5 s); on the
     * last frame it ends the animation, runs the callback, stops the listener and detaches the
     * view.
     */
    private void onBoxDraw(Canvas canvas) {
        drawBoxhalo2(canvas);
        drawBoxHalo1(canvas);
        drawBoxAperture(canvas);
        drawBoxBox(canvas);

        drawBoxStar(canvas);

        if (animIndex < (3 * FRAMES_PER_SECOND / 2)) {
            animIndex++;
        } else {
            curStep = Step.DONE;
            animIndex = 0;

            if (onAnimEndCallback != null) {
                onAnimEndCallback.run();
            }

            shakeListener.stop();

            // The parent is cast to ViewGroup to remove the view; no frame follows because the
            // step is DONE.
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }

    /**
     * Wiggles the box in slots 0-1 and 5-6 (frames 0-19 and 50-69): delta = 10 * 2 / 6 = 3, so the
     * tilt flips between +3 and 357 degrees every 3 frames. Other slots draw it level.
     */
    private void drawBoxBox(Canvas canvas) {
        int left = (screenWidth - box.getWidth()) / 2;
        int top = (screenHeight - box.getHeight()) / 2;

        matrix.reset();
        matrix.postTranslate(left, top);

        int slot = animIndex / turnRoundUnit % 10;
        if (slot < 2 || (slot >= 5 && slot < 7)) {
            int delta = (turnRoundUnit * 2 / shakeCount);
            if (animIndex / delta % 2 == 0) {
                matrix.postRotate(shakeAngle,
                        left + box.getWidth() / 2,
                        top + box.getHeight() / 2);
            } else {
                matrix.postRotate(360 - shakeAngle,
                        left + box.getWidth() / 2,
                        top + box.getHeight() / 2);
            }
        }

        canvas.drawBitmap(box, matrix, null);
    }

    /**
     * Fades star1 in over frames 0-19 (alpha 0 to 242) and out over 20-29 (255 to 30), then star2
     * in over 50-69 and out from 70 until the step ends at 75; slots 3-4 draw no star.
     */
    private void drawBoxStar(Canvas canvas) {
        int temp = 255;
        int slot = animIndex / turnRoundUnit % 10;
        if (slot < 2) {
            matrix.reset();
            temp = 255 * (animIndex % (turnRoundUnit * 2)) / (turnRoundUnit * 2);
            matrix.postTranslate((screenWidth - star1.getWidth()) / 2,
                    (screenHeight - star1.getHeight()) / 2);
            paint.setAlpha(temp);
            canvas.drawBitmap(star1, matrix, paint);
        } else if(slot >= 2 && slot < 3) {
            matrix.reset();
            temp = 255 - 255 * (animIndex % turnRoundUnit) / turnRoundUnit ;
            matrix.postTranslate((screenWidth - star1.getWidth()) / 2,
                    (screenHeight - star1.getHeight()) / 2);
            paint.setAlpha(temp);
            canvas.drawBitmap(star1, matrix, paint);
        } else if(slot >= 5 && slot < 7) {
            matrix.reset();
            // Adding turnRoundUnit realigns the ramp: at frame 50, (60 % 20) = 0, so star2 also
            // starts from alpha 0.
            temp = 255 * ((animIndex + turnRoundUnit) % (turnRoundUnit * 2)) / (turnRoundUnit * 2);
            matrix.postTranslate((screenWidth - star2.getWidth()) / 2,
                    (screenHeight - star2.getHeight()) / 2);
            paint.setAlpha(temp);
            canvas.drawBitmap(star2, matrix, paint);
        }else if(slot >= 7 && slot < 8) {
            matrix.reset();
            temp = 255 - 255 * ((animIndex + turnRoundUnit) % turnRoundUnit) / turnRoundUnit ;
            matrix.postTranslate((screenWidth - star2.getWidth()) / 2,
                    (screenHeight - star2.getHeight()) / 2);
            paint.setAlpha(temp);
            canvas.drawBitmap(star2, matrix, paint);
        }
    }

    private void drawBoxAperture(Canvas canvas) {

        int left = (screenWidth - aperture.getWidth()) / 2;
        int top = (screenHeight - aperture.getHeight()) / 2;

        matrix.reset();
        matrix.postTranslate(left, top);
        canvas.drawBitmap(aperture, matrix, null);
    }

    private void drawBoxhalo2(Canvas canvas) {
        int left = (screenWidth - halo2.getWidth()) / 2;
        int top = (screenHeight - halo2.getHeight()) / 2;

        matrix.reset();
        matrix.postTranslate(left, top);
        // halo2 turns 3 degrees per frame about its own centre.
        matrix.postRotate(animIndex * ANGLE_HALO2_PER_FRAME % 360,
                left + halo2.getWidth() / 2,
                top + halo2.getHeight() / 2);

        canvas.drawBitmap(halo2, matrix, null);
    }

    private void drawBoxHalo1(Canvas canvas) {
        int left = (screenWidth - halo1.getWidth()) / 2;
        int top = (screenHeight - halo1.getHeight()) / 2;

        matrix.reset();
        matrix.postTranslate(left, top);
        // halo1 turns 8 degrees per frame in the opposite direction to halo2.
        matrix.postRotate(360 - animIndex * ANGLE_HALO1_PER_FRAME % 360,
                left + halo1.getWidth() / 2,
                top + halo1.getHeight() / 2);
        canvas.drawBitmap(halo1, matrix, null);
    }

    /**
     * Burst over 25 frames: the centre slides from the egg to the screen centre, fragments fade
     * out while the box layers grow and fade in, then BOX starts.
     */
    private void onBombDraw(Canvas canvas) {

        int x;
        int y;

        // The slide covers frames 0-11 (25 * 2 / 4 = 12 in integer maths) but divides by 12.5, so
        // frame 11 reaches 88% of the offset and frame 12 jumps to the centre. curX/curY stay
        // fixed during the slide, so each frame measures from the starting point.
        if (animIndex >= (bombTotalFrames * 2 / 4)) {
            curX = screenWidth / 2;
            curY = screenHeight / 2;
            x = curX;
            y = curY;
        } else {
            x = (int) (curX + (animIndex * disXFromScreenCenter / (bombTotalFrames * 2 / 4f)));
            y = (int) (curY + (animIndex * disYFromScreenCenter / (bombTotalFrames * 2 / 4f)));
        }

        drawBombFragment(canvas, x, y);
        drawBombResource(canvas, halo2, x, y);
        drawBombResource(canvas, halo1, x, y);
        drawBombResource(canvas, aperture, x, y);
        drawBombResource(canvas, box, x, y);

        // Frames 0 through 25 are drawn; frame 25 shows the layers at full size and opacity before
        // BOX.
        if (animIndex < bombTotalFrames) {
            animIndex++;
        } else {
            resetParams();
            curStep = Step.BOX;
        }
    }

    /**
     * Scales about the bitmap's own centre by animIndex / 25, then centres it on (x, y); alpha
     * follows the same fraction, e.g. frame 10 gives scale 0.4 and alpha 102.
     */
    private void drawBombResource(Canvas canvas, Bitmap halo, int x, int y) {

        matrix.reset();
        matrix.postScale((animIndex + 0f) / bombTotalFrames, (animIndex + 0f)
                / bombTotalFrames, halo.getWidth() / 2, halo.getHeight() / 2);
        matrix.postTranslate(x - halo.getWidth() / 2, y - halo.getHeight() / 2);
        paint.setAlpha(255 * animIndex / bombTotalFrames);

        canvas.drawBitmap(halo, matrix, paint);
    }

    /**
     * Fragment by sixths of 25 frames in integer maths: bomb1 for 0-3, bomb2 for 4-7, bomb3 for
     * 8-11, bomb4 for 12-15, bomb5 from 16; alpha falls from 255 to 0.
     */
    private void drawBombFragment(Canvas canvas, int x, int y) {
        Bitmap cur = null;
        if (animIndex < bombTotalFrames / 6) {
            cur = bomb1;
        } else if (animIndex < bombTotalFrames * 2 / 6) {
            cur = bomb2;
        } else if (animIndex < bombTotalFrames * 3 / 6) {
            cur = bomb3;
        } else if (animIndex < bombTotalFrames * 4 / 6) {
            cur = bomb4;
        } else {
            cur = bomb5;
        }
        if (cur != null) {
            int left = x - cur.getWidth() / 2;
            int top = y - cur.getHeight() / 2;
            int alpha = (int) ((bombTotalFrames - animIndex + 0f) / bombTotalFrames * 255);

            paint.setAlpha(alpha);

            canvas.drawBitmap(cur, left, top, paint);
        }
    }

    /**
     * Rocks the egg sideways about the card centre for 150 frames with the tip bitmap above it,
     * then switches straight to BOMB.
     */
    private void onRockDraw(Canvas canvas) {

        int left = cardL + (cardR - cardL - egg1.getWidth()) / 2;
        int top = cardT + (cardB - cardT - egg1.getHeight()) / 2;
        int margin = 0;
        Bitmap cur = null;

        // Incremented first, so the first frame uses 1 and the phase ends when it reaches 150.
        animIndex++;


        margin = getRockMargin();
        matrix.reset();
        // The egg swings up to 15 dp either side of the card centre. curX/curY hold the centre
        // here.
        curX = left - DEFAULT_WIDTH_FOR_ROCK / 2 + margin + egg1.getWidth() / 2;
        curY = top + egg1.getHeight() / 2;
        matrix.postTranslate(curX - egg1.getWidth() / 2, curY - egg1.getHeight() / 2);

        // Egg bitmap by thirds: egg1 up to frame 50, egg2 up to 100, egg3 after.
        if (animIndex <= (TOTAL_FRAMS_FOR_ROCK / 3)) {
            cur = egg1;
        } else if (animIndex <= (TOTAL_FRAMS_FOR_ROCK * 2 / 3)) {
            cur = egg2;
        } else {
            cur = egg3;
        }

        canvas.drawBitmap(cur, matrix, null);

        // draw tip
        matrix.reset();
        // Tip is centred on the card with its bottom edge on the unshifted egg top.
        matrix.postTranslate((cardL + cardR) / 2 - tip.getWidth() / 2,top - tip.getHeight());
        canvas.drawBitmap(tip, matrix, null);

        if (animIndex >= TOTAL_FRAMS_FOR_ROCK) {
            animIndex = 0;

            // curX/curY already hold the centre, which is what BOMB and ROLL expect. The offsets
            // let onBombDraw slide the explosion to the screen centre.
            disXFromScreenCenter = screenWidth / 2 - curX;
            disYFromScreenCenter = screenHeight / 2 - curY;

            // Restoring the half-width start makes the next rock phase begin centred.
            rockMargin = DEFAULT_WIDTH_FOR_ROCK / 2;

            curStep = Step.BOMB;
        }
    }

    /**
     * Folds the running sum into a triangle wave over 0..W, W = DEFAULT_WIDTH_FOR_ROCK: even laps
     * count up, odd laps count down. With W = 30 a sum of 18 gives 18 and a sum of 40 gives 30 -
     * 10 = 20.
     */
    private int getRockMargin() {
        rockMargin += (int) (MIN_ROCK_WIDTH_PER_FRAME + (MAX_ROCK_WIDTH_PER_FRAME - MIN_ROCK_WIDTH_PER_FRAME)
                * animIndex / (TOTAL_FRAMS_FOR_ROCK + 0f));

        int delta = rockMargin / DEFAULT_WIDTH_FOR_ROCK;

        if (delta % 2 == 0) {
            return rockMargin % DEFAULT_WIDTH_FOR_ROCK;
        } else {
            return DEFAULT_WIDTH_FOR_ROCK - rockMargin
                    % DEFAULT_WIDTH_FOR_ROCK;
        }
    }

    /**
     * Uses the rectangle as given unless it reaches above or below the screen; then its height is
     * kept and it is centred vertically, e.g. top -100, bottom 500 on a 1920 px screen gives
     * 660..1260.
     */
    public void setCardLocation(int left, int top, int right, int bottom) {

        if (top < 0 || bottom > screenHeight) {
            cardL = left;
            cardR = right;
            cardT = screenHeight / 2 - (bottom - top) / 2;
            cardB = screenHeight / 2 + (bottom - top) / 2;
        } else {
            cardL = left;
            cardR = right;
            cardT = top;
            cardB = bottom;
        }
    }

    /**
     * If frames are running it ends them and resumes at the given step 100 ms later; otherwise it
     * resets the counters and starts at once. postInvalidate can be called off the UI thread.
     */
    public void start(final Step step) {
        if (isStart) {
            end();
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    isStart = true;
                    curStep = step;
                    postInvalidate();
                }
            }, 100);
        } else {
            resetParams();
            isStart = true;
            curStep = step;
            postInvalidate();
        }
    }

    /**
     * Begins ROCK only when not already running; invalidate must run on the UI thread. The zeroed
     * centre is replaced on the first ROCK frame.
     */
    public void start() {
        if (!isStart) {
            isStart = true;

            curX = 0;
            curY = 0;

            curStep = Step.ROCK;

            invalidate();
        }
    }

    /**
     * With isStart false onDraw draws nothing, not even the image, and schedules no frame.
     */
    public void end() {
        curStep = Step.DONE;
        isStart = false;
        resetParams();
    }

    /**
     * Clears the shared frame counter and marks the target as unset, so the next ROLL frame
     * computes a fresh first target.
     */
    public void resetParams() {
        animIndex = 0;
        targetX = -1;
        targetY = -1;
    }


}
