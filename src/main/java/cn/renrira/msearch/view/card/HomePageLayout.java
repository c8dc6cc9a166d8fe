package cn.renrira.msearch.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.json.CardDataJson;
import cn.renrira.mshaking.sdk.card.CardWantuViewProvider;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片列表：按顺序纵向排列每张卡片的视图。每张卡片由它的ViewProvider创建和绑定，
 * 置顶、删除后的卡片顺序写入AppPreferences的卡片列表（id以"_"连接，无卡片时为"no_card"）。
 */
public class HomePageLayout extends LinearLayout {

    /** 卡片内点击事件的回调，由HomePageCardActionListener转发 */
    CardActionListener cardActionListener;

    private final List<CardView> beanList = new ArrayList<CardView>();
    private final List<ViewProvider> providers = new ArrayList<ViewProvider>();
    private final List<View> cardViews = new ArrayList<View>();
    private final HomePageCardActionListener actionListener = new HomePageCardActionListener(this);
    /** 0 until a further page has been appended */
    private int page = 0;

    public HomePageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HomePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnListChangeListener(CardActionListener listener) {
        cardActionListener = listener;
    }

    public List<CardView> getBeanList() {
        return beanList;
    }

    /**
     * Shows the given cards, in their order, in place of the current ones.
     */
    public void setBeanList(List<CardView> items) {
        beanList.clear();
        if (items != null) {
            beanList.addAll(items);
        }
        notifyDataChanged();
    }

    /**
     * First page of cards: the list is replaced and shown.
     */
    public void initCards(ArrayList<CardDataJson> cards) {
        beanList.clear();
        page = 0;
        addCards(cards);
        notifyDataChanged();
    }

    /**
     * A further page of cards: they are added and shown.
     */
    public void appendCards(ArrayList<CardDataJson> cards) {
        page++;
        addCards(cards);
        notifyDataChanged();
    }

    /**
     * Takes new data for the listed cards and adds unlisted ones at the end. notifyDataChanged
     * shows the result.
     */
    public void addCards(ArrayList<CardDataJson> cards) {
        if (cards == null) {
            return;
        }
        Gson gson = new Gson();
        for (CardDataJson card : cards) {
            if (card == null || card.getCardId() == null) {
                continue;
            }
            String data = gson.toJson(card.getData());
            CardView bean = findBean(card.getCardId());
            if (bean != null) {
                bean.setCardMode(card.getType());
                bean.setCardData(data);
            } else {
                beanList.add((CardView) new CardTypeBean(card.getCardId(), card.getType(), data));
            }
        }
    }

    private CardView findBean(String cardId) {
        for (CardView bean : beanList) {
            if (cardId.equals(bean.getCardId())) {
                return bean;
            }
        }
        return null;
    }

    public boolean isAtFirstPage() {
        return page == 0;
    }

    /**
     * Rebuilds every card view from the bean list, each with a fresh provider.
     */
    public void notifyDataChanged() {
        dispatch(new DestroyDispatcher(this));
        removeAllViews();
        providers.clear();
        cardViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < beanList.size(); i++) {
            CardView bean = beanList.get(i);
            ViewProvider provider = null;
            View view = null;
            try {
                provider = bean.getViewProviderClass().newInstance();
                provider.setUserActionListener(actionListener);
                view = provider.createView(getContext(), inflater, bean, i);
                provider.bindData(getContext(), bean);
                provider.setState(i);
            } catch (Exception e) {
                // A card whose provider cannot be built is left out of the page
                Logger.logException(e);
                provider = null;
                view = null;
            }
            providers.add(provider);
            cardViews.add(view);
            if (view != null) {
                addView(view);
            }
        }
        dispatch(new AttachDispatcher(this));
    }

    /**
     * Re-shows the cards and stores their order.
     */
    public void refreshCards() {
        saveCardOrder();
        notifyDataChanged();
    }

    /**
     * @param operation 1 moves the card to the top, 2 removes it; other values change nothing
     */
    public void operateCard(String cardId, int operation) {
        CardView bean = findBean(cardId);
        if (bean == null) {
            return;
        }
        if (operation == 1) {
            beanList.remove(bean);
            beanList.add(0, bean);
        } else if (operation == 2) {
            beanList.remove(bean);
        }
        saveCardOrder();
    }

    private void saveCardOrder() {
        StringBuilder order = new StringBuilder();
        for (CardView bean : beanList) {
            if (order.length() > 0) {
                order.append('_');
            }
            order.append(bean.getCardId());
        }
        AppPreferences.setCardList(order.length() > 0 ? order.toString() : "no_card");
    }

    /**
     * Returns the view of the card whose id is the given key, or null.
     */
    public View findCardView(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        for (int i = 0; i < beanList.size(); i++) {
            if (key.equals(beanList.get(i).getCardId())) {
                return cardViews.get(i);
            }
        }
        return null;
    }

    public void setWanTuShaking(boolean shaking) {
        for (ViewProvider provider : providers) {
            if (provider instanceof CardWantuViewProvider) {
                ((CardWantuViewProvider) (Object) provider).setWanTuShaking(shaking);
            }
        }
    }

    public void resume() {
        dispatch(new ResumeDispatcher(this));
    }

    /**
     * Providers have no pause step, so nothing is passed on.
     */
    public void pause() {
    }

    public void release() {
        dispatch(new DestroyDispatcher(this));
        removeAllViews();
        providers.clear();
        cardViews.clear();
    }

    private void dispatch(CardDispatcher dispatcher) {
        for (ViewProvider provider : providers) {
            dispatcher.dispatch(provider);
        }
    }
}
