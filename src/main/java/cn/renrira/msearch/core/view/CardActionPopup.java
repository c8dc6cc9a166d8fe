/*
 * Builds a popup with two card actions, set-top and delete, and reports the choice through
 * UserActionListener.onItemSelected as code 1 or 2 with the card id. The constructor greys out
 * set-top for position 0 and delete for a disabled card. The button listeners read cardId and
 * userActionListener straight from this object. Callers set the listener, then call
 * showAnchoredTo, which puts the popup below or above the anchor depending on the room beneath it.
 */
package cn.renrira.msearch.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.a.a.IdRes;
import cn.renrira.msearch.core.util.DensityUtils;

public final class CardActionPopup extends android.widget.PopupWindow {

    protected final int margin = 10;
    /**
     * 布局设置（包括要加载的内容）
     */
    private Context context;
    private LayoutInflater inflater;
    public View contentView;
    private int screenHeight;
    private int layoutResId;

    private TextView setTopButton;

    private TextView deleteButton;

    private boolean disabled=false;
    private int position=-1;

    String cardId;

    /**
     * Read at click time by both button listeners; while it is null, clicks report nothing and
     * leave the popup open.
     */
    UserActionListener userActionListener;

    /**
     *
     * @param context 上下文
     * @param layoutResId 自定义视图
     */
    public CardActionPopup(Context context, int layoutResId, String cardId, boolean disabled, int position) {
        super(context);
        this.context=context;
        this.layoutResId=layoutResId;
        this.cardId=cardId;
        this.disabled=disabled;
        this.position=position;
        inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(this.layoutResId, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        setContentView(contentView);

        setTopButton=(TextView)contentView.findViewById(IdRes.popup_btn_settop);
        deleteButton=(TextView)contentView.findViewById(IdRes.popup_btn_delete);

        // The first card cannot move higher, so set-top is disabled; its listener is still
        // attached, but a disabled view gets no clicks.
        if(position==0){
            setTopButton.setEnabled(false);
            setTopButton.setTextColor(Color.LTGRAY);
        }
        setTopButton.setOnClickListener(new SetTopClickListener(this));

        // A disabled card gets no delete listener at all, so the greyed button reports nothing.
        if(disabled){
            deleteButton.setTextColor(Color.LTGRAY);
            deleteButton.setClickable(false);
        }else {
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background plus focusable and outside-touchable let an outside touch or the back key
        // dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        this
                .setFocusable(true);
        this.setOutsideTouchable(true);

    }

    public final void setUserActionListener(UserActionListener listener){
        this.userActionListener=listener;
    }

    // 显示窗口
    public final void showAnchoredTo(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //这就是我要的距离顶端的距离
        int top = location[1];
        // Room from the anchor's top edge to the screen bottom; for example, a 1920px screen with
        // the anchor top at 1700px gives 220px.
        int bottom=screenHeight-top;
        int xoff=DensityUtils.dpToPx(anchor.getContext(), 39.0f);
        int yoff=DensityUtils.dpToPx(anchor.getContext(), 111.0f);
        int fixoff=DensityUtils.dpToPx(anchor.getContext(), -1.0f);
        // With at least 120dp of room, the popup drops below the anchor, 39dp left and 1dp up;
        // otherwise it is lifted 111dp to sit above it. If 120dp is 360px, the 220px example takes
        // the upward branch.
        if(bottom>=DensityUtils.dpToPx(anchor.getContext(), 120.0f)){
            showAsDropDown(anchor, -xoff, fixoff);
        }else {
            showAsDropDown(anchor, -xoff, -yoff);
        }
    }
}
