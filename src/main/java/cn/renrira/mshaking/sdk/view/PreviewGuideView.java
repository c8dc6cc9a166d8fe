/*
 * Overlays guide hints on a screen: the view inflates one layout, adds it full size as its child,
 * and keeps references to seven hint groups inside it. setViewOfFirstPlay shows a hint chosen by a
 * type number and places it by rewriting its left and top margins, while the hide methods make
 * hints invisible one at a time. setPosition supplies the anchor used by types 3 and 6, and
 * setInterrupt stops all later show requests without hiding what is already visible.
 */
package cn.renrira.mshaking.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

public class PreviewGuideView  extends LinearLayout  {
    private FrameLayout mContainer;
    private LinearLayout mFirstPlay;
    private LinearLayout mFirstBrowse;
    private FrameLayout mMoveGuide;
    private FrameLayout mConfigGuide;
    private FrameLayout mWantuGuide;
    private FrameLayout mDoneGuide;
    private FrameLayout mSaveGuide;
    /**
     * Anchor from setPosition; stays 0,0 until set, and xiuZhengPosition clamps these fields in
     * place, so the clamped value persists.
     */
    private int positionX = 0;
    private int positionY = 0;
    /**
     * Once set by setInterrupt it is never cleared here, so no further hints are shown; hiding
     * still works.
     */
    private boolean bInterrupt = false;

    public PreviewGuideView(Context context) {
        super(context);
        InitViews(context);
    }
    public PreviewGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitViews(context);
    }

    private void InitViews(Context context){
        // Inflating with a null root drops the XML root's layout params, so these MATCH_PARENT
        // params make the container fill this view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 初始化View对象
        mContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.s_preview_guide_view, null);
        mFirstPlay = (LinearLayout) mContainer.findViewById(R.id.play_picture_yindao_play_layout);
        mFirstBrowse = (LinearLayout) mContainer.findViewById(R.id.play_picture_yindao_browse_layout);
        mMoveGuide = (FrameLayout) mContainer.findViewById(R.id.wantu_move_guide_layout);
        mConfigGuide = (FrameLayout) mContainer.findViewById(R.id.wantu_config_guide_layout);
        mWantuGuide = (FrameLayout) mContainer.findViewById(R.id.touch_wantu_guide_layout);
        mDoneGuide = (FrameLayout) mContainer.findViewById(R.id.wantu_finish_guide_layout);
        mSaveGuide = (FrameLayout) mContainer.findViewById(R.id.wantu_save_guide_layout);
        addView(mContainer, lp);
    }

    public void setInterrupt(){
        bInterrupt = true;
    }

    /**
     * Shows the hint for types 1 to 6 and ignores other values; it only ever makes views visible,
     * so hints shown earlier stay up until their hide method is called.
     */
    public void setViewOfFirstPlay(boolean hasParam, int type){
        if (bInterrupt)
            return;

        switch (type){
            case 1:
                // Type 1 places the browse hint at 75% of the screen height and the play hint at
                // 20%; the play hint appears only when hasParam is true.
                setPositionOfView(mFirstBrowse , 0, (int)(DisplayUtils.screenHeight() * .75f));
                setPositionOfView(mFirstPlay, 0, (int)(DisplayUtils.screenHeight() * .2f));
                mFirstBrowse.setVisibility(View.VISIBLE);
                if (hasParam) {
                    mFirstPlay.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // x is 0.375 of the screen width minus toPixel(50), y is the screen height minus
                // toPixel(105); on a 1080-wide screen the base x is 405 before the offset.
                setPositionOfView(mWantuGuide, (int) (DisplayUtils.screenWidth() * 0.375f - DisplayUtils.toPixel(50f)), (int)(DisplayUtils.screenHeight() - DisplayUtils.toPixel(105)));
                mWantuGuide.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Types 3 and 6 clamp the stored anchor first, then use it as the hint's top-left
                // corner.
                xiuZhengPosition();
                setPositionOfView(mMoveGuide, positionX, positionY);
                mMoveGuide.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Same bottom offset as type 2, but x starts at 0.625 of the width plus
                // toPixel(10), e.g. 675 plus the offset on a 1080-wide screen.
                setPositionOfView(mDoneGuide, (int) (DisplayUtils.screenWidth() * 0.625f + DisplayUtils.toPixel(10f)), (int)(DisplayUtils.screenHeight() - DisplayUtils.toPixel(105)));
                mDoneGuide.setVisibility(View.VISIBLE);
                break;
            case 5:
                setPositionOfView(mSaveGuide, (int) (DisplayUtils.screenWidth() * 0.375f + DisplayUtils.toPixel(10f)), (int)(DisplayUtils.screenHeight() - DisplayUtils.toPixel(105)));
                mSaveGuide.setVisibility(View.VISIBLE);
                break;
            case 6:
                xiuZhengPosition();
                setPositionOfView(mConfigGuide, positionX, positionY);
                mConfigGuide.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setPosition(int posX, int posY){
        positionX = posX;
        positionY = posY;
    }

    /**
     * Keeps a toPixel(135) by toPixel(120) box inside the screen. Example: with width 1080 and
     * toPixel(135) at 270, positionX 900 gives 900 + 270 > 1080, so it becomes 810. Negative
     * values are raised to 0 first; if the box is wider than the screen, the right-edge step can
     * still leave a negative value.
     */
    private void xiuZhengPosition(){
        if (positionX < 0)
            positionX = 0;

        if (positionY < 0)
            positionY = 0;

        if (positionX + DisplayUtils.toPixel(135) > DisplayUtils.screenWidth())
            positionX = DisplayUtils.screenWidth() - DisplayUtils.toPixel(135);

        if (positionY + DisplayUtils.toPixel(120) > DisplayUtils.screenHeight())
            positionY = DisplayUtils.screenHeight() - DisplayUtils.toPixel(120);

    }

    /**
     * The hide methods use INVISIBLE and skip the interrupt check, so a hint can always be hidden,
     * and shown again later unless interrupted.
     */
    public void hidePlayGuideView(){
        mFirstPlay.setVisibility(View.INVISIBLE);
    }

    public void hideBrowseGuideView(){
        mFirstBrowse.setVisibility(View.INVISIBLE);
    }

    public void hideMoveView(){
        mMoveGuide.setVisibility(View.INVISIBLE);
    }

    public void hideConfigView(){
        mConfigGuide.setVisibility(View.INVISIBLE);
    }

    public void hideDoneGuideView(){
        mDoneGuide.setVisibility(View.INVISIBLE);
    }

    public void hideSaveGuideView(){
        mSaveGuide.setVisibility(View.INVISIBLE);
    }

    public void hideWantuGuideView(){
        mWantuGuide.setVisibility(View.INVISIBLE);
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the target must sit in a FrameLayout; setLayoutParams
     * is called again so the new margins trigger a fresh layout.
     */
    private void setPositionOfView(ViewGroup layout, int x, int y){
        FrameLayout.LayoutParams f = (FrameLayout.LayoutParams) layout.getLayoutParams();
        f.leftMargin = x;
        f.topMargin = y;
        layout.setLayoutParams(f);
    }
}
