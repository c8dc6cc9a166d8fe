/*
 * Supplies the rows of a search-suggestion list and builds them through an Android Filter. The
 * filter's background step makes a flat list of header and content items. An empty query gives
 * search history or hot words; any other query gives related suggestions, then matching apps,
 * contacts and SMS messages. The UI-thread step swaps that list in, stores the query and refreshes
 * the view. getItemViewType groups the item classes into five row layouts, and getView inflates or
 * recycles a layout per type and binds click handlers that search, fill the query, open an app,
 * contact or message, place a call, or clear history. A quick-search flag chooses between acting
 * on a QuickSearchActivity context and acting through the UI manager.
 */
package cn.renrira.msearch.view.sugess.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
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
import android.widget.Toast;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.floatwin.view.HotwordSugessItem;
import cn.renrira.floatwin.view.RelateSugessItem;
import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.floatwin.view.TitleSugessItem;
import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.QuickSearchActivity;
import cn.renrira.msearch.activity.SettingsActivity;
import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.core.query.ContactQuery;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.core.query.SmsQuery;
import cn.renrira.msearch.core.query.bean.AppBean;
import cn.renrira.msearch.core.query.bean.ContactBean;
import cn.renrira.msearch.core.query.bean.SmsBean;
import cn.renrira.msearch.manager.HotwordsManager;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.sugess.AppSugessItem;
import cn.renrira.msearch.view.sugess.CleanHistoryItem;
import cn.renrira.msearch.view.sugess.ContactSugessItem;
import cn.renrira.msearch.view.sugess.HistorySugessItem;
import cn.renrira.msearch.view.sugess.SmsSugessItem;
import cn.renrira.msearch.view.sugess.net.SugesstionHelper;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动填充提示适配器
 */
public class SugesstionAdapter extends BaseAdapter implements Filterable {

    /**
     * When true, rows are built for the quick-search screen. The title row uses its own layout
     * with a settings icon, clicks go to the context cast to QuickSearchActivity, an empty query
     * always lists hot words, and contact and SMS matches are skipped.
     */
    private boolean isQuickSearch; // 是否是极速搜索过来的界面

    /**
     * Used for inflating layouts, loading resources, running queries and starting activities; in
     * quick-search mode it must be a QuickSearchActivity because the click handlers cast it.
     */
    private Context           mContext;
    /**
     * Needed outside quick-search mode for reading and clearing search history and for running
     * searches. It stays null until setUiManager is called.
     */
    private UIManager mUiManager;
    /**
     * Trimmed text of the last published constraint, or an empty string before any run; rows
     * highlight against this value, so it lags the typed text until a filter run is published.
     */
    private String            mQuery        = "";
    /**
     * Rows in display order; publishResults replaces this reference with the list a filter run
     * produced, so positions in getView always refer to the latest published result.
     */
    private List<SugessItem>  mSugessItems  = new ArrayList<SugessItem>();  // 当前提示list
    /**
     * Read only for an empty query outside quick-search mode when no history exists: false leaves
     * the list empty instead of showing hot words.
     */
    private boolean isShowHotWord = true;

    /**
     * 构造器
     * 
     * @param context 上下文
     */
    public SugesstionAdapter(Context context) {
        // Only the context is stored; outside quick-search mode setUiManager has to be called
        // before any filtering, since the empty-query branch dereferences the manager.
        mContext = context;
    }

    /**
     * Set this before the list is shown: getView chooses the title layout and its holder at
     * inflation time from this flag, and performFiltering reads it on every run.
     */
    public void setQuickSearch(boolean isQuickSearch){
        this.isQuickSearch = isQuickSearch;
    }

    public void setUiManager(UIManager mUiManager) {
        this.mUiManager = mUiManager;
    }

    /**
     * get current query
     * 
     * @return String
     */
    public String getQuery() {
        // Returns the trimmed constraint of the last published filter run, which is the text the
        // current rows were built and highlighted for.
        return mQuery;
    }


    /**
     * The same filter instance is returned each time; as an Android Filter it runs
     * performFiltering on a worker thread and delivers publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Maps each item class to a row layout: 0 title, 1 related, history or hot word, 2 contact, 3
     * clear-history, and 4 for every other class, which here means app and SMS items. The checks
     * run in order, so the first match decides; for example an AppSugessItem fails every test and
     * gets 4, sharing the local-item layout with SMS rows.
     */
    @Override
    public int getItemViewType(int position) {
        return mSugessItems.get(position) instanceof TitleSugessItem ? 0
            : mSugessItems.get(position) instanceof RelateSugessItem 
                    || mSugessItems.get(position) instanceof HistorySugessItem
                    || mSugessItems.get(position) instanceof HotwordSugessItem
                    ? 1
            : mSugessItems.get(position) instanceof ContactSugessItem ? 2
            : mSugessItems.get(position) instanceof CleanHistoryItem ? 3
            : 4;
    }
    
