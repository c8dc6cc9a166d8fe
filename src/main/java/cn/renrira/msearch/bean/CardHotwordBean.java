/*
 * Hot-word card data item whose only behavior is naming CardHotwordViewProvider as the class that
 * renders it.
 */
package cn.renrira.msearch.bean;

import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.view.card.CardHotwordViewProvider;

/**热词数据BEAN
 * 
 *
 */
public class CardHotwordBean implements IViewItemBean {

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return CardHotwordViewProvider.class;
    }
}
