/*
 * Builds and fills the mode-1 card view. createView inflates the layout, caches its subviews,
 * sizes the top image and then runs bindCardData; bindData later rebinds new data into the same
 * views. bindCardData parses the card JSON and skips all view work when the raw string matches the
 * last one bound. Taps on the top row reach openUrl, which broadcasts the link within the app,
 * while refreshCard reports the next page to the UserActionListener. setUserActionListener must be
 * called before createView, because the title view receives the listener only at that point.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.json.CardJsonData;
import cn.renrira.msearch.json.CardJsonItem;
import cn.renrira.msearch.json.MsoJsonParser;
import cn.renrira.msearch.view.appcard.ImageLoadListener;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

/**
 * 模式1卡片：标题、顶部条目、条目列表、菜单
 */
public class CardMode1 implements View.OnClickListener,ViewProvider{
	TextView topText;//top节点包括图片标题(titleText)
	ImageView topImage;//top节点图片
    LinearLayout contentLayout; //多条文本布局
    ImageLoader imageLoader;
    String cardId;
    
    CardModeMenuLayout menuLayout;
    CardTitleView titleView;
	RelativeLayout topLayout;
    
    private UserActionListener callback;
    int position = 0;
    /**
     * Raw JSON of the last successful bind; while it is empty, the next bind always runs.
     */
    String lastData = "";
    MsoJsonParser parser = new MsoJsonParser();
    /**
     * One past the page number from the last bound data; refreshCard passes it to the listener.
     */
    int page = 0;

