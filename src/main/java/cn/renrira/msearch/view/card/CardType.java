/*
 * Maps each card kind to a numeric id, its title and description string resources, a preview
 * image, and the classes of its view provider and data bean. Static lookups find a constant by id,
 * by provider class or by bean class, scanning values() in order and returning null when nothing
 * matches. getIdArray and size drop the last declared constant when AdaptationUtil reports a build
 * without the Wantu SDK, so which card that removes depends on declaration order.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.CardHotwordBean;
import cn.renrira.msearch.bean.CardNewsBean;
import cn.renrira.msearch.bean.CardTucaoBean;
import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.mshaking.sdk.card.CardWantuBean;
import cn.renrira.mshaking.sdk.card.CardWantuViewProvider;

public enum CardType {
    CardHotword(2, R.string.daily_hotword, R.string.card_add_hotword, R.drawable.cardbean_wantu_img, CardHotwordViewProvider.class, CardHotwordBean.class),
    CardTucao(3, R.string.card_tucao_title, R.string.card_add_tucao, R.drawable.cardbean_tucao_img, CardTucaoViewProvider.class, CardTucaoBean.class),
    CardNews(4, R.string.daily_news, R.string.card_add_news, R.drawable.cardbean_news_img, CardNewsViewProvider.class, CardNewsBean.class),
    /**
     * Declared last although its id is 1, because getIdArray and size leave out the final constant
     * in builds without the Wantu SDK.
     */
    CardWantu(1, R.string.wantu_name, R.string.card_add_wantu, R.drawable.cardbean_wantu_img, CardWantuViewProvider.class, CardWantuBean.class)
    ;

    private int mId;
    private int mTitleRes;
    private int mDescriptionRes;
    private int mPreviewImage;
    private Class<? extends IViewProvider> mViewProvider;
    private Class<? extends IViewItemBean> mViewItem;

    private CardType(int id, int titleRes, int descriptionRes, int PreviewImageRes, Class<? extends IViewProvider> viewProvider, Class<? extends IViewItemBean> viewItem) {
        mId = id;
        mTitleRes = titleRes;
        mDescriptionRes = descriptionRes;
        mPreviewImage = PreviewImageRes;
        mViewProvider = viewProvider;
        mViewItem = viewItem;
    }

    public int getId() {
        return mId;
    }

    public int getTitle() {
        return mTitleRes;
    }

    public int getDescription() {
        return mDescriptionRes;
    }

    public int getPreviewImage() {
        return mPreviewImage;
    }

    public Class<? extends IViewProvider> getViewProviderClass() {
        return mViewProvider;
    }

    public Class<? extends IViewItemBean> getViewItemClass() {
        return mViewItem;
    }

    /**
     * Linear scan over the four constants; an unknown id such as 5 returns null.
     */
    public static CardType valueOfId(int id) {
        for(CardType type : CardType.values()) {
            if(type.mId == id)
                return type;
        }
        return null;
    }

    /**
     * Matches on exact class equality, so a subclass of a provider finds no constant.
     */
    public static CardType valueOfViewClass(Class<? extends IViewProvider> c) {
        for(CardType type : CardType.values()) {
            if(type.mViewProvider.equals(c))
                return type;
        }
        return null;
    }

    public static CardType valueOfBeanClass(Class<? extends IViewItemBean> c) {
        for(CardType type : CardType.values()) {
            if(type.mViewItem.equals(c))
                return type;
        }
        return null;
    }

    /** 获取所有卡片类型的id值，非Wantu sdk版本中不包含最后的Wantu卡片 */
    public static int[] getIdArray() {
        // Ids come out in declaration order, not sorted: 2, 3, 4, 1 with the Wantu SDK and 2, 3, 4
        // without.
        CardType[] cards = CardType.values();
        int len = cards.length;
        if (!AdaptationUtil.isWantuSdkVersion() ) {
            len-- ;
        }
        int[] ids = new int[len];
        for (int i=0; i<len; i++) {
            ids[i] = cards[i].getId();
        }
        return ids;
    }

    /**
     * Always equals the length of the array getIdArray returns.
     */
    public static int size() {
        boolean isWantu = AdaptationUtil.isWantuSdkVersion();
        return isWantu ? CardType.values().length : CardType.values().length - 1;
    }
}
