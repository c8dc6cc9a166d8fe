/*
 * Backs the popup grid of search-type titles, which come from a string array resource. Each cell
 * is built once and cached by position, and that cached view is returned again instead of reusing
 * convertView, so the adapter can reach every built cell to change its highlight. The select index
 * holds the single selected position; touching a cell moves the highlight to it and closes the
 * popup 100 ms later.
 */
package cn.renrira.msearch.view.searchview;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import cn.renrira.msearch.R;

public class SearchViewAdapter extends BaseAdapter {

	private Context mContext;
	private PopupWindow mPopupWindow;
	private String[] res_titleStrings;
	/**
	 * Index of the highlighted cell; it may name a cell not yet built, in which case getView
	 * applies the highlight when creating it.
	 */
	private int select = 0;
	private SparseArray<SearchViewGridItem> mSparseArray = new SparseArray<SearchViewGridItem>();

	public SearchViewAdapter(Context context,PopupWindow popwindow, int sel) {
		this.mContext = context;
		this.mPopupWindow = popwindow;
		res_titleStrings = mContext.getResources().getStringArray(
				R.array.search_type_items);
		select = sel;
	}

	@Override
	public int getCount() {
		return res_titleStrings.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the cached cell view once built, otherwise the plain title string, so callers
		// can get different types for the same position.
		return mSparseArray.get(position) != null ? mSparseArray.get(position)
				: res_titleStrings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		if (mSparseArray.get(position) != null) {
			view = mSparseArray.get(position);
		} else {
			final SearchViewGridItem item = new SearchViewGridItem(mContext);
			item.mTitleTextView.setText(res_titleStrings[position]);
			if (select == position) {
				item.setSelect(true);
			}
			mSparseArray.put(position, item);
			item.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN changes anything; returning true consumes every event on
					// the cell.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mSparseArray.get(select).setSelect(false);
						item.setSelect(true);
						select = position;
						// close the popup shortly after so the new selection is visible
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() {
								dismiss();
							}
						}, 100);
					case MotionEvent.ACTION_OUTSIDE:
					default:
						break;
					}
					return true;
				}
			});
			view = item;
		}

		return view;
	}

	/**
	 * The null checks let this run before cells exist; the index is stored either way and getView
	 * applies it when the cell is built.
	 */
	public void setSelect(int position) {
		if (mSparseArray != null) {
			if (mSparseArray.get(select) != null) {
				mSparseArray.get(select).setSelect(false);
			}
			if (mSparseArray.get(position) != null) {
				mSparseArray.get(position).setSelect(true);
			}
		}
		select = position;
	}

	public int getSelect() {
		return select;
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
