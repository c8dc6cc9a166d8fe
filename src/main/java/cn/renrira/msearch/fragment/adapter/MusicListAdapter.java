/*
 * Lists music search results with recycled MusicHolder rows. Every holder is registered in a set
 * so that pause, resume and destroy reach all of them, and a holder's state change refreshes the
 * whole list. When a row is first inflated, its new holder is given the adapter's data list,
 * search word and input.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.R;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.view.holder.Holder;
import cn.renrira.msearch.view.holder.Music;
import cn.renrira.msearch.view.holder.MusicHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class MusicListAdapter extends SearchListAdapter {

    private final Context mContext;
    protected Set<Object> holders = new HashSet<Object>();
    public String mCurrentSearchWord = "";
    public String mInput = "";
    /**
     * Shared with each holder through setDataList. setData swaps this reference, and holders
     * created before that keep the earlier list.
     */
    private ArrayList<Music> mAdapterData = new ArrayList<Music>();

    public MusicListAdapter(Context context, String mSearchWord) {
        mContext = context;
        mCurrentSearchWord = mSearchWord;
    }

    public void resetSearchValur(String kw, String input) {
        mCurrentSearchWord = kw;
        mInput = input;
    }

    @Override
    public int getCount() {
        return mAdapterData != null ? mAdapterData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAdapterData != null ? mAdapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes position is within getCount(); there is no range check here.
        final Music item = mAdapterData.get(position);
        MusicHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item_ring,
                    null);
            holder = new MusicHolder();
            holder.setFrom(1);
            holder.setDataList(mAdapterData);
            convertView.setTag(holder);
            holder.initView(convertView);
            this.holders.add(holder);
            // Search word and input reach only holders inflated after the latest resetSearchValur.
            holder.resetExtraDownloadInfo(mCurrentSearchWord, mInput);
            holder.addStateChangeObserver(new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    MusicListAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder = (MusicHolder) convertView.getTag();
        }
        // getView
        holder.getView(position, convertView, null, item);
        return convertView;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setData(ArrayList<Music> arrayList) {
        mAdapterData = arrayList;

    }

    public void addData(ArrayList<Music> arrayList) {
        mAdapterData.addAll(arrayList);
    }

    /**
     * Empties the list in place, which holders sharing that same list also see. This does not call
     * super.clearData().
     */
    public void clearData() {
        mAdapterData.clear();
    }

    /**
     * On every tracked holder, attaches a new list-refreshing Observer instance and calls
     * addObserver. The cast to MusicHolder relies on this adapter adding only MusicHolders to the
     * set.
     */
    public void createListener() {
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).addStateChangeObserver(new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        MusicListAdapter.this.notifyDataSetChanged();
                    }

                });
                ((MusicHolder) holder).addObserver();
            }
        }
    }

    /**
     * Destroys every tracked holder and forgets them.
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
        // Passes the pause to every tracked holder, including off-screen ones.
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
