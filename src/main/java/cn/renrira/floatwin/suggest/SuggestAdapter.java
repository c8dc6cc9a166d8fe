/*
 * Drives the float window's search list: a Filterable BaseAdapter whose SuggestFilter rebuilds the
 * items list, after which getView binds each item to one of four row layouts. Each row type caches
 * a holder in the view's tag and gets click listeners that reach back into the adapter's context,
 * items, key and listener fields. Those fields are package-private, so the filter and listeners in
 * this package read and write them directly. setListener must be called before rows are clicked,
 * because the result-reporting and settings handlers call listener without a null check.
 */
package cn.renrira.floatwin.suggest;

import android.annotation.SuppressLint;
import android.content.Context;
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

import cn.renrira.floatwin.FloatColorRes;
import cn.renrira.floatwin.FloatDrawableRes;
import cn.renrira.floatwin.FloatIdRes;
import cn.renrira.floatwin.LayoutRes;
import cn.renrira.floatwin.image.LoadCallback;
import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.floatwin.view.FlaggedTextBean;
import cn.renrira.floatwin.view.NewsItem;
import cn.renrira.floatwin.view.SearchQuery;
import cn.renrira.floatwin.view.TextBean;

import java.util.ArrayList;
import java.util.List;

public final class SuggestAdapter  extends BaseAdapter implements Filterable
{
    /**
     * Trimmed constraint of the last published filter result; getView highlights it in history and
     * suggestion rows.
     */
    String query = "";
    /**
     * Replaced wholesale by SuggestFilter.publishResults, and edited in place by the clear and
     * delete listeners.
     */
    List<BaseBean> items = new ArrayList<BaseBean>();
    Context context;
    /**
     * For a typed query, caps both the candidates scanned and the total entries, history matches
     * included.
     */
    int historyLimit = 8; // 显示的最大联想条目
    /**
     * Caps the hot-word rows added when the query is empty.
     */
    int newsLimit = 8;
    /**
     * At most this many history entries are shown above suggestions for a typed query.
     */
    int maxHistoryMatches = 2; // 历史记录含显示的最大个数
    private int highlightColor = Color.parseColor("#40c802");
    private int subtitleColor = Color.parseColor("#7777cc");
    /**
     * Source tags sent with each onResult call: history rows send historyKey, suggestion rows send
     * suggestKey, and hot-word rows send hotKey.
     */
    String historyKey = "msearch_app_window_history";
    String suggestKey = "msearch_app_window_sug";
    String hotKey = "msearch_app_window_hot";

    LoadCallback listener;
    /**
     * Created once per adapter and always returned by getFilter, so repeated filter calls share
     * this instance.
     */
    private Filter filter = new SuggestFilter(this);
    /**
     * Colour for history rows without a match, read from resources in the constructor.
     */
    private int defaultTextColor;
	
	public SuggestAdapter(Context ctx)
    {
        context = ctx;
        // ctx must not be null; the constructor dereferences it at once.
        defaultTextColor = context.getResources().getColor(FloatColorRes.sugesstion_local_list_tip_text_color);
    }
	
	@Override
    public Filter getFilter()
    {
        return filter;
    }
	
	@Override
    public int getItemViewType(int position)
    {
        // Maps each item to a row type: TextBean gives 0 (title), FloatWindowView gives 1 (clear
        // row), SearchQuery gives 2 (history), and anything else gives 3 (suggestion or hot word).
        // The tests run in this order, so an item matching more than one takes the first.
        return (items.get(position) instanceof TextBean) ? 0 :
               (items.get(position) instanceof cn.renrira.floatwin.view.FloatWindowView) ? 1 :
               (items.get(position) instanceof SearchQuery) ? 2 :3;
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches the four values getItemViewType returns, so that ListView keeps a separate
        // recycle pool per type.
        return 4;
    }
	
	
	@Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever the filter publishes a new list.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Big table o' conditions, but hey what can ya do?
        int type = getItemViewType(position);

        // Only the holder that matches type is set below; the others stay null and are not
        // touched.
        ItemViewHolder holder = null;
        TitleViewHolder holderTitle = null;
        CleanViewHolder holderClean = null;
        HistoryViewHolder holderHistory = null;
        
        
        // A fresh row inflates its type's layout and stores a new holder as the tag. A recycled
        // row comes from the pool for the same type and reuses its tag.
        if (convertView == null)
        {
            switch (type)
            {
            case 0://搜索框标题
            	// Inflating with a null parent drops the root's layout params, so the list applies
            	// its own defaults.
            	convertView= LayoutInflater.from(context).inflate(LayoutRes.quick_suggestion_list_title, null);
            	holderTitle = new TitleViewHolder(this);
            	holderTitle.title = (TextView) convertView.findViewById(FloatIdRes.quick_suggestion_title_text);
            	holderTitle.settingsButton = (ImageView) convertView.findViewById(FloatIdRes.quick_suggestion_setting);
                convertView.setTag(holderTitle);
            	break;
            case 1://清除所有历史
            	convertView= LayoutInflater.from(context).inflate(LayoutRes.sugesstion_list_clean, null);
            	holderClean = new CleanViewHolder(this);
            	holderClean.label = (TextView) convertView.findViewById(FloatIdRes.sugess_clean_text);
                convertView.setTag(holderClean);
            	break;
                
            case 2://历史记录
            	convertView= LayoutInflater.from(context).inflate(LayoutRes.sug_history_item, null);
            	holderHistory = new HistoryViewHolder(this);
                holderHistory.title = (TextView) convertView.findViewById(FloatIdRes.sug_history_title);
                holderHistory.deleteButton = (ImageView) convertView.findViewById(FloatIdRes.sug_history_del_img);
                holderHistory.icon = (ImageView) convertView.findViewById(FloatIdRes.sug_history_img);
                convertView.setTag(holderHistory);
            	break;
            case 3://联想词和热词列表
                convertView = LayoutInflater.from(context).inflate(LayoutRes.sugesstion_list_item, null);
                holder = new ItemViewHolder(this);
                holder.title = (TextView) convertView.findViewById(FloatIdRes.sugesstion_list_title);
                holder.icon = (ImageView) convertView.findViewById(FloatIdRes.sugesstion_list_img);
                convertView.setTag(holder);
            	break;
            }
        } else {
            // These casts hold because getViewTypeCount and getItemViewType keep recycled views
            // within their own type.
            switch (type)
            {
            case 0:
            	holderTitle = (TitleViewHolder) convertView.getTag();
            	break;
            case 1:
            	holderClean = (CleanViewHolder) convertView.getTag();
            	break;
            case 2:
            	holderHistory = (HistoryViewHolder) convertView.getTag();
            	break;
            case 3:
            	holder = (ItemViewHolder) convertView.getTag();
            	break;
            }
        }
        
