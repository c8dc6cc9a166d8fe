/*
 * Lists app and game search results. Each row is bound through a recycled AppGameHolder, its icon
 * is loaded under the base adapter's fling policy, and a tap opens the app detail screen for that
 * item. Every holder created is kept in a set, so pause, resume and destroy can be passed to all
 * of them. A state change in any holder refreshes the whole list. The search word and input from
 * resetSearchValur are handed to holders as they are created.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.activity.AppInfoActivity;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.view.holder.AppGameHolder;
import cn.renrira.msearch.view.holder.FadeInImageListener;
import cn.renrira.msearch.view.holder.Holder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class AppGameSearchAdapter extends SearchListAdapter{
    private Context mContext;
    private List<App> mApps = new ArrayList<App>();
    /**
     * Every holder created so far, collected so that lifecycle calls also reach rows now off
     * screen. Only onDestory clears it.
     */
    protected Set<Object> holders = new HashSet<Object>();
    private String mCurrentSearchWord;
    public String mInput = "";

    public AppGameSearchAdapter(Context contex, String csw) {
        mContext = contex;
        mCurrentSearchWord = csw;
    }

    /**
     * Only holders created after this call receive the new values, because resetExtraDownloadInfo
     * runs only when a row is first inflated.
     */
    public void resetSearchValur(String kw, String input) {
        mCurrentSearchWord = kw;
        mInput = input;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addData and clearData calls change that
     * list.
     */
    public void setData(List<App> apps) {
        mApps = apps;
    }

    public void addData(List<App> apps) {
        mApps.addAll(apps);
    }

    @Override
    public int getCount() {
        return mApps != null ? mApps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mApps != null ? mApps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the app's own id field, not its position.
        return mApps.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final App item = mApps.get(position);

        AppGameHolder appgamHolder = null;

        // A new row's holder is wired once: it gets setFrom(1), its views are bound, it is
        // registered for lifecycle calls, its download info is seeded, and it gets an observer
        // that refreshes the list on state changes.
        if (convertView == null) {
            // 初始化
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.new_search_app_item_view, null);
            appgamHolder = new AppGameHolder(mContext);
            appgamHolder.setFrom(1);
            convertView.setTag(appgamHolder);
            appgamHolder.initView(convertView);
            this.holders.add(appgamHolder);
            appgamHolder.resetExtraDownloadInfo(mCurrentSearchWord, mInput);
            appgamHolder.addStateChangeObserver(new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    AppGameSearchAdapter.this.notifyDataSetChanged();
                }
            });

        } else {
            appgamHolder = (AppGameHolder) convertView.getTag();
        }
        // getView
        appgamHolder.getView(position, convertView, null, item);

        // Fetches the icon when not flinging. During a fling it reads only the cache and defers
        // through addLoadImageLater when the listener reports isImmediate().
        FadeInImageListener imageListener = new FadeInImageListener(
                appgamHolder.icon, QihooApplication.getInstance(),
                ImageView.ScaleType.CENTER_CROP, true);
        if (isFlingLoadImageLater()) {
            if (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageLoader.get(item.logo_url, imageListener, 0, 0,
                        MSearchImageRequest.class);
            } else {
                mImageLoader.getFromCache(item.logo_url, imageListener, 0, 0,
                        MSearchImageRequest.class);
                if (imageListener.isImmediate()) {
                    addLoadImageLater(position, item.logo_url, appgamHolder.icon);
                }
            }
        } else {
            mImageLoader.get(item.logo_url, imageListener, 0, 0,
                    MSearchImageRequest.class);
        }

        // A fresh listener is attached on every bind so that a recycled row opens the app it now
        // shows, passed as the app_bean extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AppInfoActivity.class);
                intent.putExtra("app_bean", item);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    public void clearData() {
        mApps.clear();
        super.clearData();
    }

    /**
     * Reports whether any listed app's download URL equals the bean's URL, stopping at the first
     * match. It changes no state.
     */
    public boolean updateDownloadState(DownloadBean info) {
        boolean isContain = false;
        for (int i = 0; i < mApps.size(); i++) {
            if (mApps.get(i).down_url.equals(info.url)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Destroys every tracked holder and forgets them, so rows created later start a new set.
     */
    @Override
    public void onDestory() {
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).destory();
            }
        }
        holders.clear();
    }

    @Override
    public void onPause() {
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).pause();
            }
        }
    }

    @Override
    public void onResume() {

        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).resume();
            }
        }

    }
}