    /**
     * Must stay equal to the number of distinct values getItemViewType can return (0 through 4),
     * because ListView sizes its recycling pools from it.
     */
    @Override
    public int getViewTypeCount() {
        
        return 5;
    }

    @Override
    public int getCount() {
        return mSugessItems.size();
    }

    @Override
    public Object getItem(int posisiton) {
        return mSugessItems.get(posisiton);
    }

    /**
     * Ids are just positions, so they change whenever a new result list is published.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Works in two stages. First it obtains a holder, either by inflating the layout for the row
     * type and caching its child views in the tag, or by reading the tag of a recycled view. Then
     * it binds text, icons and click listeners for the item at this position. ListView only passes
     * back a convertView of the same view type, which is why the tag can be cast by type.
     * Listeners are set again on every bind, so a recycled row does not keep actions for its
     * previous item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        TitleSugViewHolder titleSugViewHolder = null;
        RelateSugViewHolder relateSugViewHolder = null;
        AppSmsSugViewHolder appContactSmsSugViewHolder = null;
        ContactSugViewHolder contactSugViewHolder = null;
        CleanSugViewHolder cleanSugViewHolder = null;
        // Layouts are inflated without a parent, so layout parameters on their root elements are
        // not applied by the inflater; the holder goes into the tag so later binds skip
        // findViewById.
        if (convertView == null) {
            switch (type) {
            case 0:
                // In quick-search mode the title layout carries a separate text view and a
                // settings icon; otherwise the inflated root itself is the text view and
                // settingView stays null.
                if (isQuickSearch) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.quick_suggestion_list_title, null);
                    titleSugViewHolder = new TitleSugViewHolder();
                    titleSugViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.quick_suggestion_title_text);
                    titleSugViewHolder.settingView    = (ImageView) convertView.findViewById(R.id.quick_suggestion_setting);
                }else{
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_list_title, null);
                    titleSugViewHolder = new TitleSugViewHolder();
                    titleSugViewHolder.titleTextView = (TextView) convertView;
                }
                
                convertView.setTag(titleSugViewHolder);
                break;
            case 1:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_list_item, null);
                relateSugViewHolder = new RelateSugViewHolder();
                relateSugViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.sugesstion_list_title);
                relateSugViewHolder.addImageView = (ImageView) convertView.findViewById(R.id.sugesstion_add);
                relateSugViewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.sugesstion_list_img);
                convertView.setTag(relateSugViewHolder);
                break;
            case 2:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_list_contact, null);
                contactSugViewHolder = new ContactSugViewHolder();
                contactSugViewHolder.imgImageView = (ImageView) convertView.findViewById(R.id.sugesstion_local_list_img);
                contactSugViewHolder.openButton = (ImageView) convertView.findViewById(R.id.sugesstion_local_icon);
                contactSugViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.sugesstion_local_list_title);
                contactSugViewHolder.descTextView = (TextView) convertView.findViewById(R.id.sugesstion_local_list_desc);
                convertView.setTag(contactSugViewHolder);
                break;
            case 3:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_list_clean, null);
                cleanSugViewHolder = new CleanSugViewHolder();
                cleanSugViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.sugess_clean_text);
                convertView.setTag(cleanSugViewHolder);
                break;
            case 4:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sugesstion_local_list_item, null);
                appContactSmsSugViewHolder = new AppSmsSugViewHolder();
                appContactSmsSugViewHolder.imgImageView = (ImageView) convertView.findViewById(R.id.sugesstion_local_list_img);
                appContactSmsSugViewHolder.openButton = (Button) convertView.findViewById(R.id.sugesstion_local_icon);
                appContactSmsSugViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.sugesstion_local_list_title);
                appContactSmsSugViewHolder.descTextView = (TextView) convertView.findViewById(R.id.sugesstion_local_list_desc);
                convertView.setTag(appContactSmsSugViewHolder);
                break;

            default:
                break;
            }
        } else {
            switch (type) {
            case 0:
                titleSugViewHolder = (TitleSugViewHolder) convertView.getTag();
                break;
            case 1:
                relateSugViewHolder = (RelateSugViewHolder) convertView.getTag();
                break;
            case 2:
                contactSugViewHolder = (ContactSugViewHolder) convertView.getTag();
                break;
            case 3:
                cleanSugViewHolder = (CleanSugViewHolder) convertView.getTag();
                break;
            case 4:
                appContactSmsSugViewHolder = (AppSmsSugViewHolder) convertView.getTag();
                break;
            default:
                break;
            }
        }

        // Binding relies on the holder set for the same type above; the holder locals for the
        // other types stay null.
        switch (type) {
        case 0:
            final String text = ((TitleSugessItem)mSugessItems.get(position)).mText;
            titleSugViewHolder.titleTextView.setText(text);
            // Only the quick-search title layout has a settings icon, so the listener is attached
            // only in that mode. NEW_TASK lets a non-activity context start settings, and
            // CLEAR_TOP drops activities stacked above an existing settings instance.
            if(isQuickSearch){
                titleSugViewHolder.settingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent settingIntent = new Intent(mContext, SettingsActivity.class);
                        settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(settingIntent);
                    }
                });
            }
            break;
        case 1:
            // Related, history and hot-word items share this layout and differ only in icon,
            // highlighting and the source tag of the search. The add button hands the text to
            // setQuery, while a tap on the row runs doSearch with it.
            if(mSugessItems.get(position) instanceof RelateSugessItem) {
                final String titleString = ((RelateSugessItem)mSugessItems.get(position)).titleString;
                
                relateSugViewHolder.iconImageView.setImageResource(R.drawable.ic_magnify);
                relateSugViewHolder.titleTextView.setText(titleString);
                WidgetUtils.HighLightWords(relateSugViewHolder.titleTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
                relateSugViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).setQuery(titleString);
                            }
                        }else{
                            mUiManager.setQuery(titleString);
                        }
                    }
                });
                
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).doSearch(titleString);
                            }
                        }else{
                            // The tag passed to doSearch records where the search started: an
                            // empty query in the UI manager selects the index variant and a
                            // non-empty one the result variant. The history and hot-word rows
                            // below follow the same rule with their own tags.
                            if(TextUtils.isEmpty(mUiManager.getQuery())) {
                                mUiManager.doSearch(titleString, "msearch_app_index_sug", Config.g_searchType);
                            }else {
                                mUiManager.doSearch(titleString, "msearch_app_result_sug", Config.g_searchType);
                            }
                        }
                    }
                });
            }else if(mSugessItems.get(position) instanceof HistorySugessItem) {
                final String titleString = ((HistorySugessItem)mSugessItems.get(position)).titleString;
                
                relateSugViewHolder.iconImageView.setImageResource(R.drawable.ic_history);
                relateSugViewHolder.titleTextView.setText(titleString);
                WidgetUtils.HighLightWords(relateSugViewHolder.titleTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
                relateSugViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).setQuery(titleString);
                            }
                        }else{
                            mUiManager.setQuery(titleString);
                        }
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).doSearch(titleString);
                            }
                        }else{
                            if (TextUtils.isEmpty(mUiManager.getQuery())) {
                                mUiManager.doSearch(titleString, "msearch_app_index_history", Config.g_searchType);
                            } else {
                                mUiManager.doSearch(titleString, "msearch_app_result_history", Config.g_searchType);
                            }
                        }
                    }
                });
            }else if(mSugessItems.get(position) instanceof HotwordSugessItem) {
                // Hot-word rows are bound without highlighting, unlike related and history rows.
                final String titleString = ((HotwordSugessItem)mSugessItems.get(position)).titleString;
                relateSugViewHolder.iconImageView.setImageResource(R.drawable.ic_magnify);
                relateSugViewHolder.titleTextView.setText(titleString);
                relateSugViewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).setQuery(titleString);
                            }
                        }else{
                            mUiManager.setQuery(titleString);
                        }
                    }
                });
                
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        if(isQuickSearch) {
                            if(mContext != null){
                                ((QuickSearchActivity)mContext).doSearch(titleString);
                            }
                        }else{
                            if(TextUtils.isEmpty(mUiManager.getQuery())) {
                                mUiManager.doSearch(titleString, "msearch_app_index_hot", Config.g_searchType);
                            }else {
                                mUiManager.doSearch(titleString, "msearch_app_result_hot", Config.g_searchType);
                            }
                        }
                    }
                });
            }
            break;
        case 2:

            final ContactBean mContactBean = ((ContactSugessItem)mSugessItems.get(position)).mContactBean;
            View.OnClickListener openContent = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Uri personUri = null;
                    // The contact is looked up again by id before it is opened, so one deleted
                    // since the suggestion was built gives a toast instead of a view of a missing
                    // record. A failure to start the viewer is logged and shows the same toast.
                    if(ContactQuery.queryContactById(mContext, "" + mContactBean.contactId) == null) {
                        // not found contact
                        Toast.makeText(mContext, R.string.msearch_widget_contact_not_found, Toast.LENGTH_SHORT).show();
                    } else {
                        personUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mContactBean.contactId);
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(personUri);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.e(e);
                            Toast.makeText(mContext, R.string.msearch_widget_contact_not_found, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };

            // The side button dials the stored number directly with ACTION_CALL, which needs the
            // CALL_PHONE permission, while a tap on the row opens the contact.
            contactSugViewHolder.openButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent phoneIntent = new Intent(  Intent.ACTION_CALL, Uri.parse("tel:" + mContactBean.phoneNum));
                    mContext.startActivity(phoneIntent);
                }
            });
            contactSugViewHolder.titleTextView.setText(mContactBean.displayName);
            WidgetUtils.HighLightWords(contactSugViewHolder.titleTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
            contactSugViewHolder.descTextView.setText(mContactBean.phoneNum);
            WidgetUtils.HighLightWords(contactSugViewHolder.descTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
            // The photo is fetched by photo id on every bind and written back into the bean. A
            // null result falls back to the default picture; otherwise the bytes are decoded into
            // a bitmap.
            mContactBean.photo = ContactQuery.getPhoto(mContext, mContactBean.photoId);
            if (mContactBean.photo != null) {
                Bitmap avatorBitmap = BitmapFactory.decodeByteArray(mContactBean.photo, 0, mContactBean.photo.length);
                contactSugViewHolder.imgImageView.setImageBitmap(avatorBitmap);
            } else {
                contactSugViewHolder.imgImageView.setImageResource(R.drawable.default_photo);
            }
            convertView.setOnClickListener(openContent);
            break;
        case 3:
            // The clear row is only produced outside quick-search mode, where the UI manager is
            // set; its main activity hosts the confirmation dialog.
            cleanSugViewHolder.titleTextView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    new QihooDialog.Builder(mUiManager.getMainActivity())
                    .setTitle(R.string.alert)
                    .setMessage(R.string.ensure_clean_history_search)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On success the visible rows are dropped at once, then an
                            // empty-constraint filter run rebuilds the list. If the history query
                            // then returns nothing, that run falls through to the hot-word section
                            // when isShowHotWord is true. When the helper reports failure nothing
                            // is cleared.
                            if(mUiManager.getSearchHistoryDBHelper().cleanQueryHistory()) {
                                mSugessItems.clear();
                                notifyDataSetChanged();
                                getFilter().filter("");
                                Toast.makeText(mContext, R.string.claer_search_history_success, Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(mContext, R.string.claer_search_history_faild, Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
            });
            break;
        case 4:
            // App and SMS items share this layout and differ in icon, description and the action
            // run by both the button and the row.
            if (mSugessItems.get(position) instanceof AppSugessItem) {

                final AppBean mAppBean = ((AppSugessItem)mSugessItems.get(position)).mAppBean;
                View.OnClickListener openAPP = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception while resolving the launch intent or starting it is
                        // handled the same way: a toast is shown and the bean is passed to remove
                        // on the list PackageQuery.getInstallApps returns.
                        try {
                            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mAppBean.packageName);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(mContext, R.string.msearch_widget_app_not_found, Toast.LENGTH_SHORT).show();
                            PackageQuery.getInstallApps(mContext).remove(mAppBean);
                        }
                    }
                };
                // Visibility is set in both branches because a recycled row may come from an app
                // without an icon or from an SMS row.
                if(mAppBean.appIcon!=null){
                    appContactSmsSugViewHolder.imgImageView.setImageDrawable(mAppBean.appIcon);
                    appContactSmsSugViewHolder.imgImageView.setVisibility(View.VISIBLE);
                }else{
                    appContactSmsSugViewHolder.imgImageView.setVisibility(View.GONE);
                }
                
                appContactSmsSugViewHolder.openButton.setOnClickListener(openAPP);
                appContactSmsSugViewHolder.titleTextView.setText(mAppBean.appName);
                WidgetUtils.HighLightWords(appContactSmsSugViewHolder.titleTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
                appContactSmsSugViewHolder.descTextView.setText(R.string.application);
                convertView.setOnClickListener(openAPP);

            } else if (mSugessItems.get(position) instanceof SmsSugessItem) {

                final SmsBean mSmsBean = ((SmsSugessItem)mSugessItems.get(position)).mSmsBean;
                View.OnClickListener openMessage = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mSmsBean.address));
                        mContext.startActivity(sendIntent);
                    }
                };
                appContactSmsSugViewHolder.imgImageView.setImageResource(R.drawable.default_message);
                appContactSmsSugViewHolder.imgImageView.setVisibility(View.VISIBLE);
                appContactSmsSugViewHolder.openButton.setOnClickListener(openMessage);
                // A missing sender name is looked up from the address and stored in the bean, so
                // later binds of the same item skip the lookup.
                if (TextUtils.isEmpty(mSmsBean.name)) {
                    mSmsBean.name = SmsQuery.getPersonName(mContext, mSmsBean.address);
                }
                appContactSmsSugViewHolder.titleTextView.setText(mSmsBean.name);
                appContactSmsSugViewHolder.descTextView.setText(mSmsBean.body);
                // Only the message body is highlighted; the name is shown plain.
                WidgetUtils.HighLightWords(appContactSmsSugViewHolder.descTextView, mQuery, Config.SUGESSTION_HIGH_LINE_COLOR);
                convertView.setOnClickListener(openMessage);
            }
            break;
        default:
            break;
        }

        return convertView;
    }

    // sugesstion filter
    private Filter mFilter = new Filter() {

        // Runs on the UI thread after performFiltering. The constraint is trimmed the same way as
        // there, so highlighting uses the text that was actually searched.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mQuery = constraint == null ? "" : constraint.toString().trim();
            // An empty result clears the current list in place; otherwise the adapter adopts the
            // list object built by performFiltering, which that run no longer touches.
            if (results.count == 0) {
                mSugessItems.clear();
            } else {
                mSugessItems = (List<SugessItem>)results.values;
            }
            notifyDataSetChanged();
        }

        // Runs on a worker thread and builds a fresh list; it never touches mSugessItems, which is
        // changed only on the UI thread.
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<SugessItem> sugessItems = new ArrayList<SugessItem>();
            // The query is stored trimmed and used for highlighting and the relate lookup, but the
            // emptiness test below uses the untrimmed constraint. So "  " takes the non-empty
            // branch with the query equal to "". The constraint must not be null, because toString()
            // is called on it.
            String query = constraint.toString();
            query = query.trim();

            if (TextUtils.isEmpty(constraint)) { // 如果查询条件为空，显示历史搜索记录
                if (!isQuickSearch) { // 不是极速搜索，显示界面变成历史
                    // History produces a title row, one row per entry and a trailing clear row;
                    // for example three history entries give five items.
                    List<HistorySearchBean> historySearchBeans = mUiManager.getSearchHistoryDBHelper().getQueryAppInputHistoryLimit();
                    if (historySearchBeans != null && historySearchBeans.size() > 0) {
                        TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().getString(R.string.history));
                        sugessItems.add(titleSugessItem);
                        for (HistorySearchBean bean : historySearchBeans) {
                            HistorySugessItem item = new HistorySugessItem(bean.displayName);
                            sugessItems.add(item);
                        }
                        if(historySearchBeans.size() > 0) {
                            CleanHistoryItem cleanHistoryItem = new CleanHistoryItem();
                            sugessItems.add(cleanHistoryItem);
                        }
                    }else {
                        // With no history, the hot-word title is added even when the cached list
                        // is empty, so zero cached hot words still yield one title row.
                        if(isShowHotWord) {
                            TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().getString(R.string.hotwords));
                            sugessItems.add(titleSugessItem);
                            List<NewsBean> newsBeans = HotwordsManager.getInstatnce(mContext).getCachedHotwords();
                            for(NewsBean bean : newsBeans) {
                                HotwordSugessItem item = new HotwordSugessItem(bean.titleString);
                                sugessItems.add(item);
                            }
                        }
                    }
                } else { // 极速搜索，显示热词
                    // Quick-search mode skips history and ignores isShowHotWord; it always lists
                    // the title and the cached hot words.
                    TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().getString(R.string.hotwords));
                    sugessItems.add(titleSugessItem);
                    List<NewsBean> newsBeans = HotwordsManager.getInstatnce(mContext).getCachedHotwords();
                    for(NewsBean bean : newsBeans) {
                        HotwordSugessItem item = new HotwordSugessItem(bean.titleString);
                        sugessItems.add(item);
                    }
                }
                results.count = sugessItems.size();
                results.values = sugessItems;

            } else {
                // Related suggestions come first and are capped at Config.MAX_SUGESSTION_LIST_NUM;
                // if the cap were 5 and eight came back, only the first five would be kept. They
                // get no title row of their own.
                List<SugessItem> relateSugessItems = SugesstionHelper.getRelateSugessItems(query);
                if (!relateSugessItems.isEmpty()) {
                    for (int i = 0; i < Config.MAX_SUGESSTION_LIST_NUM && i < relateSugessItems.size(); i++) {
                    	sugessItems.add(relateSugessItems.get(i));
                    }
                }
                // Each local section is timed separately: the timestamp is reset after logging, so
                // each debug line measures only its own query.
                long time = System.currentTimeMillis();
                // App matches are searched in both modes when enabled in Config. Each section adds
                // its title only when it has at least one match, and a query that throws is logged
                // and leaves that section out while keeping the sections already built.
                if (Config.isSearchLocalApp()) { // 查询应用程序
                    try {
                        List<AppBean> appBeans = PackageQuery.queryForApplication(mContext, query);
                        if (appBeans.size() > 0) {
                            TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().
                                    getString(R.string.msearch_widget_application));
                           sugessItems.add(titleSugessItem);
                            for (AppBean bean : appBeans) {
                                AppSugessItem appSugessItem = new AppSugessItem(bean);
                                sugessItems.add(appSugessItem);
                            }
                        }

                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    LogUtils.d("app time = " + (System.currentTimeMillis() - time));
                    time = System.currentTimeMillis();
                }

                // Contacts and SMS are searched only outside quick-search mode, so the
                // quick-search screen never gets contact or SMS rows.
                if (Config.isSearchLocalContact() && !isQuickSearch) { // 查询联系人
                    try {
                        List<ContactBean> beans = ContactQuery.queryForContact(mContext, query);
                        if (beans.size() > 0) {
                            TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().
                                    getString(R.string.msearch_contact));
                           sugessItems.add(titleSugessItem);
                            for (ContactBean bean : beans) {
                                ContactSugessItem contactSugessItem = new ContactSugessItem(bean);
                                sugessItems.add(contactSugessItem);
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    LogUtils.d("contact time = " + (System.currentTimeMillis() - time));
                    time = System.currentTimeMillis();
                }

                if (Config.isSearchLocalSms() && !isQuickSearch) { // 查询短信
                    try {
                        List<SmsBean> beans = SmsQuery.queryForSms(mContext, query);
                        if (beans.size() > 0) {
                            TitleSugessItem titleSugessItem = new TitleSugessItem(mContext.getResources().
                                    getString(R.string.msearch_sms));
                           sugessItems.add(titleSugessItem);
                            for (SmsBean bean : beans) {
                                SmsSugessItem smsSugessItem = new SmsSugessItem(bean);
                                sugessItems.add(smsSugessItem);
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }

                // publishResults checks this count: zero makes it clear the list instead of
                // adopting this one.
                results.count = sugessItems.size();
                results.values = sugessItems;
            }

            return results;
        }

    };

    /**
     * settingView is set only for the quick-search title layout and stays null otherwise.
     */
    class TitleSugViewHolder {
        public TextView titleTextView;
        public ImageView settingView;
    }
    
    class RelateSugViewHolder {
        public ImageView iconImageView;
        public TextView titleTextView;
        public ImageView addImageView;
    }


    /**
     * Kept apart from ContactSugViewHolder because the two layouts use the same open-button id
     * with different widget classes: a Button here and an ImageView there.
     */
    class AppSmsSugViewHolder {
        public ImageView imgImageView;
        public Button openButton;
        public TextView titleTextView;
        public TextView descTextView;
    }
    
    class ContactSugViewHolder {
        public ImageView imgImageView;
        public ImageView openButton;
        public TextView titleTextView;
        public TextView descTextView;
    }
    
    class CleanSugViewHolder {
        public TextView titleTextView;
    }

	/**
	 * Takes effect on the next filter run; the current rows change only after getFilter().filter
	 * is called again.
	 */
	public void isShowHotWord(boolean b) {
		this.isShowHotWord = b;
	}

}
