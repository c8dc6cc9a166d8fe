/*
 * Tucao card data item whose only behavior is naming CardTucaoViewProvider as the class that
 * renders it.
 */
package cn.renrira.msearch.bean;

import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearch.view.card.CardTucaoViewProvider;

/** 吐槽bean
 * 
 *
 */
public class CardTucaoBean implements IViewItemBean {
    
    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return CardTucaoViewProvider.class;
    }
}