	// 在搜索页中打开链接
	void openUrl(String url) {
		// Strings that are not URLs are dropped silently; valid ones get the src marker appended
		// and are broadcast through LocalBroadcastManager.
		if (UrlUtil.isUrl(url)) {
			String src = "&src=mso_app";
			String clickUrl = url + src;
			Intent intentMsg = new Intent("msearch_action_start_url");
			intentMsg.putExtra("extra_load_url", clickUrl);
			LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intentMsg);
		}
	}

	@Override
	public final void setState(int position) {
		// Only forwards the position to the title view; before createView it does nothing.
		if(titleView != null){
			this.titleView.setPosition(position);
		}
	}
	
	@Override
	public final int getViewType() {
		// Returns -1 until createView has created the title view.
		return this.titleView != null ?  this.titleView.getPosition() : -1;
	}

	@Override
	public final void setUserActionListener(UserActionListener l) {
		this.callback = l;
	}

	@Override
	public final void onAttach() {
		
	}

	@Override
	public final void onResume() {
		
	}

	@Override
	public final void onDestroy() {
		
	}

	//点击事件
	@Override
	public void onClick(View v) {
		
	}
	
	
	private void bindCardData(Context c, CardTypeBean cBean){
		
		//数据转化
		CardJsonData modeData = parser.parseCardJsonData(cBean.getCardData());
		// Unparsable data leaves the views and lastData untouched.
		if (modeData == null) {
			Logger.logDebug("error!!! setProviderData modeData is null");
			return;
		}
		
		Logger.logVerboseWithTag("card", "--------mode1 :setproviderdata: " + lastData.equals(cBean.getCardData()));
		// Identical JSON is a no-op, so rebinding the same data neither reloads images nor
		// rebuilds rows.
		if(TextUtils.isEmpty(lastData)||!lastData.equals(cBean.getCardData()))
		{
			// Stored before the views update; it is cleared if binding throws, so the same data is
			// retried on the next call.
			lastData = cBean.getCardData();
			try {
			//标题
			titleView.setTitleText(modeData.getTitle());
			
			//最顶部
			if (modeData.getTop_data() != null) {
				//如果没有链接和文字，则隐藏布局
				if(TextUtils.isEmpty(modeData.getTop_data().getUrl())&&TextUtils.isEmpty(modeData.getTop_data().getTitle()))
				{
					this.topLayout.setVisibility(View.GONE);
				}
				else
				{
					this.topLayout.setVisibility(View.VISIBLE);
					String imgUrl = modeData.getTop_data().getImg();
					if (imageLoader != null) {
						imageLoader.get(imgUrl, new ImageLoadListener(topImage,QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false),0, 0, ImageRequest.class);
					}
					topText.setText(modeData.getTop_data().getTitle());
					topText.setCompoundDrawablePadding(10);
					// Tags are matched against localized string resources to pick the hot, new or
					// original icon; any other tag clears the drawables.
					if (modeData.getTop_data().getTag().equals(c.getString(R.string.card_text_tag_hot))) {
						topText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_hot, 0);
					} else if (modeData.getTop_data().getTag().equals(c.getString(R.string.card_text_tag_new))) {
						topText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_new, 0);
					} else if (modeData.getTop_data().getTag().equals(c.getString(R.string.card_text_tag_original))) {
						topText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_original, 0);
					} else {
						topText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}
				// The listener is attached even when the row is hidden, and it keeps this bind's
				// data.
				this.topLayout.setOnClickListener(new TopClickListener(this,modeData));
			} else {
				this.topLayout.setVisibility(View.GONE);
			}
			
			//多条列表
			ArrayList<CardJsonItem> items = modeData.getItems_data();
			if (items != null) {
				// Old rows are removed first, so a rebind replaces the list instead of appending
				// to it.
				contentLayout.removeAllViews();
				for (int i = 0; i < items.size(); i++) {
					final int locateY = i;
					CardJsonItem item = items.get(locateY);
					// Null entries are skipped but i still advances, so row indexes follow the
					// source list: for [a, null, b], b gets index 2.
					if (item == null) {
						continue;
					}
					CardMode1ItemLayout itemLayout = new CardMode1ItemLayout(c);
					itemLayout.bind(this.cardId,item.getImg(), item.getTitle(), item.getTag(),item.getContent(), item.getUrl(),i);
					// 点击事件
					contentLayout.addView(itemLayout);
					itemLayout.setOnClickListener(new CardUrlClickListener(this,item,locateY));
				}
			}
			
			// 菜单列表
			ArrayList<CardJsonItem> menuList =  modeData.getMenu_data();
			// A missing menu list hides the menu; a present list, even an empty one, shows it.
			if (menuList != null) {
				menuLayout.setVisibility(View.VISIBLE);
				menuLayout.setMenuView(menuList);
				menuLayout.setCardId(this.cardId);
			} else {
				menuLayout.setVisibility(View.GONE);
			}
			// Logs the page from the previous bind, before it is updated below.
			Logger.logVerboseWithTag("card", "--------mode1 :setproviderdata page="+this.page);
			page = modeData.getPage();
			
			// Stored as the next page, so data reporting page 3 leaves page at 4.
			page++;
			} catch (Exception e) {
				// A failure midway leaves the views partly updated; it is logged and lastData is
				// cleared so the next bind runs again.
				lastData = "";
				Logger.logDebugThrowable("card", e);
			}
		}
		
	}
	
	
	/*
	 * 创建卡片
	 */
	@Override
	public final View createView(Context c, LayoutInflater inflater, Object data,int position) {
		// 创建卡片模式1的视图
		CardTypeBean cTypeBean = (CardTypeBean) data;
		// Inflated without a parent, so layout params declared on the XML root are not applied to
		// this view.
		View v = inflater.inflate(R.layout.card_mode1, null);
		
		//标题布局
		titleView = (CardTitleView)v.findViewById(R.id.card_mode1_title);
		titleView.setOnRefreshListener(new CardRefreshClickListener(this));
		// Takes the listener as it is now; a later setUserActionListener does not reach the title
		// view.
		titleView.setOnUserActionListener(this.callback);
		
		//文章图标及标题
		topLayout = (RelativeLayout)v.findViewById(R.id.card_mode1_top);//标题部分
		topImage = (ImageView) v.findViewById(R.id.card_mode1_top_image);
		topText = (TextView) v.findViewById(R.id.card_mode1_top_txt);
		
		//文章列表
		contentLayout = (LinearLayout)v.findViewById(R.id.card_mode1_content);
		
		//菜单列表
		menuLayout = (CardModeMenuLayout)v.findViewById(R.id.card_mode_menu);
		
		int marginSide = (int) QihooApplication.getInstance().getResources().getDimension(R.dimen.msearch_search_history_list_margin);
		int sw = QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels - marginSide * 2;
		// The top image keeps a 680:320 ratio across the screen width minus both side margins: a
		// width of 1080 with a margin of 20 gives 1040 by 489.
		int sh = sw * 320 / 680;
		topImage.setMinimumHeight(sh);
		topImage.setMinimumWidth(sw);
		// imageLoader and cardId must be set before bindCardData, which uses them for the top
		// image, the rows and the menu.
		imageLoader = HttpManager.getInstance().getImageLoader();
		this.cardId = cTypeBean.getCardId();
		//绑定数据
		bindCardData(v.getContext(),cTypeBean);
		
		titleView.setCardId(cTypeBean.getCardId());
		//设置位置
		this.setState(position);
		
		return v;
	}
	
	/*
	 * 刷新卡片
	 */
	protected final void refreshCard(){
		UrlCount.functionCount(UrlCount.FunctionCount.Card_Refresh.getAction() + cardId);
		// Counts the refresh per card, then reports the card id, the next page and a fixed "0";
		// callback must already be set.
		callback.onCardAction(cardId, this.page, String.valueOf(0));
	}
	
	/*
	 * 重新绑定数据
	 */
	@Override
	public final void bindData(Context c, Object data) {
		// Calls made before createView are ignored, because the views do not exist yet.
		if (titleView != null) {
			// 绑定上数据
			CardTypeBean cTypeBean = (CardTypeBean) data;
			bindCardData(c, cTypeBean);
		}
	}
	
}
