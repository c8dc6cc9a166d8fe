/*
 * Builds and fills a card whose images scroll in a ViewPager, with the current item's title, an
 * "n/total" counter, optional content text and a menu row. createView caches the views and
 * registers itself for page changes, then bindData parses the data and installs a
 * CardImagePagerAdapter over four reused ImageViews. Each page change maps the virtual page to an
 * item and rebinds the text through bindPage. NextPageClickListener and the adapter read this
 * class's data, pager, pageCount, imageLoader and cardId fields directly. The card mode string
 * decides whether content text is shown.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.json.CardJsonData;
import cn.renrira.msearch.json.CardJsonItem;
import cn.renrira.msearch.json.MsoJsonParser;
import cn.renrira.msearchpublic.util.Logger;

import cn.renrira.msearch._public.http.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CardModeTwoView implements ViewPager.OnPageChangeListener,
		ViewProvider {
	CardJsonData data;
	ViewPager pager;
	CardTitleView titleView;

	TextView topTextView;
	TextView countTextView;

	TextView contentTextView;

	CardModeMenuLayout menuLayout;

	String cardId;

	private UserActionListener userActionListener;

	/**
	 * Raw card data last bound. It detects repeated data and whether anything has been shown yet.
	 */
	Object cardData = null;
	MsoJsonParser parser = new MsoJsonParser();
	
	/**
	 * Card mode read in createView. Only "3" shows the content text.
	 */
	String mode = "";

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
	 * Replaced with four fresh ImageViews on each successful bind. The adapter shares them by
	 * modulo.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	// large virtual page count so the pager appears to loop
	int pageCount = 600;

	/**
	 * Parses the raw data and, when it differs from what is bound, rebuilds the pager, the first
	 * page's text and the menu. Failures after the bound data is recorded are logged inside the
	 * try block.
	 */
	private void bindData(Context context, CardTypeBean cardTypeBean) {
		
		CardJsonData mData = parser.parseCardJsonData(cardTypeBean.getCardData());
		if (mData == null) {
			Logger.logDebug("error!!! setProviderData modeData is null");
			return;
		}
		// An empty item list asks the host to dismiss the card only when nothing was ever bound. A
		// card that already shows data keeps it.
		if (mData.getItems_data().size() == 0) {
			Logger.logDebugWithTag("card",
					"error!!! setProviderData modeData_itemdata size is 0");
			if (cardData == null) {
				userActionListener.onDismiss();
			}
			return;
		}
		// Identical raw data returns here, so the pager is not reset to page 0.
		if (cardData != null && cardData.equals(cardTypeBean.getCardData())) {
			return;
		}
		cardData = cardTypeBean.getCardData();
		this.data = mData;
		try {
			titleView.setTitleText(mData.getTitle());
			imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(context);
				imageViews.add(imageView);
			}
			CardImagePagerAdapter mAdapter = new CardImagePagerAdapter(this, mData, imageViews);
			pager.setAdapter(mAdapter);
			// bindPage(0) fills the text for page 0 here, and onPageSelected handles later page
			// changes.
			pager.setCurrentItem(0);
			bindPage(0);

			// Both branches set the pager height to 140dp, converted to pixels by
			// DensityUtils.dpToPx.
			if (mode.equals("3")) {
				ViewGroup.LayoutParams params = pager
						.getLayoutParams();
				params.height = DensityUtils.dpToPx(context, 140.0F);
				pager.setLayoutParams(params);
			} else {
				ViewGroup.LayoutParams params = pager.getLayoutParams();
				params.height = DensityUtils.dpToPx(context, 140.0F);
				pager.setLayoutParams(params);
			}
			

			// The menu is shown only when menu data exists.
			ArrayList<CardJsonItem> mMenuData = mData.getMenu_data();
			if (mMenuData != null) {
				menuLayout.setVisibility(View.VISIBLE);
				menuLayout.setMenuView(mMenuData);
				menuLayout.setCardId(cardId);
			} else {
				menuLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.logDebugThrowable("card", e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the virtual page to an item. With 3 items, page 7 binds item 1 and the counter
		// reads "2/3".
		if (data.getItems_data().size() > 0) {
			int currentIndex = position % data.getItems_data().size();
			bindPage(currentIndex);
		}
	}

	/**
	 * Writes the text views for an item index, not a virtual page.
	 */
	private void bindPage(int position) {
		try {
			topTextView.setText(data.getItems_data().get(position).getTitle());
			// The counter is hidden when there is at most one item.
			if (data.getItems_data().size() <= 1) {
				countTextView.setVisibility(View.GONE);
			} else {
				countTextView.setVisibility(View.VISIBLE);
				countTextView.setText((position + 1) + "/" + data.getItems_data().size());
			}

			if (mode.equals("3")) {
				contentTextView.setVisibility(View.VISIBLE);
				contentTextView.setText(data.getItems_data().get(position).getContent());
				// A new listener is attached on every bind, so a tap always opens the item
				// currently shown.
				contentTextView.setOnClickListener(new CardModeTwoItemClickListener(this, position));
			} else {
				contentTextView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.logDebugThrowable("card", e);
		}
	}

	@Override
	public final void setUserActionListener(UserActionListener listener) {
		userActionListener = listener;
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

	@Override
	public final View createView(Context context, LayoutInflater inflater,
			Object data, int state) {
		CardTypeBean cardTypeBean = (CardTypeBean) data;
		// The mode is read first because bindData and bindPage branch on it.
		mode = cardTypeBean.getCardMode();
		View rootView = inflater.inflate(R.layout.card_mode2, null);
		titleView = (CardTitleView) rootView.findViewById(R.id.card_mode2_title);
		// The title takes whatever listener is set at this moment, so setUserActionListener has to
		// run before createView. bindData also calls it to dismiss an empty card.
		titleView.setOnUserActionListener(userActionListener);
		titleView.setOnRefreshListener(new NextPageClickListener(this));

		topTextView = (TextView) rootView.findViewById(R.id.card_mode2_top_txt);
		countTextView = (TextView) rootView.findViewById(R.id.card_mode2_count_txt);
		contentTextView = (TextView) rootView.findViewById(R.id.card_mode2_content_txt);
		menuLayout = (CardModeMenuLayout) rootView.findViewById(R.id.card_mode2_menu);
		pager = (ViewPager)rootView.findViewById(R.id.card_mode2_view_pager);
		pager.setOnPageChangeListener(this);

		// The loader and cardId are set before bindData because the adapter reads
		// owner.imageLoader when it creates pages, and the menu receives cardId.
		imageLoader = HttpManager.getInstance().getImageLoader();
		cardId = cardTypeBean.getCardId();
		bindData(context, cardTypeBean);
		titleView.setCardId(cardTypeBean.getCardId());
		setState(state);
		return rootView;
	}

	@Override
	public final void bindData(Context context, Object data) {
		// Calls made before createView has cached the views are ignored.
		if (titleView != null) {
			bindData(context, (CardTypeBean) data);
		}
	}
}
