/*
 * Binds a list of names to reusable row views, one row per string, with each row id equal to its
 * position. The activity supplies the list with setListItems and sets setEditMode before asking
 * for a refresh; each bound row then shows or hides its close button, and a tap on it calls the
 * activity's onItemDelClick with that row's position.
 */
package com.qihoo.mobile.xuebahelp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for the locally downloaded homework. In edit mode each item
 * shows a close button that deletes it through the activity.
 */
public class HomeworkLocalListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Kept by reference, not copied; it is null until setListItems is called, so that must happen
	 * before the list view asks for the count.
	 */
	private List<String> mListItems;
	
  private String TAG = "HomeworkLocalListAdapter";
  
  private boolean mEditMode = false; 
  
  private HomeworkLocalListActivity mActivity = null;   
  
  public HomeworkLocalListAdapter(LayoutInflater flater, HomeworkLocalListActivity activity){
  	mInflater = flater;
  	mActivity = activity;
  }
  
  public void setListItems(List<String> data) {
  	mListItems = data;
  }

  public void setEditMode(boolean mode){
    mEditMode = mode;
  }

  public int getCount() {
        return mListItems.size();
  }

  public Object getItem(int position) {
        return mListItems.get(position);
  }

  public long getItemId(int position) {
        return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
  	Holder holder;
  	  	
	  // A new row is inflated and its child views cached in a Holder tag; recycled rows reuse the
	  // cached views and skip the lookups.
	  if (convertView == null) {
      convertView = mInflater.inflate(R.layout.xueba_homework_list_item, null);
      holder = new Holder();
      holder.mSummaryInfo = (TextView) convertView.findViewById(R.id.summaryInfo);
      holder.mClose  = convertView.findViewById(R.id.download_item_close);
      convertView.setTag(holder);
	  } else {
	    holder = (Holder) convertView.getTag();
	  }
	  
	  holder.mSummaryInfo.setText(mListItems.get(position));	  
	  
	  // Visibility is set in both branches because a recycled view may carry the state of the row
	  // it showed before.
	  if(mEditMode)
	  {
        holder.mClose.setVisibility(View.VISIBLE);        
	  }else{
        holder.mClose.setVisibility(View.GONE);        
	  }
	  // The listener is replaced on every bind so a recycled close button deletes the row it now
	  // shows, not the earlier one.
	  final int pos = position;
	  holder.mClose.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
              mActivity.onItemDelClick(pos); 
          }
      });
	  
      return convertView;
  }
  
  public static class Holder {
      TextView mSummaryInfo;
      View mClose;
  }
}
