package cn.renrira.mshaking.sdk.card;

import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;

/** The home list's Wantu card item; CardWantuViewProvider shows it. */
public class CardWantuBean implements IViewItemBean {

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return CardWantuViewProvider.class;
    }
}
