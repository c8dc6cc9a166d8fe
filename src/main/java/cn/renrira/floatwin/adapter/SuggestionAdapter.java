/*
 * Backs the drop-down list of a quick-search box. An Android Filter builds the rows: with no text
 * it shows a title row followed by the cached hot words, and with text it fetches remote
 * suggestions through SuggestionHelper and keeps at most five. publishResults swaps the row list
 * and stores the trimmed query, which getView later uses to highlight the match in each remote
 * suggestion. Rows come in two view types, a title row with a settings button and a suggestion
 * row. Clicks are forwarded to the query, search and back listeners, which must be set before the
 * user taps a row.
 */
package cn.renrira.floatwin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.floatwin.manager.HotwordsManager;
import cn.renrira.floatwin.view.HotwordSugessItem;
import cn.renrira.floatwin.view.QuickSearchView;
import cn.renrira.floatwin.view.RelateSugessItem;
import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.floatwin.view.TitleSugessItem;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

	/**
	 * Trimmed text of the last published filter run. It is set only in publishResults, so it lags
	 * behind the typed text until filtering finishes.
	 */
	private String mQuery = "";
	private List<SugessItem> mSugessItems = new ArrayList<SugessItem>();
	private QuickSearchView.OnQueryListener mOnQueryListener;
	private Context mContext;
	private QuickSearchView.OnSearchListener mOnSearchListener;
	private QuickSearchView.OnBackListener mOnBackListener;
	private boolean isShowHotWord = true;
	private int SUGESSTION_HIGH_LINE_COLOR = Color.parseColor("#1ea01f");
	/**
	 * Caps the number of remote suggestion rows; hot words are not capped.
	 */
	private int MAX_SUGESSTION_LIST_NUM = 5;
	
	public SuggestionAdapter(Context context){
		mContext = context;
	}
	
	public String getQuery(){
		return mQuery;
	}
	/**
	 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so the
	 * network request stays off the UI thread and mSugessItems is replaced only on the UI thread.
	 */
	private Filter mFilter = new Filter() {
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// An empty result clears the current list in place instead of adopting the empty
			// result list.
			if (results.count == 0) {
				mSugessItems.clear();
			} else{
				mSugessItems = (List<SugessItem>) results.values;
			}
			mQuery = constraint.toString().trim();
			notifyDataSetChanged();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			List<SugessItem> sugessItems = new ArrayList<SugessItem>();
			// Emptiness is tested on the untrimmed constraint. Input of only spaces therefore
			// takes the remote branch, with the query trimmed to "".
			String query = constraint.toString();
			query = query.trim();
			// The title row is added first, so it always sits at position 0 with view type 0, and
			// the hot words follow it.
			if(TextUtils.isEmpty(constraint)){
				sugessItems.add(new TitleSugessItem(mContext.getResources().getString(R.string.hotwords)));
				List<NewsBean> newsBeans = HotwordsManager.getInstatnce(mContext).getCachedHotwords();
				for (NewsBean bean : newsBeans) {
					HotwordSugessItem item = new HotwordSugessItem(bean.titleString);
					sugessItems.add(item);
				}
				results.count = sugessItems.size();
				results.values = sugessItems;
			}else{
				List<SugessItem> items = SuggestionHelper.getRelateSugessItems(query);
				if(!items.isEmpty()){
					// Keeps only the first MAX_SUGESSTION_LIST_NUM entries; for example, eight
					// remote words fill positions 0 to 4.
					for (int i = 0; i < MAX_SUGESSTION_LIST_NUM && i < items.size(); i++) {
						sugessItems.add(items.get(i));
					}
				}
				results.count = sugessItems.size();
				results.values = sugessItems;
			}
			return results;
		}
	};

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	/**
	 * ListView recycles views separately for each type, so a convertView handed to getView always
	 * carries the holder made for that type. That is why the casts of getTag below match.
	 */
	@Override
	public int getItemViewType(int position) {     
        if(mSugessItems.get(position) instanceof TitleSugessItem){
        	return 0;
        }else{
        	return 1;
        }
    } 
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values that getItemViewType returns.
		return 2;
	}
	
	@Override
	public int getCount() {
		return mSugessItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mSugessItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across filter runs.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		int type = getItemViewType(position);
		TitleSugViewHolder titleSugViewHolder = null;
		RelateSugViewHolder relateSugViewHolder = null;
        if (convertView == null) {
        	switch (type) {
        	case 0:
        		convertView = LayoutInflater.from(mContext).inflate(R.layout.quick_suggestion_list_title, null);
        		titleSugViewHolder = new TitleSugViewHolder();
        		titleSugViewHolder.titleTextView = (TextView)convertView.findViewById(R.id.quick_suggestion_title_text);
        		titleSugViewHolder.settingView = (ImageView)convertView.findViewById(R.id.quick_suggestion_setting);
        		convertView.setTag(titleSugViewHolder);
        		break;
        	case 1:
        		convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_list_item, null);
        		relateSugViewHolder = new RelateSugViewHolder();
        		relateSugViewHolder.titleTextView = (TextView)convertView.findViewById(R.id.sugesstion_list_title);
    			relateSugViewHolder.addImageView = (ImageView)convertView.findViewById(R.id.sugesstion_add);
    			relateSugViewHolder.iconImageView = (ImageView)convertView.findViewById(R.id.sugesstion_list_img);
    			convertView.setTag(relateSugViewHolder);
        		break;
        	default:
        		break;
        	}
        } else {
        	switch (type) {
        	case 0:
        		titleSugViewHolder = (TitleSugViewHolder)convertView.getTag();
        		break;
        	case 1:
        		relateSugViewHolder = (RelateSugViewHolder)convertView.getTag();
        		break;
        	default:
        		break;
        	}
        }
        // Binding runs on every call, including for recycled views. The listeners below are
        // reattached each time, so they capture this position's title and not the title of an
        // earlier row.
        switch (type) {
    	case 0:
    		final String text = ((TitleSugessItem)mSugessItems.get(position)).mText;
    		titleSugViewHolder.titleTextView.setText(text);
    		titleSugViewHolder.settingView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    			    // Opens the settings screen by its action name, passing mode 2 and the string
    			    // resource id (an int, not the text) as the title. FLAG_ACTIVITY_NEW_TASK is
    			    // needed because mContext may not be an Activity. The back listener is called
    			    // once the activity has been started.
    			    Intent settingIntent = new Intent("cn.renrira.msearch.settingMultiMode");
    			    settingIntent.putExtra("mode", 2);
    			    settingIntent.putExtra("title", R.string.set_float_win);
    			    settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			    mContext.startActivity(settingIntent);
    			    mOnBackListener.onBack();
    			}
    		});
    		break;
    	case 1:
    		// Remote suggestions get mQuery highlighted. Hot words below reuse the same row layout
    		// but are shown as plain text.
    		if(mSugessItems.get(position) instanceof RelateSugessItem){
    			final String titleString = ((RelateSugessItem)mSugessItems.get(position)).titleString;
        		relateSugViewHolder.iconImageView.setImageResource(R.drawable.ic_magnify);
        		relateSugViewHolder.titleTextView.setText(titleString);
        		HighLightWords(relateSugViewHolder.titleTextView,mQuery,SUGESSTION_HIGH_LINE_COLOR);
        		// The add icon hands the title to onQuery, while a tap on the whole row calls
        		// onSearch.
        		relateSugViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				if(mContext != null){
        					mOnQueryListener.onQuery(titleString);
        				}
        			}
        		});
        		convertView.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				if(mContext != null){
        					mOnSearchListener.onSearch(titleString);
        				}
        			}
        		});
    		}else if(mSugessItems.get(position) instanceof HotwordSugessItem){
    			final String titleString = ((HotwordSugessItem)mSugessItems.get(position)).titleString;
        		relateSugViewHolder.iconImageView.setImageResource(R.drawable.ic_magnify);
        		relateSugViewHolder.titleTextView.setText(titleString);
        		relateSugViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				if(mContext != null){
        					mOnQueryListener.onQuery(titleString);
        				}
        			}
        		});
        		convertView.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View v) {
        				if(mContext != null){
        					mOnSearchListener.onSearch(titleString);
        				}
        			}
        		});
    		}
    		break;
    	default:
    		break;
    	}
        return convertView;
	}

	/**
	 * Holders keep the child views found at inflation time and are stored as the row view's tag,
	 * so recycled rows skip findViewById.
	 */
	class TitleSugViewHolder{
    	TextView titleTextView;
    	ImageView settingView;
    }
    
    class CleanSugViewHolder{
    	TextView titleTextView;
    }
    
    class RelateSugViewHolder{
    	TextView titleTextView;
    	ImageView addImageView;
    	ImageView iconImageView;
    }
	
    public void isShowHotWord(boolean isShow){
    	isShowHotWord = isShow;
    }
	
	public void setOnQueryListener(QuickSearchView.OnQueryListener l){
		mOnQueryListener = l;
	}
	
	public void setOnSearchListener(QuickSearchView.OnSearchListener l){
		mOnSearchListener = l;
	}
	
	public void setOnBackListener(QuickSearchView.OnBackListener l){
		mOnBackListener = l;
	}
	
	/**
	 * Colors only the first case-insensitive match of keyWords in the text already set on the
	 * view. For example, with the title "Java Tutorial" and the keywords "tut", "JAVA
	 * TUTORIAL".indexOf("TUT") is 5, so the span from 5 to 8 covers "Tut". With no match, or with
	 * empty keywords or an empty title, the plain text stays.
	 */
	@SuppressLint("DefaultLocale")
	public void HighLightWords(TextView titleTextView,String keyWords,int color) {
		String title = titleTextView.getText().toString();
		if(!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(title)) {
			SpannableString sp = new SpannableString(title);
			
			int start = title.toUpperCase().indexOf(keyWords.toUpperCase());
			// Upper-casing can change a string's length, so the end of the span is checked against
			// the length of the original text before it is set.
			if (start >= 0 && keyWords.length() + start <= sp.length()) {
				sp.setSpan(new ForegroundColorSpan(color), start, keyWords.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleTextView.setText(sp);
			}
		}
	}
}
