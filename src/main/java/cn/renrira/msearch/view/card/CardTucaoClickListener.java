/*
 * Moves a CardTucaoView to its next page on click, unless the network manager reports offline.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch.controller.NetworkManager;

final class CardTucaoClickListener implements View.OnClickListener {
    final CardTucaoView outer;

    CardTucaoClickListener(CardTucaoView view) {
        outer = view;
    }

    @Override
    public final void onClick(View v)
    {
        if (!NetworkManager.getInstance().isOffline())
        {
            ++outer.currentPage;
            if (outer.currentPage >= outer.pageCount)
            {
                // Wraps past the last page: with 3 pages, page 2 goes to 3 and then back to 0.
                outer.currentPage -= outer.pageCount;
            }
            outer.showPage(outer.currentPage);
        }
    }
}
