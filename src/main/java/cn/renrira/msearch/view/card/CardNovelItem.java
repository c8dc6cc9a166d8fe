/*
 * Builds a novel card row by inflating its layout into this view and keeping references to the
 * image, title, subtitle, content and icon button. Only the two XML constructors exist, so the row
 * is made from a layout file.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public class CardNovelItem extends RelativeLayout {

    private ImageView imageView;//图片
    private TextView titleView;//标题
    private TextView subtitleView;//副标题
    private TextView contentView;//小说内容
    private Button iconButton;//标签图标

    public CardNovelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public CardNovelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

	/**
	 * The lookups must follow inflate, because the children exist only once the layout is
	 * attached. Their ids use the card_mode6 prefix.
	 */
	private void initViews() {
        inflate(getContext(), R.layout.card_novel_item, this);
        imageView = (ImageView) findViewById(R.id.card_mode6_item_img);
        titleView = (TextView) findViewById(R.id.card_mode6_item_title);
        subtitleView = (TextView) findViewById(R.id.card_mode6_item_vicetitle);
        contentView = (TextView) findViewById(R.id.card_mode6_item_content);
        iconButton = (Button) findViewById(R.id.card_mode6_item_icon);
    }
}
