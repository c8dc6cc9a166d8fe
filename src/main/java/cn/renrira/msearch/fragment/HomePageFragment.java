/*
 * Builds the home page of cards and keeps it in step with card events that arrive on the main
 * thread over the bus keyed by this class name. onCreateView inflates the root, wires the card
 * list and scroll view, registers on that bus and starts a new HomeCardManager; onDestroyView
 * releases the list and unregisters. Banner, loading, recommendation and add-card views are looked
 * up or inflated lazily, the first time an event needs them. Page, list and recommendation events
 * share cardLayout's bean list and the recommendCardIds list, which decide whether error, banner
 * or recommendation rows show. Back presses need two taps within two seconds before HomeBackEvent
 * is posted.
 */
package cn.renrira.msearch.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.event.HomeBackEvent;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.json.CardDataJson;
import cn.renrira.msearch.json.CardJsonRecommend.CardJsonRecomData;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearch.view.appcard.ImageLoadListener;
import cn.renrira.msearch.view.card.BannerCardEvent;
import cn.renrira.msearch.view.card.CardActionListener;
import cn.renrira.msearch.view.card.CardItemListEvent;
import cn.renrira.msearch.view.card.CardListEvent;
import cn.renrira.msearch.view.card.CardPageEvent;
import cn.renrira.msearch.view.card.CardRecommendEvent;
import cn.renrira.msearch.view.card.CardUrlEvent;
import cn.renrira.msearch.view.card.CounterHolder;
import cn.renrira.msearch.view.card.HomeCardManager;
import cn.renrira.msearch.view.card.HomePageLayout;
import cn.renrira.msearch.view.card.HomePageScrollView;
import cn.renrira.msearch.view.card.LoadStateEvent;
import cn.renrira.msearch.view.card.MainHeader;
import cn.renrira.msearch.view.card.TouchEventHolder;
import cn.renrira.msearch.view.card.VisibilityFlag;
import cn.renrira.msearchpublic.util.Logger;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.AdPattern;

public class HomePageFragment extends BaseFragment 
{

	private View rootView;

	private ViewStub loadingStub;
	private View loadingView;
	private ViewStub bannerStub;
	View bannerView;
	private ViewStub recommendStub;
	private LinearLayout recommendLayout;
	private List<String> recommendCardIds;
	private final String noCardId="-100";
	LinearLayout addCardLayout;
	HomePageLayout cardLayout;
	HomePageScrollView scrollView;
	HomeCardManager cardManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This is the bus BaseFragment posts this class's lifecycle events on, and it carries the
		// card events handled below until onDestroyView unregisters.
		QEventBus.getEventBus(HomePageFragment.class.getName()).register(this);
		
		rootView = inflater.inflate(R.layout.fragment_homepage_new, container, false);
		// The fragment instance outlives its view, so references from an earlier view are cleared.
		// A ViewStub can be inflated only once, and the null checks below must look up fresh stubs
		// in the new root.
		loadingStub = null;
		loadingView = null;
		bannerStub = null;
		bannerView = null;
		recommendStub = null;
		recommendLayout = null;
		recommendCardIds = null;
		addCardLayout = null;
		MainHeader mainHeader = (MainHeader) rootView.findViewById(R.id.main_page_header);
		cardLayout = (HomePageLayout) rootView.findViewById(R.id.home_list_layout);
		// listChangeListener is a field initializer, run when the instance is constructed, so it
		// is already non-null here.
		cardLayout.setOnListChangeListener(listChangeListener);
		HomePageScrollView pageScrollView = (HomePageScrollView) rootView.findViewById(R.id.main_page_scrollview);
		pageScrollView.attachRootView(rootView);
		pageScrollView.setMainHeader(mainHeader);
		scrollView = pageScrollView;
		scrollView.setOnScrollPageEndListener(new HomeCardCallback(this));
		
		// Started only after cardLayout and scrollView are assigned, because the event handlers
		// below dereference both without null checks.
		cardManager = new HomeCardManager(getActivity());
		cardManager.start();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if(null != cardLayout)
		{
			cardLayout.release();
		}
		 super.onDestroyView();
		// Until the next onCreateView registers again, no further card events reach this instance.
		QEventBus.getEventBus(HomePageFragment.class.getName()).unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(null != cardLayout)
		{
			cardLayout.resume();
		}
		