        switch (type)
        {
        case 0://标题，带设置按钮
        {
            String title = ((TextBean)items.get(position)).text;
            holderTitle.title.setText(title);
            // Each bind attaches a new listener, which replaces the old one on a recycled button.
            holderTitle.settingsButton.setOnClickListener(new SettingsClickListener(this));
        }
        break;
        
        case 1://清除所有历史
        	holderClean.label.setOnClickListener(new ClearClickListener(this));
            break;
        
        case 2://历史记录小卡
        {
        	if(items.get(position) instanceof SearchQuery){
	            SearchQuery searchQuery = (SearchQuery) items.get(position);
	            String title = searchQuery.query;
	            holderHistory.title.setText(title);
	            // Entries flagged as matched get the subtitle colour and the query highlight; the
	            // others get the default colour. Both branches set a colour because a recycled
	            // view keeps its last one, and setText above has already dropped any old span.
	            if (searchQuery.explicitFlag)
	            {
	            	holderHistory.title.setTextColor(subtitleColor);
	                highlightText(holderHistory.title, query, highlightColor);
	            } else {
	                holderHistory.title.setTextColor(defaultTextColor);
	            }
	            // The listener keeps this bind's position, so it removes whatever item is at that
	            // index when tapped.
	            holderHistory.deleteButton.setOnClickListener(new DeleteClickListener(this, title, position));
	            convertView.setOnClickListener(new QueryClickListener(this, title));
        	}
            break;
        }
        case 3://联想词和热词卡片
        {
        	// Type-3 items are either suggestion words or hot-word news items; any other type-3
        	// item leaves the recycled row's content as it was.
        	if(items.get(position) instanceof FlaggedTextBean){
        		 String title = ((FlaggedTextBean) items.get(position)).text;
                 holder.title.setText(title);
                 // Clears any arrow drawable that a recycled hot-word row may carry.
                 holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                 highlightText(holder.title, query, highlightColor);
                 convertView.setOnClickListener(new SuggestClickListener(this, title));
        	}else if(items.get(position) instanceof NewsItem){
        		NewsItem mNewsItem = (NewsItem) items.get(position);
        		String title = mNewsItem.title;
        		boolean flag = mNewsItem.isNew;
        		String url = mNewsItem.url;
        		 holder.title.setText(title);
        		 if (flag)
	             {
        			 // New hot words show ic_up on the right; the else branch clears it so a
        			 // recycled row does not keep it.
        			 holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, FloatDrawableRes.ic_up, 0);
	             } else {
	            	 holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	             }
        		 // The hot listener gets the url, not the title, as its query string.
        		 convertView.setOnClickListener(new HotClickListener(this, url));
        	}
            
            break;
        }
        
        }
        return convertView;
    }
    
    // 接口回调
    public void setListener(LoadCallback listener)
    {
        // Needed before any row that reports a result or opens settings is clicked.
        this.listener = listener;
    }
    
    /**
     * Colours the first case-insensitive occurrence of substring in the view's current text and
     * sets that text back as a SpannableString. The view is left unchanged when either string is
     * empty or there is no match. Both strings are upper-cased in the default locale, hence the
     * lint suppression. The end check guards against upper-casing changing length, e.g. 'ß'
     * becomes 'SS', which would let an index found in raw run past the original text.
     */
    @SuppressLint("DefaultLocale")
	private static void highlightText(TextView textView, String substring, int color)
    {
        String text = textView.getText().toString();

        if (TextUtils.isEmpty(substring) ||
                TextUtils.isEmpty(text))
            return;

        SpannableString spannable = new SpannableString(text);
        // 源字符串
        String raw = text.toUpperCase();
        // 关键字
        String key = substring.toUpperCase();
        
        // Example: text 'Weather Today' with substring 'wea' gives raw 'WEATHER TODAY', key 'WEA'
        // and startIndex 0, so characters 0 to 3 are coloured.
        int startIndex = raw.indexOf(key);
        if (startIndex >= 0 && (startIndex + substring.length() <= spannable.length()))
        {
            spannable.setSpan(new ForegroundColorSpan(color),
                    startIndex,
                    startIndex + substring.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
        }
    }
}
