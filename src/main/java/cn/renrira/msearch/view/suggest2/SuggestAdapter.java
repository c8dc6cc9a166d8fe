/*
 * Feeds the search box's drop-down list from a mixed list of beans; each bean maps to one of six
 * row layouts, and getView binds its text, highlighting, icons and click listeners. The
 * SuggestFilter reads the adapter's mode flags, limits and search type on its worker thread. It
 * then writes items and query back on the UI thread and notifies the list. Row listeners hold the
 * adapter and read context, inQuickSearch, suggestCallback and tab when tapped.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.floatwin.view.FlaggedTextBean;
import cn.renrira.floatwin.view.FloatWindowView;
import cn.renrira.floatwin.view.NewsItem;
import cn.renrira.floatwin.view.SearchQuery;
import cn.renrira.floatwin.view.TextBean;
import cn.renrira.msearch.R;
import cn.renrira.msearch.suggest.SuggestCallback;
import cn.renrira.msearch.core.search.ContactSearch;
import cn.renrira.msearch.core.search.SmsSearch;
import cn.renrira.msearch.core.cache.model.AppInfo;
import cn.renrira.msearch.core.cache.model.CacheEntry;
import cn.renrira.msearch.core.cache.model.CacheItem;
import cn.renrira.msearch.util.UiUtils;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.suggest.AppItem;
import cn.renrira.msearch.view.suggest.ContactItem;
import cn.renrira.msearch.view.suggest.SmsItem;
import cn.renrira.msearch.view.tabsview.TabType;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框历史查询下拉框适配器
 *
 */
public final class SuggestAdapter extends BaseAdapter implements Filterable {
  
  /**
   * Used to inflate rows, load resources and photos, and start activities for the listeners;
   * quick-mode listeners cast it to QuickSearchActivity.
   */
  Context context;

  /**
   * Trimmed text the current items were built for; the filter writes it and getView uses it for
   * highlighting.
   */
  String query = "";
  /**
   * Replaced by the filter's result list, or cleared in place when a filtering pass yields
   * nothing.
   */
  List<BaseBean> items = new ArrayList<BaseBean>();

  /**
   * When false, the filter adds no hot news to the empty-box list.
   */
  boolean newsEnabled = true;
  /**
   * Switches the title layout, the row drawables and the click behaviour, and makes the filter
   * skip contact and SMS search.
   */
  boolean inQuickSearch;

  SuggestCallback suggestCallback;
  /**
   * A single instance, so a new filter call cancels any requests still queued on the same Filter.
   */
  private Filter filter = new SuggestFilter(this);
  SearchType searchType;
  
  /**
   * Bounds how many suggestions the filter scans. It also caps the running list size while
   * suggestions are added, with history rows counted in that size.
   */
  int maxAppCount = 8;
  int maxNewsCount = 8;
  /**
   * At most this many history rows are placed above the typed-input suggestions.
   */
  int maxHistoryCount = 2;
  private int highlightColor = Color.parseColor("#40c802");
  /**
   * History rows without explicitFlag use this colour; rows with explicitFlag use historyColor.
   */
  private int tipTextColor;
  private int historyColor = Color.parseColor("#7777cc");
  /**
   * Passed with each callback search so the receiver knows which tab the tap came from.
   */
  TabType tab = TabType.OTHERS;

  public SuggestAdapter(Context context) {
    this.context = context;
    tipTextColor = context.getResources().getColor(R.color.sugesstion_local_list_tip_text_color);
  }
  
  /**
   * Set this before filtering and binding, since both the filter and getView branch on it.
   */
  public void setQuickMode(boolean quick) {
    inQuickSearch = quick;
  }

  /**
   * The checks run in order, so a bean matching more than one class takes the first type. Anything
   * that matches none of the checks gets type 5, the layout getView binds for AppItem and SmsItem.
   * Results must stay within 0 to getViewTypeCount() - 1 for row recycling to work.
   */
  @Override
  public int getItemViewType(int position) {
    if (items.get(position) instanceof TextBean) {
      return 0;        // title view
    } else if (items.get(position) instanceof FlaggedTextBean
        || items.get(position) instanceof NewsItem) {
      return 1;        // simple item view
    } else if (items.get(position) instanceof ContactItem) {
      return 2;        // contact item
    } else if (items.get(position) instanceof FloatWindowView) {
      return 3;        // clear history
    } else if (items.get(position) instanceof SearchQuery) {
      return 4;        // query item
    } else {
      return 5;        // local item (app / sms)
    }
  }