		// addCardLayout exists only after a visible VisibilityFlag arrived on the first page. If
		// it is disabled, EnableButtonRunnable is posted on a new Handler 500 ms later.
		if (addCardLayout != null 
		        && !addCardLayout.isEnabled()) {
		    (new Handler()).postDelayed(new EnableButtonRunnable(this), 500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(null != cardLayout)
		{
			cardLayout.pause();
		}
	}

    /**
     * Starts at 0, so the first press always lands in the toast branch.
     */
    private long lastBackPressTime;
	@Override
    public final boolean handleBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at 100000 ms records that time; a second at 101500 gives 1500, not
        // above 2000, so the exit branch runs; a second at 102500 would give 2500 and toast again.
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(getActivity(), R.string.enter_again_and_exit,
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
        	// The filter-count toast appears only when the count is positive; HomeBackEvent is
        	// posted either way.
        	int ffcnt=AdPattern.get(getActivity()).GetTotalCount();
        	if(ffcnt>0)
        	{
        		Toast toast=Toast.makeText(getActivity(), String.format(getActivity().getString(R.string.ad_filters_counts_out), ffcnt), Toast.LENGTH_SHORT);
        		// This overrides the short duration passed above.
        		toast.setDuration(Toast.LENGTH_LONG);
        		toast.show();
        	}
            QEventBus.getEventBus().post(new HomeBackEvent());
        }
        // Both branches return true. The exit branch does not update lastBackPressTime, so another
        // press within two seconds of the toast posts HomeBackEvent again.
        return true;
	}
	
	private CardActionListener listChangeListener = new HomeCardActionListener(this);
	
