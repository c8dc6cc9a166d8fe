/*
 * Supplies the image pages for the CardModeTwoView pager. It pages over a large virtual range
 * (owner.pageCount) while reusing a small fixed list of ImageViews and the card's items, mapping
 * each page to both by modulo. Each page loads its item's image through the owner's loader and
 * gets a CardImageClickListener for that page position.
 */
package cn.renrira.msearch.view.card;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.json.CardJsonData;
import cn.renrira.msearch.json.CardJsonItem;
import cn.renrira.msearch.view.appcard.ImageLoadListener;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.List;

final class CardImagePagerAdapter extends PagerAdapter {
	final CardModeTwoView owner;

	ArrayList<CardJsonItem> items;

	private List<ImageView> imageViews;

	public CardImagePagerAdapter(CardModeTwoView cardModeTwoView,
			CardJsonData data, List<ImageView> views) {
		super();
		owner = cardModeTwoView;
		items = data.getItems_data();
		imageViews = views;
	}

	public final Object instantiateItem(ViewGroup viewgroup, int i) {
		// Views are shared by modulo, so pages i and i + 4 use the same ImageView when there are
		// four. With 3 items and 4 views, page 5 shows item 2 in view 1.
		ImageView imageView = imageViews.get(i % imageViews.size());
		try {
			if (owner.imageLoader != null) {
				// The load is skipped when the owner has no image loader, but the view is still
				// added and made clickable.
				owner.imageLoader.get(items.get(i % owner.data.getItems_data().size()).getImg(),
								new ImageLoadListener(imageView,
										QihooApplication.getInstance(),
										ImageView.ScaleType.CENTER_CROP, false), 0, 0,ImageRequest.class);
			}
			((ViewPager) viewgroup).addView(imageView,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			// A failed load or addView is only logged. The view still gets its click listener and
			// is returned.
			Logger.logDebugThrowable("card", e);
		}
		imageView.setOnClickListener(new CardImageClickListener(this, i));
		return imageView;
	}

	/**
	 * Removes the shared view chosen by the same modulo as instantiateItem, so the two must stay
	 * in step.
	 */
	public final void destroyItem(ViewGroup viewgroup, int position,
			Object obj) {
		((ViewPager) viewgroup)
				.removeView(imageViews.get(position % imageViews.size()));
	}

	public final int getCount() {
		// The page count is the owner's virtual count, not the item count, so swiping appears to
		// loop.
		return owner.pageCount;
	}

	public final boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the ImageView itself, so identity is the match.
		return view == obj;
	}
}
