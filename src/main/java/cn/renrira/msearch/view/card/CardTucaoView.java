/*
 * Builds and fills a three-item card, one page at a time. Item one comes from the parsed multi
 * list and shows up to three images; items two and three come from the common list and show one
 * image each. Page p shows multi[p] with common[2p] and common[2p+1]. A CardTucaoClickListener on
 * the title bar's refresh button advances currentPage and calls showPage. createView caches the
 * views, then createView and bindData both pass new data to updateData, which skips repeats and
 * resets to page 0; clicking an item reads the same indexes for currentPage and broadcasts its
 * link.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.json.CardTucaoJson;
import cn.renrira.msearch.json.MsoJsonParser;
import cn.renrira.msearch.view.appcard.ImageLoadListener;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

public class CardTucaoView implements View.OnClickListener, ViewProvider
{
    public static String TYPE_NAME = "CardTucao";
    /**
     * Appends the source parameter and sends the link as a local broadcast inside the application;
     * text that UrlUtil does not accept as a URL is dropped silently.
     */
    private static void openUrl(String url)
    {
        if (UrlUtil.isUrl(url))
        {
            url += "&src=mso_app";
            Intent intent = new Intent("msearch_action_start_url");
            intent.putExtra("extra_load_url", url);
            LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Last parsed data that passed the checks in updateData; showPage and onClick read their lists
     * from it.
     */
    CardTucaoJson tucaoJson;

    /**
     * createView passes this listener to the title bar, so it only reaches the title bar if set
     * before createView; updateData also calls its onDismiss.
     */
    private UserActionListener actionListener;

    /**
     * Declared above the arrays below, so these are already 3 and 5 when titleViews and imageViews
     * are sized.
     */
    private int ITEM_COUNT = 3;
    private int IMAGE_COUNT = 5;
    /**
     * Number of pages, the smaller of the multi size and the common size / 2, as computed in
     * updateData.
     */
    int pageCount = 0;

    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    // 卡片数据解析
    MsoJsonParser parser = new MsoJsonParser();
    ImageLoader imageLoader;

    /**
     * Raw card data shown last, compared with equals to skip redrawing identical data; null until
     * the first valid data arrives.
     */
    Object lastCardData = null;

    /**
     * Zero-based page on screen; reset to 0 on new data and advanced by CardTucaoClickListener.
     */
    int currentPage = 0;

    TextView[] titleViews = new TextView[ITEM_COUNT];
    ImageView[] imageViews = new ImageView[IMAGE_COUNT];

    CardTitleView titleView;//卡片标题栏

    @Override
    public final void setState(int state)
    {
        //设置位置
        if(titleView != null)
        {
            titleView.setPosition(state);
        }
    }

    @Override
    public final int getViewType()
    {
        // -1 until createView has built the title bar.
        return titleView != null ? titleView.getPosition() : -1;
    }

    /**
     * Parses the card data and redraws only when the data is new and both lists are non-empty.
     */
    private void updateData(CardTypeBean bean)
    {
        CardTucaoJson json = parser.parseCardTucaoJson(bean.getCardData());
        if(json == null)
        {
            Logger.logDebug("error!!! setProviderData modeData is null");
            // A parse failure dismisses the card only when nothing has been shown yet; otherwise
            // the earlier content stays.
            if(lastCardData == null)
            {
                actionListener.onDismiss();
            }
        }
        else
        {
            // Missing or empty lists leave the previous content, page count and page untouched.
            if (json.getData() == null || json.getData().getCommon() == null || json.getData().getMulti() == null
                    || json.getData().getCommon().size() <= 0 || json.getData().getMulti().size() <= 0)
            {
                return;
            }

            if (lastCardData != null && lastCardData.equals(bean.getCardData()))
            {
                return;
            }

            tucaoJson = json;
            lastCardData = bean.getCardData();

            titleView.setTitleText(json.getTitle());

            // Each page uses one multi entry and two common entries, so this takes the smaller of
            // the two limits: 4 multi and 6 common give 8 > 6, so 3 pages; 2 multi and 6 common
            // give 4, not > 6, so 2 pages; 3 multi and 5 common round down to 2 pages.
            if (json.getData().getMulti().size() * 2 > json.getData().getCommon().size())
            {
                pageCount = json.getData().getCommon().size() / 2;
            }
            else
            {
                pageCount = json.getData().getMulti().size();
            }

            currentPage = 0;
            showPage(0);
        }
    }

    /**
     * The multi item has its own try, so a failure there is logged and items two and three are
     * still bound.
     */
    final void showPage(int page)
    {
        // 第一项使用 imageViews[0..2]，其余两项的图片下标为 titleIndex + 2
        try {
            titleViews[0].setText(tucaoJson.getData().getMulti().get(page).getTitle());
            if (imageLoader != null) {
                for (int i = 0; i < 3; ++i) {
                    // If the multi entry has fewer than three images, the unused image views are
                    // cleared so images from an earlier page do not remain.
                    if (i < tucaoJson.getData().getMulti().get(page).getImages().size()) {
                        imageLoader.get(tucaoJson.getData().getMulti().get(page).getImages().get(i),
                                new ImageLoadListener(imageViews[i], QihooApplication.getInstance(),
                                        ImageView.ScaleType.CENTER_CROP, false), 0, 0, ImageRequest.class);
                    } else {
                        imageViews[i].setImageDrawable(null);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Page 1, for example, binds common[2] and common[3].
        bindItem(1, page * 2);
        bindItem(2, page * 2 + 1);
    }

    /**
     * Sets the title and first image of one common-list item; an index past the list end is caught
     * and logged, and that item keeps its previous content.
     */
    private void bindItem(int titleIndex, int dataIndex)
    {
        try {
            titleViews[titleIndex].setText(tucaoJson.getData().getCommon().get(dataIndex).getTitle());
            if (imageLoader != null) {
                imageLoader.get(tucaoJson.getData().getCommon().get(dataIndex).getImages().get(0),
                        new ImageLoadListener(imageViews[titleIndex+2], QihooApplication.getInstance(),
                        ImageView.ScaleType.CENTER_CROP, false), 0, 0, ImageRequest.class);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public final void onAttach()
    {
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void onDestroy()
    {

    }

    /**
     * Each item opens the entry at the same index showPage used for currentPage, with a
     * click-count parameter naming that item appended; any lookup failure, such as no data yet, is
     * logged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.card_tucao_layout1:
            {
                try {
                    openUrl(tucaoJson.getData().getMulti().get(currentPage).getGotourl()+
                            UrlCount.getCardClickParam(cardId, "title", "title1"));
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            }

            case R.id.card_tucao_layout2:
            {
                try {
                    openUrl(tucaoJson.getData().getCommon().get(currentPage * 2).getGotourl()+
                            UrlCount.getCardClickParam(cardId, "title", "title2"));
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            }

            case R.id.card_tucao_layout3:
            {
                try {
                    openUrl(tucaoJson.getData().getCommon().get(currentPage * 2 + 1).getGotourl()+
                            UrlCount.getCardClickParam(cardId, "title", "title3"));
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            }

            default:
                break;
        }
    }

    String cardId;//卡片id

    @Override
    public final void setUserActionListener(UserActionListener l)
    {
        actionListener = l;
    }

    @Override
    public final View createView(Context context, LayoutInflater inflater, Object obj, int viewType)
    {
        // obj must be a CardTypeBean, or the cast throws.
        CardTypeBean bean = (CardTypeBean)obj;
        View convertView = inflater.inflate(R.layout.card_tucao, null);
        titleView = (CardTitleView) convertView.findViewById(R.id.card_topic_title);
        titleView.setRefreshButtonVisible(true);
        titleView.setOnUserActionListener(actionListener);
        titleView.setOnRefreshListener(new CardTucaoClickListener(this));

        // Title and image views are cached before updateData runs below, because showPage writes
        // into them.
        titleViews[0] = (TextView) convertView.findViewById(R.id.card_tucao_item1_title);
        titleViews[1] = (TextView) convertView.findViewById(R.id.card_tucao_item2_title);
        titleViews[2] = (TextView) convertView.findViewById(R.id.card_tucao_item3_title);

        imageViews[0] = (ImageView) convertView.findViewById(R.id.card_tucao_item1_img1);
        imageViews[3] = (ImageView) convertView.findViewById(R.id.card_tucao_item2_img1);
        imageViews[4] = (ImageView) convertView.findViewById(R.id.card_tucao_item3_img1);

        imageViews[1] = (ImageView) convertView.findViewById(R.id.card_tucao_item1_img2);
        imageViews[2] = (ImageView) convertView.findViewById(R.id.card_tucao_item1_img3);

        layout1 = (LinearLayout) convertView.findViewById(R.id.card_tucao_layout1);
        layout1.setOnClickListener(this);

        layout2 = (LinearLayout) convertView.findViewById(R.id.card_tucao_layout2);
        layout2.setOnClickListener(this);

        layout3 = (LinearLayout) convertView.findViewById(R.id.card_tucao_layout3);
        layout3.setOnClickListener(this);

        // Fetched before updateData so the first page's images load; while it is null, showPage
        // and bindItem set titles only.
        imageLoader = HttpManager.getInstance().getImageLoader();

        updateData(bean);

        // cardId is assigned after updateData and is read only when an item is clicked.
        titleView.setCardId(bean.getCardId());
        cardId = bean.getCardId();

        // viewType also serves as the title bar position, which getViewType returns.
        setState(viewType);

        return convertView;
    }

    @Override
    public final void bindData(Context context, Object obj)
    {
        // Data that arrives before createView is ignored, since updateData needs the cached views.
        if (titleView != null)
        {
            updateData((CardTypeBean)obj);
        }

    }
}
