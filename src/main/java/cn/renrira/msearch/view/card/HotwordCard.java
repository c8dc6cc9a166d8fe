/*
 * Card that shows six hotwords at a time from parsed card JSON and starts a web search when one is
 * tapped. createView inflates the layout, wires the six text views and the title's refresh
 * listener, and then binds the data. bindData rebinds only after createView has set titleView.
 * bindCardData keeps a parse only when it is non-empty and its raw string differs from the last
 * one, then resets to the first page. offset is shared by showHotwords, onClick and
 * refreshHotwords, so a tap on slot n searches the item at offset plus n.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.json.CardHotwordJson;
import cn.renrira.msearch.json.MsoJsonParser;
import cn.renrira.msearch.controller.NetworkManager;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.Logger;

public class HotwordCard implements View.OnClickListener, ViewProvider {
	private UserActionListener actionListener;
	CardTitleView titleView;
	View cardView;
	/**
	 * Page step used by refreshHotwords; showHotwords and onClick always use six fixed slots
	 * whatever this holds.
	 */
	int pageSize = 6;
	TextView[] hotwordViews;
	CardHotwordJson hotwordData;
	MsoJsonParser jsonParser;
	String cardData;
	/**
	 * Index of the hotword shown in the first slot; onClick adds the tapped slot number to it.
	 */
	int offset;
	String cardId;

	public HotwordCard() {
		jsonParser = new MsoJsonParser();
		offset = 0;
		hotwordViews = new TextView[6];
		// Starts empty so that the first card string compared in bindCardData counts as new.
		cardData = "";
	}

	// Advances to the next page of hotwords, wrapping to the start when too few remain
	static void refreshHotwords(HotwordCard card) {
		// Offline, or with no data yet, a refresh leaves the current page as it is.
		if (!NetworkManager.getInstance().isOffline() && card.hotwordData != null
				&& card.hotwordData.getData() != null) {
			card.offset += card.pageSize;
			// Wraps when the next page would run past the end. With 14 items, offset 0 becomes 6
			// and shows items 6 to 11; the next step gives 12, and 12 + 6 > 14, so it goes back to
			// 0.
			if (card.offset >= card.hotwordData.getData().size()
					|| card.offset + card.pageSize > card.hotwordData.getData().size()) {
				card.offset = 0;
			}
			card.showHotwords(card.offset);
		}
	}

	/**
	 * Stores the panel position on the title view; getViewType reads it back, or gives -1 before
	 * createView.
	 */
	@Override
	public final void setState(int panel) {
		if (titleView != null) {
			titleView.setPosition(panel);
		}
	}

	@Override
	public final int getViewType() {
		return (titleView != null ? titleView.getPosition() : -1);
	}

	/**
	 * Returns early and keeps the current page when parsing fails, when the list is empty, or when
	 * the raw string equals the one already shown. Otherwise it replaces the data and redraws from
	 * item 0.
	 */
	private void bindCardData(CardTypeBean typeBean) {
		CardHotwordJson hotwordData = jsonParser
				.parseCardHotwordJson(typeBean.getCardData());
		if (hotwordData == null) {
			Logger.logDebug("error!!! setProviderData modeData is null");
			return;
		}
		if (hotwordData.getData() == null || hotwordData.getData().size() <=  0) {
			return;
		}
		// Rebinding identical data would otherwise reset a page the user has advanced to.
		if (cardData != null && cardData.equals(typeBean.getCardData())) {
			return;
		}
		this.hotwordData = hotwordData;
		offset = 0;
		cardData = typeBean.getCardData();
		// titleView must already exist; createView sets it before it calls this.
		titleView.setTitleText(hotwordData.getTitle());
		showHotwords(0);
	}

	/**
	 * Fills the six slots from offset2 onward. A list shorter than offset2 + 6 throws inside the
	 * try, which leaves the earlier slots filled and the later ones unchanged.
	 */
	final void showHotwords(int offset2) {
		if (hotwordData == null) {
			return;
		}
		try {
			int pos = offset2;
			setHotwordText(hotwordViews[0], pos);
            pos++;
            setHotwordText(hotwordViews[1], pos);
            pos++;
            setHotwordText(hotwordViews[2], pos);
            pos++;
			setHotwordText(hotwordViews[3], pos);
            pos++;
			setHotwordText(hotwordViews[4], pos);
            pos++;
			setHotwordText(hotwordViews[5], pos);
		} catch (Exception e) {
			Logger.logDebugThrowable("card", e);
		}
	}

	private void setHotwordText(TextView view, int pos) {
		// Items whose stats is "new" get the up icon on the right. Other items have their
		// drawables cleared so that a reused view loses an old icon; a null stats throws, and the
		// caller catches it.
		if (hotwordData.getData().get(pos).getStats()
				.equals("new")) {
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_up, 0);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		view.setText(hotwordData.getData().get(pos)
				.getTitle());
	}

	@Override
	public final void setUserActionListener(UserActionListener listener) {
		actionListener = listener;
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
	public void onClick(View clickView) {
		if ((hotwordData == null)) {
			return;
		}
		try {
			switch (clickView.getId()) {
			case R.id.card_hotword_text1:
				startHotwordSearch(hotwordData.getData().get(offset).getSearch_word());
				break;
			case R.id.card_hotword_text2:
				startHotwordSearch(hotwordData.getData().get(offset + 1).getSearch_word());
				break;
			case R.id.card_hotword_text3:
				startHotwordSearch(hotwordData.getData().get(offset + 2).getSearch_word());
				break;
			case R.id.card_hotword_text4:
				startHotwordSearch(hotwordData.getData().get(offset + 3).getSearch_word());
				break;
			case R.id.card_hotword_text5:
				startHotwordSearch(hotwordData.getData().get(offset + 4).getSearch_word());
				break;
			case R.id.card_hotword_text6:
				startHotwordSearch(hotwordData.getData().get(offset + 5).getSearch_word());
				break;
            default:
                break;
			}
		} catch (Exception e) {
		    Logger.logDebugThrowable("card", e);
		}
	}

	/**
	 * Sends a local start-search broadcast as a web page search, with the hotword in the URL extra
	 * and a hotwords source tag.
	 */
	private static void startHotwordSearch(String word) {
		Intent intent = new Intent("msearch_action_start_search");
		intent.putExtra("extra_search_type", SearchType.WebPage.getName());
		intent.putExtra("extra_search_src", "msearch_app_index_hotwords");
		intent.putExtra("extra_search_url", word);
		LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
	}

	@Override
	public final View createView(Context context, LayoutInflater layoutInflater,
			Object obj, int panelPos) {
		// obj must be a CardTypeBean, or the cast throws.
		CardTypeBean typeBean = (CardTypeBean) obj;
		cardView = layoutInflater.inflate(R.layout.card_hotword, null);
		titleView = (CardTitleView) cardView
				.findViewById(R.id.card_hotword_title);
		titleView.setOnUserActionListener(actionListener);
		titleView.setOnRefreshListener(new CardClickListener(this));
		hotwordViews[0] = (TextView) cardView
				.findViewById(R.id.card_hotword_text1);
		hotwordViews[1] = (TextView) cardView
				.findViewById(R.id.card_hotword_text2);
		hotwordViews[2] = (TextView) cardView
				.findViewById(R.id.card_hotword_text3);
		hotwordViews[3] = (TextView) cardView
				.findViewById(R.id.card_hotword_text4);
		hotwordViews[4] = (TextView) cardView
				.findViewById(R.id.card_hotword_text5);
		hotwordViews[5] = (TextView) cardView
				.findViewById(R.id.card_hotword_text6);
		hotwordViews[0].setOnClickListener(this);
		hotwordViews[1].setOnClickListener(this);
		hotwordViews[2].setOnClickListener(this);
		hotwordViews[3].setOnClickListener(this);
		hotwordViews[4].setOnClickListener(this);
		hotwordViews[5].setOnClickListener(this);
		cardView.getContext();
		// Binding has to follow the view lookups, because showHotwords writes into hotwordViews.
		bindCardData(typeBean);
		titleView.setCardId(typeBean.getCardId());
		cardId = typeBean.getCardId();
		setState(panelPos);
		return cardView;
	}

	@Override
	public final void bindData(Context context, Object obj) {
		// Does nothing until createView has built the views.
		if (titleView != null) {
			bindCardData((CardTypeBean) obj);
		}
	}
}
