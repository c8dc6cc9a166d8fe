/*
 * News card data item whose only behavior is naming CardNewsViewProvider as the class that renders
 * it.
 */
package cn.renrira.msearch.bean;

import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.view.card.CardNewsViewProvider;

/** 新闻卡片数据bean
 * 
 *
 */
public class CardNewsBean implements IViewItemBean {

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return CardNewsViewProvider.class;
    }
}