	public void onEventMainThread(BannerCardEvent bannerCardEvent) 
	{
		final HomeCardConf.BannerCard bannerCard = bannerCardEvent.banner;

		// The banner stub is inflated once per view; later banner events reuse bannerView.
		if (null == bannerStub) 
		{
			bannerStub = (ViewStub) rootView.findViewById(R.id.main_page_banner);
			bannerView = bannerStub.inflate();
		}

		ImageView cardMode5Img = (ImageView) bannerView.findViewById(R.id.card_mode5_img);
		// Both listeners are replaced on every event so clicks refer to the latest bannerCard.
		cardMode5Img.setOnClickListener(new BannerClickListener(this, bannerCard));

		ImageView cardMode5Btn = (ImageView) bannerView.findViewById(R.id.card_mode5_btn);
		cardMode5Btn.setOnClickListener(new BannerDismissListener(this, bannerCard));
		
		String imageUrl = bannerCard.getImageUrl();
		ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
		// With no loader the banner is still made visible, but no image request is made.
		if (null != imageLoader) 
		{
	        imageLoader.get(imageUrl, new ImageLoadListener(cardMode5Img, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP,false), 0, 0, ImageRequest.class);
		}
		
		bannerView.setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(VisibilityFlag visibilityFlag) 
	{
		boolean visible = visibilityFlag.visible;
		if(visible)
		{
			boolean atFirstPage = cardLayout.isAtFirstPage();
			
			// The add-card row shows only while the list is on its first page; a flag with visible
			// false changes nothing here.
			if(atFirstPage)
			{
				if (null == addCardLayout) 
				{
					addCardLayout = (LinearLayout) rootView.findViewById(R.id.card_add_layout);
					addCardLayout.setOnClickListener(new AddCardClickListener(this));
				}
				addCardLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	public void onEventMainThread(LoadStateEvent loadStateEvent) 
	{
		boolean hasError = loadStateEvent.hasError;
		if (hasError)
		{
			// The loading view is inflated once, the first time an error-state event arrives.
			if(null == loadingStub)
			{
				loadingStub = (ViewStub)rootView.findViewById(R.id.main_page_loading);
				loadingView = loadingStub.inflate();
			}
			
			boolean showRetry = loadStateEvent.showRetry;
			
			Button btn = (Button) loadingView.findViewById(R.id.btn_refresh);
			TextView text = (TextView) loadingView.findViewById(R.id.card_loading_text);
			ImageView imgView = (ImageView) loadingView.findViewById(R.id.card_loading_img);
			
			// Three outcomes: retry with cards already listed hides the loading view and keeps the
			// cards; retry with an empty list shows the failure image and refresh button; no retry
			// shows the animated loading image without a button.
			if(showRetry)
			{
				if(0 < cardLayout.getBeanList().size())
				{
					loadingView.setVisibility(View.GONE);
				}
				else
				{
					loadingView.setVisibility(View.VISIBLE);
					btn.setVisibility(View.VISIBLE);
					// Zero padding undoes the 20 dp padding the loading branch sets. Margins are
					// set, not added, so repeated failures do not grow the gap.
					imgView.setPadding(0, 0, 0, 0);
					imgView.setImageResource(R.drawable.card_loading_fail);
					text.setText(QihooApplication.getInstance().getResources().getString(R.string.card_text_loading_fail));
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) text.getLayoutParams();
					param.setMargins(0, DensityUtils.dpToPx(QihooApplication.getInstance(), 50.0F), 0, 0);
					text.setLayoutParams(param);
					btn.setOnClickListener(new ClearCardClickListener(this));
				}
			} else 
			{
				loadingView.setVisibility(View.VISIBLE);
				btn.setVisibility(View.GONE);
				imgView.setPadding(0, DensityUtils.dpToPx(QihooApplication.getInstance(), 20.0F), 0, DensityUtils.dpToPx(QihooApplication.getInstance(), 20.0F));
				imgView.setImageResource(R.drawable.loading_card_anim);
				// The cast requires loading_card_anim to resolve to an AnimationDrawable.
				AnimationDrawable anim = (AnimationDrawable) imgView.getDrawable();
				anim.start();
			}
		}else 
		{
			// With no error the loading view is hidden if it was ever inflated; if not, nothing
			// happens.
			if(null != loadingView)
			{
				if(View.VISIBLE == loadingView.getVisibility())
				{
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onEventMainThread(CardPageEvent cardPageEvent) 
	{
		if (cardPageEvent.cards != null && cardPageEvent.cards.size() > 0) 
		{
			// Calls the handler directly rather than through the bus. Both flags are false, so
			// hasError is false and any loading view is hidden before the cards are shown.
			LoadStateEvent loadStateEvent = new LoadStateEvent(Objects.requireNonNull(cardManager), false, false);
			onEventMainThread(loadStateEvent);
			
			int page = cardPageEvent.page;
			boolean hasMore = cardPageEvent.hasMore;
			if(hasMore)
			{
				cardLayout.addCards(cardPageEvent.cards);
				cardLayout.notifyDataChanged();
				// page is used as a child index into recommendLayout; the row at that position is
				// hidden when it exists.
				if((null != recommendLayout) && null!= recommendLayout.getChildAt(page) )
				{
					recommendLayout.getChildAt(page).setVisibility(View.GONE);
				}

				updateRecommendVisibility();
			}else 
			{
				// A final page arriving while the list is empty goes through initCards and also
				// shows the banner card; otherwise it is appended.
				if(0 == cardLayout.getBeanList().size())
				{
					cardManager.showBannerCard();
					cardLayout.initCards(cardPageEvent.cards);
				}
				else
				{
					cardLayout.appendCards(cardPageEvent.cards);
				}
			}
		}else 
		{	
			if(0 >= cardLayout.getBeanList().size())
			{
				// An empty or null page shows the retry screen only when no cards are listed; both
				// flags are true, so hasError and showRetry are both set.
				LoadStateEvent loadStateEventEnd = new LoadStateEvent(Objects.requireNonNull(cardManager), true, true);
				onEventMainThread(loadStateEventEnd);
			}
		}
	}

	public void onEventMainThread(CardItemListEvent cardItemListEvent) 
	{
		long start = System.currentTimeMillis();

		// The elapsed milliseconds around setBeanList are logged under the card tag.
		cardLayout.setBeanList(cardItemListEvent.items);

		long end = System.currentTimeMillis();
		Logger.logWithTag("card", "NotifyDatasetChanged.............time="+String.valueOf(end - start));
	}

	public void onEventMainThread(CardRecommendEvent recommendEvent) 
	{
		if (recommendEvent.recommend == null) 
		{
			Logger.logVerboseWithTag("card", "ParseRecommandMode json data is null");
		}else 
		{
			if(null == recommendStub)
			{
				recommendStub = (ViewStub) rootView.findViewById(R.id.card_recommend_layout);
				recommendLayout = (LinearLayout) recommendStub.inflate();
			}

			if (recommendLayout == null) 
			{
				Logger.logDebugWithTag("card", "ERROR!!! mRecommCardLayout is null");
			}else 
			{
				ArrayList<CardJsonRecomData> recommends = recommendEvent.recommend.getResult();
				if(null == recommends || 0 == recommends.size())
				{
					// Returning here, before removeAllViews, leaves any earlier recommendation
					// rows on screen.
					return;
				}
				
				recommendLayout.removeAllViews();
				if(null != recommendCardIds)
				{
					recommendCardIds.clear();
				}
				recommendLayout.setVisibility(View.VISIBLE);
				
				Logger.logVerboseWithTag("card", "recommend size = "+recommends.size());
				for(int i=0;i<recommends.size();i++)
				{
					CardJsonRecomData cardJsonRecomData = recommends.get(i);
					if (TextUtils.isEmpty(cardJsonRecomData.getTitle()) || TextUtils.isEmpty(cardJsonRecomData.getId())){
						// Skipped entries add neither a row nor an id, so child i of
						// recommendLayout and recommendCardIds.get(i) stay aligned.
						continue;
					}
					
					RelativeLayout tempLy = (RelativeLayout) LayoutInflater.from(recommendLayout.getContext()).inflate(R.layout.card_recommend, null);
					
					ImageView card_recomm_logo = (ImageView) tempLy.findViewById(R.id.card_recomm_logo);
					TextView card_recomm_title = (TextView) tempLy.findViewById(R.id.card_recomm_title);
					TextView card_recomm_snippet = (TextView) tempLy.findViewById(R.id.card_recomm_snippet);
					card_recomm_title.setText(cardJsonRecomData.getTitle());
					card_recomm_snippet.setText(cardJsonRecomData.getVice_desc());
					ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
					if (null != imageLoader) 
					{
				        imageLoader.get(cardJsonRecomData.getLogo(), new ImageLoadListener(card_recomm_logo, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP,false), 0, 0, ImageRequest.class);
					}
					Button card_recomm_add = (Button) tempLy.findViewById(R.id.card_recomm_add);
					// The button's id is the index in recommends, which differs from the child
					// index once an entry is skipped; its tag holds the card id.
					card_recomm_add.setId(i);
					card_recomm_add.setTag(cardJsonRecomData.getId());
					// The row's view id is the card id parsed by Integer.valueOf, so ids are
					// expected to be decimal integer strings.
					tempLy.setId(Integer.valueOf(cardJsonRecomData.getId()));
					tempLy.setTag(cardJsonRecomData.getTitle());
					card_recomm_add.setOnClickListener(new RecommendCardAddClickListener(this));
					tempLy.setOnClickListener(new CardIndexClickListener(this));
					
					if(null == recommendCardIds)
					{
						recommendCardIds = new ArrayList<String>();
					}
					recommendCardIds.add(cardJsonRecomData.getId());
					recommendLayout.addView(tempLy);
				}
			}
		}
	}

	public void onEventMainThread(CardListEvent cardListEvent) 
	{
		ArrayList<CardDataJson> cardDataList = cardListEvent.cards;
		cardLayout.addCards(cardDataList);
		cardLayout.notifyDataChanged();
		
		if((null != recommendLayout) && (null != recommendCardIds))
		{
			for(CardDataJson	cardData : cardDataList)
			{
				if(null != cardData)
				{
					for(int i=0;i<recommendCardIds.size();i++)
					{
						// Example: with recommendCardIds ["12","40"] and an added card whose id is
						// "40", child 1 is hidden; if child 0 was already hidden,
						// updateRecommendVisibility then hides the whole layout.
						if(!TextUtils.isEmpty(cardData.getCardId()) && cardData.getCardId().equals(recommendCardIds.get(i))
								 && null != recommendLayout.getChildAt(i) )
						{
							recommendLayout.getChildAt(i).setVisibility(View.GONE);
						}
					}
				}
			}
			updateRecommendVisibility();
		}
	}
	
	private void updateRecommendVisibility()
	{
		// The layout stays visible if any child is visible, and becomes GONE when every child is
		// hidden or it has no children.
		if(null != recommendLayout)
		{
			for(int i=0;i<recommendLayout.getChildCount();i++)
			{
				if(View.VISIBLE == recommendLayout.getChildAt(i).getVisibility())
				{
					recommendLayout.setVisibility(View.VISIBLE);
					return ;
				}
			}
			recommendLayout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(CardUrlEvent cardUrlEvent) 
	{
		if(null != cardUrlEvent)
		{
			String url = cardUrlEvent.url;
			
			View selectedView = cardLayout.findCardView(url);
			if( null != selectedView )
			{
				// A height of zero or less means the card has not been laid out yet, so selection
				// is retried through CardSelectionRunnable after 100 ms.
				if(selectedView.getHeight() <=0 )
				{
					(new Handler()).postDelayed(new CardSelectionRunnable(this, selectedView), 100);
				}else 
				{
					scrollView.setCardSelection(selectedView);
				}
			}
		}
	}

	public void onEventMainThread(CounterHolder counter) {
		// A counter value of 0 turns shaking on, and the next ACTION_DOWN touch event turns it off
		// again.
		if (counter != null && counter.value == 0 && cardLayout != null) {
			cardLayout.setWanTuShaking(true);
		}
	}
	
	public void onEventMainThread(TouchEventHolder touch) {
		if (touch != null && touch.event != null && cardLayout != null) {
			if (touch.event.getAction() == MotionEvent.ACTION_DOWN) {
				cardLayout.setWanTuShaking(false);
			}
		}
	}
	
}
