/*
 * Relays actions from home page card views to the HomePageLayout it was built with. Pin and delete
 * choices change the card through operateCard, refresh the card list and are counted. Other card
 * actions go to the layout's own cardActionListener.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearchpublic.util.Logger;

/**
 * 卡片操作回调
 */
final class HomePageCardActionListener implements UserActionListener {

    final HomePageLayout homePage;

    HomePageCardActionListener(HomePageLayout layout)
    {
        homePage = layout;
    }

    /**
     * 卡片操作回调
     * @param actionId 操作编号
     */
    @Override
    public final void onItemSelected(int actionId, String cardId)
    {
        Logger.logVerboseWithTag("card", "onAction: " + actionId + ", cardId=" + cardId);
        // Only ids 1 and 2 are handled; any other id is only logged. A failure in either branch is
        // logged and skips the steps after it, including the count.
        switch (actionId)
        {
            case 1:
                try
                {
                    //置顶操作
                    homePage.operateCard(cardId, 1);
                    homePage.refreshCards();
                    UrlCount.functionCount(UrlCount.FunctionCount.TopCard);
                }
                catch (Exception e)
                {
                    Logger.logException(e);
                }

                break;

            case 2:
                try
                {
                    //删除操作
                    homePage.operateCard(cardId, actionId);
                    homePage.refreshCards();
                    UrlCount.functionCount(UrlCount.FunctionCount.DelCard);
                }
                catch (Exception e)
                {
                    Logger.logException(e);
                }

                break;
        }
    }

    @Override
    public final void onCardAction(String card_id, int action, String params)
    {
        //一些特殊操作
        homePage.cardActionListener.onCardAction(card_id, action, params);
    }

    @Override
    public final void onDismiss()
    {
        // Only logs; nothing is removed here.
        Logger.logDebugWithTag("card", "adapter: ondelbean");
    }
}
