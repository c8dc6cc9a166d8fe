/*
 * Single-method callback that applies one lifecycle step to a card's view provider.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.core.view.ViewProvider;

public abstract interface CardDispatcher
{
  public abstract void dispatch(ViewProvider viewProvider);
}
