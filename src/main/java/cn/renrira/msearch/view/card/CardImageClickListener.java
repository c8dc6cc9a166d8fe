/*
 * Handles a tap on one image page of the card pager. The pager position is wrapped to an item
 * index, a click parameter is appended to that item's link, and the URL is broadcast inside the
 * app for loading, but only when UrlUtil.isUrl accepts it.
 */
package cn.renrira.msearch.view.card;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearchpublic.util.UrlUtil;

final class CardImageClickListener implements View.OnClickListener {
	final CardImagePagerAdapter owner;

	final int position;

	CardImageClickListener(CardImagePagerAdapter cardImagePagerAdapter, int i) {
		owner = cardImagePagerAdapter;
		position = i;

	}

	public final void onClick(View view) {
		// Each lookup wraps the position by the item count because the pager reports virtual
		// positions far past the list. With 3 items, position 7 picks item 1 and the tag becomes
		// "img2".
		if (owner.owner.data != null
				&& owner.owner.data.getItems_data() != null
				&& owner.owner.data.getItems_data().get(
								position % owner.owner.data.getItems_data().size()) != null) {
			StringBuilder url = new StringBuilder();
			url.append(
									owner.owner.data.getItems_data().get(
													position % owner.owner.data.getItems_data().size())
											.getUrl())
					.append(UrlCount.getCardClickParam(owner.owner.cardId , "img",new StringBuilder().append("img")
									.append(String.valueOf((position % owner.owner.data
											.getItems_data().size()) + 1)).toString()));
			if (UrlUtil.isUrl(url.toString())) {
				// The source marker is added only after the URL check passes, so rejected links
				// are never sent.
				url.append("&src=mso_app");
				Intent intent = new Intent("msearch_action_start_url");
				intent.putExtra("extra_load_url", url.toString());
				LocalBroadcastManager.getInstance(
						QihooApplication.getInstance())
						.sendBroadcast(intent);
			}
		}

	}
}
