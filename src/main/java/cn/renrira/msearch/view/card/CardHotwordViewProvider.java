/*
 * Supplies the daily-hotword card: on first inflation it loads cached hotwords from
 * HotwordsManager, attaches a grid adapter and registers for new hotword lists. The adapter shows
 * up to six words through a rotating offset, which the title bar's refresh control advances; it
 * wraps to zero and requests fresh words once the list runs out. Tapping a word broadcasts a
 * web-page search for its URL.
 */
package cn.renrira.msearch.view.card;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.manager.HotwordsManager;
import cn.renrira.msearch.view.NoScrollGridView;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.List;
import java.util.Observer;

public class CardHotwordViewProvider implements IViewProvider{
	private List<NewsBean> mNewsBeans;
	private RotateAnimation mRotateAnimation;
	private Observer observer;
	private OnUserActionListener actionListener;
	private NoScrollGridView mHotwordsGrid;
	private CardTitleView mTitleView;
	/**
	 * Index of the first hotword shown; each grid cell reads the list at (position + this) modulo
	 * its size.
	 */
	private int START_OFFSET = 0;
	/**
	 * Caps the number of grid cells and is the step the refresh control moves the offset by.
	 */
	private int MAX_HOTWORD_NUM = 6;
	IndexGridAdapter mIndexGridAdapter;
	@Override
	public void onPause() {
	}

	@Override
	public View getItemView(View convertView, LayoutInflater inflater, Object obj, int position) {
		// All setup runs only for a freshly inflated view; a reused view just gets its title
		// position updated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.card_item_hotword, null);
			initTitleView(convertView, position);
			mHotwordsGrid = (NoScrollGridView) convertView.findViewById(R.id.index_hotword_grid);
			if(mNewsBeans == null) {
				mNewsBeans = HotwordsManager.getInstatnce(QihooApplication.getInstance()).getCachedHotwords();
			}
			if(mIndexGridAdapter == null) {
				mIndexGridAdapter = new IndexGridAdapter();
			}
			mHotwordsGrid.setAdapter(mIndexGridAdapter);
			
			HotwordsManager.getInstatnce(QihooApplication.getInstance()).setOnGetHotwordsListener(new HotwordsManager.OnGetHotwordsListener() {
				
				@Override
				public void newHotwrods(boolean isFromCache, final List<NewsBean> hotwords) {
					// Null or empty results are ignored, leaving the current words on screen;
					// others are swapped in on the main looper so the adapter is notified on the
					// UI thread.
					if (hotwords != null && !hotwords.isEmpty()) {
						Handler handler = new Handler(QihooApplication.getInstance().getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								LogUtils.d("tmp..on newHotwrods");
								mNewsBeans = hotwords;
								mIndexGridAdapter.notifyDataSetChanged();
							}
						});
					} 
				}
			});
		}
		mTitleView.setPosition(position);
		return convertView;
	}
	

	class IndexGridAdapter extends BaseAdapter {

		private class ViewHolder {
			TextView titleTextView;
		}

		private String mPeopleSubfix;
		public IndexGridAdapter() {
			mPeopleSubfix = QihooApplication.getInstance().getResources().getString(R.string.search_people_subfix);
		}

		@Override
		public int getCount() {
			return Math.min(MAX_HOTWORD_NUM, mNewsBeans.size());
		}

		@Override
		public Object getItem(int position) {
			// For 10 words with offset 6, position 5 maps to (5 + 6) % 10 = 1, wrapping to the
			// list start.
			return mNewsBeans.get(((position + START_OFFSET) % mNewsBeans.size()));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder;
			if (convertview == null) {
				convertview = LayoutInflater.from(QihooApplication.getInstance()).inflate(R.layout.index_hotword_grid_item,
						null);
				holder = new ViewHolder();
				holder.titleTextView = (TextView) convertview.findViewById(R.id.hotword_title);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}

			final NewsBean newsBean = mNewsBeans.get(((position + START_OFFSET) % mNewsBeans.size()));
			holder.titleTextView.setText(newsBean.titleString);
			// The arrow is cleared for other words because a recycled view may still carry it.
			if (newsBean.isNew) {
				holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
			} else 
				holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			
			// Re-set on every bind so the click uses this cell's word, not the one the recycled
			// view last showed.
			convertview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent("msearch_action_start_search");
					intent.putExtra("extra_search_type", SearchType.WebPage.getName());
					intent.putExtra("extra_search_src", "msearch_app_index_hotwords");
					intent.putExtra("extra_search_url", newsBean.urlString);
					LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
				}
			});
			// Staggers the fades: cell 3 starts 300 ms after binding.
			flipit(convertview, position*100);
			return convertview;
		}

		/**
		 * Fades from half to full opacity over 500 ms, starting after the given delay in
		 * milliseconds.
		 */
		private void flipit(View view, int delay) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setStartOffset(delay);
			view.startAnimation(alphaAnimation);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setDataChangeObserver(Observer observer) {
		this.observer = observer;
	}

	private void initTitleView(View convertView, final int position) {
		mTitleView = (CardTitleView) convertView.findViewById(R.id.card_hotword_title);
		mTitleView.setTitleText(QihooApplication.getInstance().getText(R.string.daily_hotword));
		mTitleView.setDisable(true);
		mTitleView.setOnUserActionListener(actionListener);
		mTitleView.setOnRefreshListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshHotword();
			}
		});
	}

	@Override
	public void setUserActionListener(OnUserActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	private void refreshHotword() {
		LogUtils.d("tmp...Refresh onClick");
        // With 12 words the offset goes 0 to 6, and 6 is not above 12 - 6, so the second six show;
        // the next tap gives 12, which is, so the offset resets and a fetch starts. Fewer than six
        // words reset on every tap.
        START_OFFSET += MAX_HOTWORD_NUM;
        if(START_OFFSET > mNewsBeans.size() - MAX_HOTWORD_NUM) {
        	LogUtils.d("tmp...run refreshHotwords");
        	START_OFFSET = 0;
        	// New words come back through the listener registered in getItemView.
        	HotwordsManager.getInstatnce(QihooApplication.getInstance()).refreshHotwords(QihooApplication.getInstance(),true);
        }
        mIndexGridAdapter.notifyDataSetChanged();
	}

}
