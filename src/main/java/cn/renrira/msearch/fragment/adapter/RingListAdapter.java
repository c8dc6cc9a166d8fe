/*
 * Lists ringtone search results with recycled RingHolder rows. It tracks every holder so lifecycle
 * calls reach all of them, and a holder's state change refreshes the list. updateDownloadState
 * applies a download event to the ring with the matching URL. It records that ring's status and,
 * on completion, its saved path and a display name taken from the file name.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.R;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.view.holder.Holder;
import cn.renrira.msearch.view.holder.Ring;
import cn.renrira.msearch.view.holder.RingHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class RingListAdapter extends SearchListAdapter {

    private final Context mContext;
    protected Set<Object> holders = new HashSet<Object>();
    public String mCurrentSearchWord = "";
    public String mInput = "";
    private ArrayList<Ring> mAdapterData = new ArrayList<Ring>();
    private final String mListType = "";

    public RingListAdapter(Context context, String mSearchWord) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assumes position is within getCount(); there is no range check here.
        final Ring item = mAdapterData.get(position);
        RingHolder ringHolder = null;
        if (convertView == null) {
            // 初始化
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item_ring,
                    null);
            ringHolder = new RingHolder(mContext);
            ringHolder.setFrom(1);
            convertView.setTag(ringHolder);
            ringHolder.initView(convertView);
            this.holders.add(ringHolder);
            // Search word and input reach only holders inflated after the latest resetSearchValur.
            ringHolder.resetExtraDownloadInfo(mCurrentSearchWord, mInput);
            ringHolder.addStateChangeObserver(new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    RingListAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            ringHolder = (RingHolder) convertView.getTag();
        }
        // getView
        ringHolder.getView(position, convertView, null, item);
        return convertView;
    }

    /**
     * Stores the caller's list itself, not a copy, so addData and clearData change that list.
     */
    public void setData(ArrayList<Ring> arrayList) {
        mAdapterData = arrayList;
    }

    public void addData(ArrayList<Ring> arrayList) {
        mAdapterData.addAll(arrayList);
    }

    /**
     * Empties the list in place and does not call super.clearData().
     */
    public void clearData() {
        mAdapterData.clear();
    }

    /**
     * Finds the first ring whose download URL equals the event's URL and stores the new state. On
     * Complete it also stores the file path and renames the ring from the file name. Returns
     * whether a match was found; the list is not refreshed here.
     */
    public boolean updateDownloadState(DownloadBean info) {
        boolean isContain = false;
        for (Ring item : mAdapterData) {
            if (item.getDownloadUrl().equals(info.url)) {
                isContain = true;
                item.setDownloadStatus(info.downloadState);
                if (info.downloadState == DownloadState.Complete) {
                    item.setSavedPath(info.filePath);
                    // 设置铃声名字为文件名
                    if (info.fileName.endsWith("MP3") || info.fileName.endsWith("mp3")) {
                        String name = info.fileName.substring(0, info.fileName.length() - 4);
                        item.setName(name);
                    } else {
                        item.setName(info.fileName);
                    }
                }
                break;
            }
        }
        return isContain;
    }

    /**
     * On every tracked holder, attaches a new list-refreshing Observer instance and calls
     * addObserver. The cast to RingHolder relies on this adapter adding only RingHolders to the
     * set.
     */
    public void createListener() {
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).addStateChangeObserver(new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        RingListAdapter.this.notifyDataSetChanged();
                    }
                });
                ((RingHolder) holder).addObserver();
            }
        }
    }

    /**
     * Destroys every tracked holder but keeps them in the set, so a later onPause or onResume
     * still reaches them.
     */
    @Override
    public void onDestory() {
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).destory();
            }
        }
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
        // Passes the resume to every tracked holder.
        for (Object holder : this.holders) {
            if (holder != null && holder instanceof Holder) {
                ((Holder) holder).resume();
            }
        }
    }

}
