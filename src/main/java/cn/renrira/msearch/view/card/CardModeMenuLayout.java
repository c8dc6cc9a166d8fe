/*
 * Shows a row of up to three text menu entries built from a list of card items. The entries are
 * inflated and looked up in onFinishInflate, so the view must come from XML before setMenuView is
 * called. setMenuView sets each entry's text and visibility from the item titles. It also attaches
 * click listeners that each receive the whole list. openUrl broadcasts a link under the same
 * action and extra key as CardMode1ItemLayout.openUrl.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.json.CardJsonItem;

import java.util.ArrayList;

public class CardModeMenuLayout extends LinearLayout{
	
	private TextView firstMenu;//左面板按钮
	private TextView secondMenu;//中面板按钮
	private TextView thirdMenu;//右面板按钮
	String cardId;

	// Asks the app to load the url through a local broadcast
	static void openUrl(CardModeMenuLayout layout, String url) {
		// Only the source suffix is appended, with "&", before the in-process broadcast; the url
		// is not checked first.
		String fullUrl = url + "&src=mso_app";
		Intent intent = new Intent("msearch_action_start_url");
		intent.putExtra("extra_load_url", fullUrl);
		LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
	}

    public CardModeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardModeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardModeMenuLayout(Context context) {
         super(context);
         
    }

    /**
     * Runs once the XML children exist. Only then is the menu layout added inside this view and
     * the three entries looked up.
     */
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        inflate(getContext(), R.layout.card_mode_menu, this);
        firstMenu = (TextView) findViewById(R.id.card_mode_menu1);
        secondMenu = (TextView) findViewById(R.id.card_mode_menu2);
        thirdMenu = (TextView) findViewById(R.id.card_mode_menu3);
	}

	/**
	 * itemArray and every title read must be non-null, since isEmpty and equals are called on
	 * them. An empty title hides its entry, and when all read titles are empty the whole row is
	 * GONE.
	 */
	public void setMenuView(ArrayList<CardJsonItem> itemArray) {
		// An empty list hides the row. Any size above 2 reads exactly three items, so items past the
		// third are ignored.
		if(itemArray.isEmpty()){
			setVisibility(View.GONE);
		} else if(itemArray.size() == 1){
			String title = itemArray.get(0).getTitle();
			if(title.equals("")){
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				firstMenu.setVisibility(View.VISIBLE);
				firstMenu.setText(title);
				secondMenu.setVisibility(View.GONE);
				thirdMenu.setVisibility(View.GONE);
			}
		} else if(itemArray.size() == 2){
			String title1 = itemArray.get(0).getTitle();
			String title2 = itemArray.get(1).getTitle();
			if(title1.equals("") && title2.equals("")) {
				setVisibility(View.GONE);
			} else {
				// Both entries are shown first and then at most one is hidden, so no visibility
				// from an earlier call survives. For example, titles "A" and "" show only the
				// first entry.
				setVisibility(View.VISIBLE);
				firstMenu.setVisibility(View.VISIBLE);
				secondMenu.setVisibility(View.VISIBLE);
				if(title1.equals("")){
					firstMenu.setVisibility(View.GONE);
					secondMenu.setVisibility(View.VISIBLE);
				} else if(title2.equals("")) {
					firstMenu.setVisibility(View.VISIBLE);
					secondMenu.setVisibility(View.GONE);
				}
				firstMenu.setText(title1);
				secondMenu.setText(title2);
				thirdMenu.setVisibility(View.GONE);
			}
		} else {
			String title1 = itemArray.get(0).getTitle();
			String title2 = itemArray.get(1).getTitle();
			String title3 = itemArray.get(2).getTitle();
			if(title1.equals("") && title2.equals("") && title3.equals("")) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				firstMenu.setVisibility(View.VISIBLE);
				secondMenu.setVisibility(View.VISIBLE);
				thirdMenu.setVisibility(View.VISIBLE);
				
				// For example, "", "B", "C" hides the first entry and shows the other two. Text is
				// still set on hidden entries.
				if(title1.equals("")){
					firstMenu.setVisibility(View.GONE);
				}
				if(title2.equals("")){
					secondMenu.setVisibility(View.GONE);
				}
				if(title3.equals("")){
					thirdMenu.setVisibility(View.GONE);
				}
				firstMenu.setText(title1);
				secondMenu.setText(title2);
				thirdMenu.setText(title3);
			}
		}
		// Listeners are attached even when the row or an entry is hidden. The third one is
		// attached even when the list holds fewer than three items.
		firstMenu.setOnClickListener(new MenuFirstClickListener(this, itemArray));
		secondMenu.setOnClickListener(new MenuSecondClickListener(this, itemArray));
		thirdMenu.setOnClickListener(new MenuThirdClickListener(this, itemArray));
	}

	//设置卡片的id
	public void setCardId(String cardId) {
		this.cardId = cardId;		
	}
}
