/*
 * Caches child views by id in a SparseArray stored as convertView's tag, so findViewById runs once
 * per id. The tag must be either null or that array.
 */
package cn.renrira.msearch.core.util;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(final View convertView, final int id){
		SparseArray<View> viewArray=(SparseArray<View>)convertView.getTag();
		if(viewArray==null){
			viewArray=new SparseArray<View>();
			convertView.setTag(viewArray);
		}
		View view=viewArray.get(id);
		if(view==null){
			view=convertView.findViewById(id);
			viewArray.put(id,view);
		}
		return (T) view;
	}
}
