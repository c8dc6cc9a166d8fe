/*
 * Forwards the attach callback to a single card's view provider, and does nothing when the
 * provider is null.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.core.view.ViewProvider;

final class  AttachDispatcher implements CardDispatcher {
final HomePageLayout homePage;

AttachDispatcher(HomePageLayout homePage2) {
    homePage = homePage2;
}

@Override
public final void dispatch(ViewProvider viewProvider) {
    if (viewProvider != null) {
    	viewProvider.onAttach();
    }
}
}
