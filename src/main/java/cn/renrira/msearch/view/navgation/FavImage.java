/*
 * Favourite toggle image that shows one of two drawables, depending on whether a url is stored in
 * the favourites database. judeUrlFavorite queries the database and sets the icon. addFavorite
 * calls it first and then removes or adds the page, updating the icon and showing a toast.
 */
package cn.renrira.msearch.view.navgation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.db.FavouriteDBHelper;
import cn.renrira.msearch.view.webview.PageState;

public class FavImage extends ImageView {

	private FavouriteDBHelper d_helper;
	private boolean mIsFavorite = false;
	private Context mContext;
	private int res_favResId = R.drawable.menubar_item_has_fav_selector;
	private int res_normalResId = R.drawable.menubar_item_fav_selector;

	public FavImage(Context context) {
		super(context);
		initViews(context);
	}

	public FavImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public FavImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		mContext = context;
		// The database helper is created only outside the layout editor, so in edit mode d_helper
		// stays null.
		if (!isInEditMode()) {
			d_helper = new FavouriteDBHelper(mContext);
		}

	}


	public boolean judeUrlFavorite(String url) {
		
		mIsFavorite = d_helper.isFavourite(url);
		if (mIsFavorite) {
			setImageResource(res_favResId);
		} else {
			setImageResource(res_normalResId);
		}
		return mIsFavorite;
	}

	public void addFavorite(PageState state) {
		
		if (judeUrlFavorite(state.mUrl)) {
			mIsFavorite = false;
			Toast.makeText(mContext, R.string.navigation_remove_fav_sugess, Toast.LENGTH_SHORT).show();
			setImageResource(res_normalResId);
			d_helper.removeFavourite(state.mUrl);
		} else {
			// A failed add leaves mIsFavorite false and keeps the normal icon that judeUrlFavorite
			// set.
			if (d_helper.addFavourite(state)) {
				mIsFavorite = true;
				setImageResource(res_favResId);
				Toast.makeText(mContext, R.string.navigation_add_fav_sugess, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string.navigation_add_fav_error, Toast.LENGTH_SHORT).show();
				// 添加收藏出错
			}
		}
	}

}