  @Override
  public int getViewTypeCount() {
    // Must equal the number of distinct values getItemViewType returns, here 0 through 5.
    return 6;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions serve as ids, so the ids change whenever the filter replaces the list.
    return position;
  }

  /**
   * Uses the holder pattern: a new row is inflated and its child views are cached in a holder
   * stored as the tag, while a recycled row gives its holder back. The second switch then rebinds
   * all data and listeners, because a recycled row last showed another position.
   */
  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final int viewType = getItemViewType(position);
    TitleViewHolder titleHolder = null;
    TitleIconViewHolder titleIconHolder = null;
    HistoryViewHolder historyHolder = null;
    TitleIconsViewHolder titleIconsHolder = null;
    AppViewHolder appHolder = null;
    DualImageViewHolder contactHolder = null;
    if (convertView == null) { // 第一次呈现此项
      switch (viewType) {
      case 0:
        View titleView;
        // The quick-mode title layout also holds a settings icon. The other layout is a bare
        // TextView, which leaves settings null, and settings is read only in quick mode.
        if (inQuickSearch) { // 区分快捷搜索搜索选项
          titleView = LayoutInflater.from(context)
              .inflate(R.layout.quick_suggestion_list_title, null);
          titleHolder = new TitleViewHolder(this);
          titleHolder.title = (TextView) titleView
              .findViewById(R.id.quick_suggestion_title_text);
          titleHolder.settings = (ImageView) titleView
              .findViewById(R.id.quick_suggestion_setting);
        } else {
          titleView = (TextView) LayoutInflater.from(context)
              .inflate(R.layout.sugesstion_list_title, null);
          titleHolder = new TitleViewHolder(this);
          titleHolder.title = (TextView) titleView;
        }
        convertView = titleView;
        convertView.setTag(titleHolder);
        break;
      case 1:
        convertView = LayoutInflater.from(context).inflate(
            R.layout.sugesstion_list_item, null);
        titleIconHolder = new TitleIconViewHolder(this);
        titleIconHolder.title = (TextView) convertView
            .findViewById(R.id.sugesstion_list_title);
        titleIconHolder.icon = (ImageView) convertView
            .findViewById(R.id.sugesstion_list_img);
        convertView.setTag(titleIconHolder);
        break;
      case 3:
        convertView = LayoutInflater.from(context).inflate(
            R.layout.sugesstion_list_clean, null);
        historyHolder = new HistoryViewHolder(this);
        historyHolder.clear = (TextView) convertView
            .findViewById(R.id.sugess_clean_text);
        convertView.setTag(historyHolder);
        break;
      case 4:
        convertView = LayoutInflater.from(context).inflate(
            R.layout.sug_history_item, null);
        titleIconsHolder = new TitleIconsViewHolder(this);
        titleIconsHolder.title = (TextView) convertView
            .findViewById(R.id.sug_history_title);
        titleIconsHolder.icon1 = (ImageView) convertView
            .findViewById(R.id.sug_history_del_img);
        titleIconsHolder.icon2 = (ImageView) convertView
            .findViewById(R.id.sug_history_img);
        convertView.setTag(titleIconsHolder);
        break;
      case 2:
        convertView = LayoutInflater.from(context).inflate(
            R.layout.sugesstion_list_contact, null);
        contactHolder = new DualImageViewHolder(this);
        contactHolder.image1 = (ImageView) convertView
            .findViewById(R.id.sugesstion_local_list_img);
        contactHolder.image2 = (ImageView) convertView
            .findViewById(R.id.sugesstion_local_icon);
        contactHolder.title = (TextView) convertView
            .findViewById(R.id.sugesstion_local_list_title);
        contactHolder.description = (TextView) convertView
            .findViewById(R.id.sugesstion_local_list_desc);
        convertView.setTag(contactHolder);
        break;
      case 5:
        convertView = LayoutInflater.from(context).inflate(
            R.layout.sugesstion_local_list_item, null);
        appHolder = new AppViewHolder(this);
        appHolder.icon = (ImageView) convertView
            .findViewById(R.id.sugesstion_local_list_img);
        appHolder.button = (Button) convertView
            .findViewById(R.id.sugesstion_local_icon);
        appHolder.title = (TextView) convertView
            .findViewById(R.id.sugesstion_local_list_title);
        appHolder.description = (TextView) convertView
            .findViewById(R.id.sugesstion_local_list_desc);
        convertView.setTag(appHolder);
        break;
      }
    } else { // 复用
      // The cast relies on the list recycling rows only within a single view type.
      switch (viewType) {
      case 0:
        titleHolder = (TitleViewHolder) convertView.getTag();
        break;
      case 1:
        titleIconHolder = (TitleIconViewHolder) convertView.getTag();
        break;
      case 2:
        contactHolder = (DualImageViewHolder) convertView.getTag();
        break;
      case 3:
        historyHolder = (HistoryViewHolder) convertView.getTag();
        break;
      case 4:
        titleIconsHolder = (TitleIconsViewHolder) convertView.getTag();
        break;
      case 5:
        appHolder = (AppViewHolder) convertView.getTag();
        break;
      }
    }
    switch (viewType) {
    case 0: // 标题
    {
      final TextBean textBean = (TextBean) items.get(position);
      final String text = textBean.text;
      titleHolder.title.setText(text);

      if (inQuickSearch) { // 区分快捷搜索搜索选项
        titleHolder.settings.setOnClickListener(new SettingsClickListener(this)); // 点击设置按钮
      }
      break;
    }
    case 1: // 热词与搜索框输入下拉列表
    {
      if (items.get(position) instanceof FlaggedTextBean) { // 搜索框输入下拉列表
        final FlaggedTextBean textBean = (FlaggedTextBean) items.get(position);
        final String text = textBean.text;
        titleIconHolder.title.setText(text);
        // Quick mode strips the layout's right-hand drawable; outside quick mode the drawable
        // stays as inflated.
        if (inQuickSearch) {
          // 去掉右侧图标
          titleIconHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        UiUtils.highlightText(titleIconHolder.title, query, highlightColor);
        convertView.setOnClickListener(new QuerySuggestClickListener(this, text)); // 点击直接查询
      } else if (items.get(position) instanceof NewsItem) { // 热词
        final NewsItem newsItem = (NewsItem) items.get(position);
        final String text = newsItem.title;
        final boolean isShowFlag = newsItem.isNew;
        final String url = newsItem.url;
        titleIconHolder.title.setText(text);
        if (inQuickSearch) {
          // A recycled row may still carry the arrow from an earlier item, so both branches set
          // the drawable explicitly.
          if (isShowFlag) {
            titleIconHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
          } else {
            titleIconHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);  
          }
        }
        // Tapping searches for the item's url, not its title.
        convertView.setOnClickListener(new HotWordClickListener(this, url)); // 点击直接查询热词
      }
      break;
    }
    case 2: // 联系人
    {
      final ContactItem contactItem = (ContactItem) items.get(position);
      final CacheItem item = contactItem.contact;
      final ContactClickListener clickListener = new ContactClickListener(this, item);
      // image2 gets its own listener, separate from the row's listener, which opens the contact.
      contactHolder.image2.setOnClickListener(new DialClickListener(this, item));
      contactHolder.title.setText(item.url);
      UiUtils.highlightText(contactHolder.title, query, highlightColor);
      contactHolder.description.setText(item.mimeType);
      UiUtils.highlightText(contactHolder.description, query, highlightColor);
      // Photo bytes are looked up by item.expireTime, decoded on the UI thread on every bind, and
      // kept in item.data. Without bytes the default photo is set, which also replaces a recycled
      // row's old photo.
      item.data = ContactSearch.getPhotoBytes(context, item.expireTime);
      if (item.data != null) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(item.data, 0,
            item.data.length);
        contactHolder.image1.setImageBitmap(bitmap);
      } else {
        contactHolder.image1.setImageResource(R.drawable.default_photo);
      }
      convertView.setOnClickListener(clickListener);
      break;
    }
    case 3: // 清空历史记录
      historyHolder.clear.setOnClickListener(new ClearHistoryClickListener(this));
      break;
    case 4: // 查询历史
    {
      if (items.get(position) instanceof SearchQuery) {
        final SearchQuery historyQuery = (SearchQuery) items.get(position);
        // This local query shadows the field, so the highlight call below names this.query
        // explicitly.
        String query = historyQuery.query;
        titleIconsHolder.title.setText(query);
        // Rows with explicitFlag get historyColor and highlighting, the others get the tip colour.
        // Setting the colour on both paths also resets a recycled row's colour.
        if (historyQuery.explicitFlag) {
          titleIconsHolder.title.setTextColor(historyColor);
          UiUtils.highlightText(titleIconsHolder.title, this.query, highlightColor);
        } else {
          titleIconsHolder.title.setTextColor(tipTextColor);
        }
        titleIconsHolder.icon1.setOnClickListener(new DeleteQueryClickListener(this, query,
            position));
        convertView.setOnClickListener(new QueryClickListener(this, query));
      }
      break;
    }
    case 5: // 本地搜索
    {
      if (items.get(position) instanceof AppItem) {
        final AppItem appItem = (AppItem) items.get(position);
        final AppInfo info = appItem.app;
        final LaunchAppClickListener clickListener = new LaunchAppClickListener(this, info);
        // A null icon hides the view, so a recycled row does not keep showing the previous app's
        // icon.
        if (info.icon != null) {
          appHolder.icon.setImageDrawable(info.icon);
          appHolder.icon.setVisibility(View.VISIBLE);
        } else {
          appHolder.icon.setVisibility(View.GONE);
        }
        appHolder.button.setOnClickListener(clickListener);
        appHolder.title.setText(info.title);
        UiUtils.highlightText(appHolder.title, query, highlightColor);
        appHolder.description.setText(R.string.application);
        convertView.setOnClickListener(clickListener);
      } else if (items.get(position) instanceof SmsItem) {
        final SmsItem smsItem = (SmsItem) items.get(position);
        final CacheEntry item = smsItem.sms;
        final SmsClickListener clickListener = new SmsClickListener(this, item);
        appHolder.icon.setImageResource(R.drawable.default_message);
        appHolder.icon.setVisibility(View.VISIBLE);
        appHolder.button.setOnClickListener(clickListener);
        // The name lookup runs only while pageTitle is empty. Its result is stored back in the
        // entry, so later binds of the same entry skip the lookup.
        if (TextUtils.isEmpty(item.pageTitle)) {
          item.pageTitle = SmsSearch.getContactNameByNumber(context, item.pageUrl); // 联系人姓名
        }
        appHolder.title.setText(item.pageTitle);
        appHolder.description.setText(item.host);
        UiUtils.highlightText(appHolder.description, query, highlightColor);
        convertView.setOnClickListener(clickListener);
      }
      break;
    }
    }

    return convertView;
  }

  /**
   * The filter ORs newsDisabled into its hot-news condition, so true makes hot news show on the
   * empty-box list whenever newsEnabled is also true.
   */
  public void setNewsDisabled(boolean disabled) {
    this.newsDisabled = disabled;
  }
  boolean newsDisabled = false;

  /**
   * Returns a copy of news in which, for each query, the first item whose urlString equals it is
   * removed; the input list is left unchanged. Example: queries ["a"] with urls ["a", "a", "b"]
   * give ["a", "b"].
   */
  public static List<NewsBean> removeDuplicates(List<String> queries,
      List<NewsBean> news) {
    List<NewsBean> list = new ArrayList<NewsBean>(news);
    for (String query : queries) {
      for (int i = 0; i < list.size(); ++i) {
        if (query.equals(list.get(i).urlString)) {
          list.remove(i);
          // The break stops at the first match, so each query removes at most one item, and the
          // loop never continues past a shifted index.
          break;
        }
      }
    }
    return list;
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  /**
   * Click listeners read this when tapped; while it is null, non-quick hot-word and suggestion
   * taps do nothing.
   */
  public void setSuggestCallback(SuggestCallback suggestCallback) {
    this.suggestCallback = suggestCallback;
  }

  public void setSearchType(SearchType searchType) {
    this.searchType = searchType;
  }

  /**
   * Whether the search page was opened with a query already in the box.
   */
  public void setHasQuery(boolean hasQuery) {
    this.hasQuery = hasQuery;
  }
  boolean hasQuery;

}
