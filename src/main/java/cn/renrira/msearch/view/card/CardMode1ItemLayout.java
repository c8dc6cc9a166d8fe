/*
 * Shows one card row: an optional image, a title, an optional snippet with a tag icon and, for
 * card id "5" only, a button. Each constructor inflates the row layout into this view and caches
 * the four children. After that, bind can refill the same row any number of times, because every
 * branch sets visibility explicitly. openUrl does not open a link itself; it hands the link to the
 * app as a local broadcast.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.view.appcard.ImageLoadListener;
import cn.renrira.msearchpublic.util.UrlUtils;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import android.text.TextUtils;

public class CardMode1ItemLayout extends RelativeLayout {

    private ImageView imageView;//图片
    private TextView titleView;//标题
    private TextView snippetView;//描述
    private Button button;//按钮

    // Asks the app to load the url through a local broadcast
    static void openUrl(CardMode1ItemLayout layout, String url) {
        if (UrlUtils.isValidUrl(url)) {
            String fullUrl = url + "&src=mso_app";
            Intent intent = new Intent("msearch_action_start_url");
            intent.putExtra("extra_load_url", fullUrl);
            // The broadcast stays inside this process and goes to whatever receiver is registered
            // for this action. The application context is used, so no activity is needed.
            LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
        }
    }

    public CardMode1ItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public CardMode1ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public CardMode1ItemLayout(Context context) {
         super(context);
         initViews();
    }

	/**
	 * Inflating with this view as root attaches the layout's children to it, so the lookups below
	 * must come after it.
	 */
	private void initViews() {
        inflate(getContext(), R.layout.card_mode1_item, this);
        imageView = (ImageView) findViewById(R.id.card_mode1_item_img);
        titleView = (TextView) findViewById(R.id.card_mode1_item_title);
        snippetView = (TextView) findViewById(R.id.card_mode1_item_snippet);
        button = (Button) findViewById(R.id.card_mode1_item_btn);
    }

    /**
     * cardId is compared with equals directly, so it may not be null. tag is read only when the snippet
     * is non-empty.
     */
    public final void bind(String cardId, String imgUrl, String title, String tag, String snippet, String clickUrl, int position) {
	    // Other ids set the button GONE so it takes no space. A listener set by an earlier bind
	    // stays attached while hidden but cannot be clicked.
	    if(cardId.equals("5")) {
		    button.setVisibility(View.VISIBLE);
		    //卡片列表按钮点击监听器
		    button.setOnClickListener(new CardItemClickListener(this, clickUrl, cardId, position));
	    } else {
		    button.setVisibility(View.GONE);
	    }
	    // A null or empty url collapses the image. With no image loader the view is made visible,
	    // but nothing new is loaded into it.
	    if(TextUtils.isEmpty(imgUrl)){
		    imageView.setVisibility(View.GONE);
	    } else {
		    imageView.setVisibility(View.VISIBLE);
		    ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
		    if(imageLoader != null){
			   //绑定图片监听器
	           imageLoader.get(imgUrl, new ImageLoadListener(imageView, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false), 0, 0, ImageRequest.class);
		    }
	    }
	    titleView.setText(title);
	    // The title gets two lines when there is no snippet, and one line when the snippet fills
	    // the second.
	    if(TextUtils.isEmpty(snippet)) {
		    titleView.setMaxLines(2);
		    snippetView.setVisibility(View.GONE);
	    } else {
		    titleView.setMaxLines(1);
		    snippetView.setText(snippet);
		    // Puts 5 pixels between the snippet text and its right-hand tag icon.
		    snippetView.setCompoundDrawablePadding(5);
		    // The tag is compared with the localized tag texts, so it must hold the displayed
		    // word. Any other value, null included, clears the icon, which also removes one left
		    // by an earlier bind.
		    if(TextUtils.equals(tag, getResources().getString(R.string.card_text_tag_hot))) {
			    snippetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_hot, 0);
		    } else if(TextUtils.equals(tag, getResources().getString(R.string.card_text_tag_new))) {
			    snippetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_new, 0);
		    } else if(TextUtils.equals(tag, getResources().getString(R.string.card_text_tag_original))) {
			    snippetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_original, 0);
		    } else {
			    snippetView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
	    }
    }

}
