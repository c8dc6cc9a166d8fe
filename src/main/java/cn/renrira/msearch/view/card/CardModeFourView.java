/*
 * Builds and fills a card that shows one item at a time, with a title, up to three abstract lines
 * and an image, plus an optional menu row. createView inflates the layout and caches its views,
 * then bindData parses the card data and binds item 0 through bindItem. The title's refresh
 * control walks through the items with wrap-around via showNextItem. A tap on the item area
 * broadcasts the current item's link with a click parameter appended. The position field is shared
 * by these paths, so the link opened is the one for the item on screen.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import cn.renrira.msearch.controller.NetworkManager;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;

public class CardModeFourView implements View.OnClickListener , ViewProvider {
	/**
	 * Parsed card data. It stays null until a parse succeeds, and showNextItem and onClick check
	 * it before use.
	 */
	CardJsonData data;

	CardTitleView titleView;


	RelativeLayout itemLayout;
	
	ImageView imageView;

	TextView topTextView;

	TextView contentTextView1;

	TextView contentTextView2;

	TextView contentTextView3;

	CardModeMenuLayout menuLayout;

	String cardId;

	private UserActionListener userActionListener;

	/**
	 * Raw card data last bound. It is compared with equals to skip rebinding identical data.
	 */
	Object cardBean = null;
	MsoJsonParser parser = new MsoJsonParser();

	ImageLoader imageLoader;

	@Override
	public final void setState(int position) {
		if (titleView != null) {
			titleView.setPosition(position);
		}
	}

	@Override
	public final int getViewType() {
		if (titleView != null) {
			return titleView.getPosition();
		} else {
			return -1;
		}
	}

	 /**
	  * Index of the item on screen. bindItem writes it and onClick reads it to pick the link.
	  */
	 private int position = 0;
	 protected final void showNextItem() {
		// While the network manager reports busy, or before data is bound, the refresh click does
		// nothing.
		if (NetworkManager.getInstance().isBusy() || data == null || data.getItems_data() == null) {
			return;
		}
		position ++;
		// Wraps past the last item; with 3 items the index goes 0, 1, 2, 0.
		if (position >= data.getItems_data().size()) {
			position = 0;
		}
		bindItem(position);
	 }

	/**
	 * Parses the raw data, then replaces the current data, title, first item and menu. A parse
	 * that yields null is logged and leaves the previous content on screen.
	 */
	private void bindData(CardTypeBean cardTypeBean) {
		CardJsonData mData = parser.parseCardJsonData(cardTypeBean.getCardData());
		if (mData == null) {
			Logger.logDebug("error!!! setProviderData modeData is null");
			return;
		}
		// Identical raw data returns here, so a rebind does not reset the card to item 0. The
		// parse above still runs first.
		if (cardBean != null && cardBean.equals(cardTypeBean.getCardData())) {
			return;
		}
		this.data = mData;
		cardBean = cardTypeBean.getCardData();
		titleView.setTitleText(mData.getTitle());

		// New data always starts at the first item.
		bindItem(0);

		ArrayList<CardJsonItem> mMenuData = mData.getMenu_data();
		// The menu row is shown only when menu data exists, and it is hidden otherwise.
		if (mMenuData != null) {
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.setMenuView(mMenuData);
			menuLayout.setCardId(cardId);
		} else {
			menuLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Writes the item at index into the cached views. position is updated first so that later
	 * clicks refer to this item.
	 */
	private void bindItem(int index) {
		try {
			position = index;
			topTextView.setText(data.getItems_data().get(index).getTitle());
			// One abstract gets up to three lines in the first view. Two or three abstracts get
			// one line each in as many views, and the rest are hidden. With zero or more than
			// three abstracts no branch runs, and the text views keep what they showed before.
			if (data.getItems_data().get(index).getAbstracts().size() == 1) {
				contentTextView1.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(0));
				contentTextView1.setMaxLines(3);
				contentTextView2.setVisibility(View.GONE);
				contentTextView3.setVisibility(View.GONE);
			} else if (data.getItems_data().get(index).getAbstracts().size() == 2) {
				contentTextView1.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(0));
				contentTextView2.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(1));
				contentTextView1.setMaxLines(1);
				contentTextView2.setMaxLines(1);
				contentTextView1.setVisibility(View.VISIBLE);
				contentTextView2.setVisibility(View.VISIBLE);
				contentTextView3.setVisibility(View.GONE);
			} else if (data.getItems_data().get(index).getAbstracts().size() == 3) {
				contentTextView1.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(0));
				contentTextView2.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(1));
				contentTextView3.setText((CharSequence) data.getItems_data().get(index).getAbstracts().get(2));
				contentTextView1.setMaxLines(1);
				contentTextView2.setMaxLines(1);
				contentTextView3.setMaxLines(1);
				contentTextView1.setVisibility(View.VISIBLE);
				contentTextView2.setVisibility(View.VISIBLE);
				contentTextView3.setVisibility(View.VISIBLE);
			}

			// The image is requested only while the image view is visible and a loader exists.
			if (imageView.getVisibility() == View.VISIBLE && imageLoader != null) {
				imageLoader.get(data.getItems_data().get(index).getImg(), new ImageLoadListener(imageView,
        					QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP,
        							false), 0, 0, ImageRequest.class);
			}
		} catch (Exception e) {
			Logger.logDebugThrowable("card", e);
		}
	}

	@Override
	public final void setUserActionListener(UserActionListener listener) {
		this.userActionListener = listener;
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

	View rootView;

	@Override
	public void onClick(View v) {
		if (data != null) {
			// Only the item area is wired to this listener in createView.
			switch (v.getId()) {
			case R.id.card_mode4_item:
				if (data != null && data.getItems_data() != null && data.getItems_data().get(position) != null) {
					StringBuilder url = new StringBuilder();
					url.append(data.getItems_data().get(position).getUrl()).append(
							UrlCount.getCardClickParam(cardId , "title", "title" + String.valueOf(position + 1)));
					if (UrlUtil.isUrl(url.toString())) {
						// The source marker is appended only after the URL check passes.
						url.append("&src=mso_app");
						Intent intent = new Intent("msearch_action_start_url");
						intent.putExtra("extra_load_url", url.toString());
						LocalBroadcastManager.getInstance(QihooApplication.getInstance())
								.sendBroadcast(intent);
					}
				}
				break;
			}
		}
	}

	/**
	 * All view fields are looked up before bindData, which writes into them. cardId is stored
	 * before bindData runs.
	 */
	@Override
	public final View createView(Context context, LayoutInflater inflater, Object data, int state) {
		CardTypeBean cardTypeBean = (CardTypeBean) data;
		rootView = inflater.inflate(R.layout.card_mode4, null);
		titleView = (CardTitleView) rootView.findViewById(R.id.card_mode4_title);
		// The title takes whatever listener is set at this moment, so setUserActionListener has to
		// run before createView.
		titleView.setOnUserActionListener(userActionListener);
		titleView.setOnRefreshListener(new CardModeFourRefreshListener(this));
		
		itemLayout = (RelativeLayout) rootView.findViewById(R.id.card_mode4_item);
		imageView = (ImageView) rootView.findViewById(R.id.card_mode4_img);
		topTextView = (TextView) rootView.findViewById(R.id.card_mode4_top_title);
		contentTextView1 = (TextView) rootView.findViewById(R.id.card_mode4_content1);
		contentTextView2 = (TextView) rootView.findViewById(R.id.card_mode4_content2);
		contentTextView3 = (TextView) rootView.findViewById(R.id.card_mode4_content3);
		menuLayout = (CardModeMenuLayout) rootView.findViewById(R.id.card_mode4_menu);

		itemLayout.setOnClickListener(this);
		// The loader is fetched before bindData because bindItem uses it to load the first image.
		imageLoader = HttpManager.getInstance().getImageLoader();
		cardId = cardTypeBean.getCardId();
		bindData(cardTypeBean);
		titleView.setCardId(cardTypeBean.getCardId());
		setState(state);
		return rootView;
	}

	@Override
	public final void bindData(Context context, Object data) {
		// Calls made before createView has cached the views are ignored.
		if (titleView != null) {
			bindData((CardTypeBean) data);
		}
	}
}
