/*
 * Handles a tap on the content text of a mode "3" CardModeTwoView page. It opens the item at a
 * fixed index captured when the page was bound, appending a "title" click parameter. The URL is
 * broadcast inside the app only when UrlUtil.isUrl accepts it.
 */
package cn.renrira.msearch.view.card;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearchpublic.util.UrlUtil;

final class CardModeTwoItemClickListener implements View.OnClickListener {
	final CardModeTwoView owner;

	final int position;

	CardModeTwoItemClickListener(CardModeTwoView cardModeTwoView, int i) {
		owner = cardModeTwoView;
		position = i;

	}

	public final void onClick(View view) {
		// The stored position is already an item index, since bindPage receives the wrapped page,
		// so no modulo is applied. Index 0 reports "title1".
		if (owner.data != null
				&& owner.data.getItems_data() != null
				&& owner.data.getItems_data().get(position) != null) {
			StringBuilder url = new StringBuilder();
			url.append(owner.data.getItems_data().get(position).getUrl())
					.append(UrlCount.getCardClickParam(owner.cardId , "title", new StringBuilder()
									.append("title")
									.append(String.valueOf(position + 1)).toString()));
			if (UrlUtil.isUrl(url.toString())) {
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
