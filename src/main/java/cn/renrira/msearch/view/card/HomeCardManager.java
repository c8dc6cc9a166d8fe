/*
 * Drives the home page card list through event buses. start() loads the card configuration and
 * posts EmptyCardEvent; its background handler first shows cards cached in the CardProvider table,
 * then requests fresh data over HTTP. Responses come back through parseCardData, which posts
 * result events to the home page bus. One of those, CardResultEvent, is also handled here on an
 * async thread to write the cards back into the table. The instance also launches the add-card and
 * image preview screens, and it stops listening when the home view is destroyed.
 */
package cn.renrira.msearch.view.card;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.provider.MediaStore.Images;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.activity.ActivityResultEvent;
import cn.renrira.msearch.activity.AddCardActivity;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.bean.CardTypeBean;
import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.db.CardProvider;
import cn.renrira.msearch.fragment.ResumeEvent;
import cn.renrira.msearch.fragment.HomePageFragment;
import cn.renrira.msearch.fragment.ViewDestroyedEvent;
import cn.renrira.msearch.fragment.PauseEvent;
import cn.renrira.msearch.json.CardDataJson;
import cn.renrira.msearch.json.CardJsonData;
import cn.renrira.msearch.json.CardJsonRecommend;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearch.json.MsoJsonParser;
import cn.renrira.msearch.controller.HotNewsCache;
import cn.renrira.msearch.update.CardConfLoader;
import cn.renrira.msearch.update.PullDataManager;
import cn.renrira.msearchpublic.util.CheckUtil;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片管理：加载缓存卡片、请求卡片数据并处理相关事件
 */
public final class HomeCardManager
{
    private final int modeOne = 1;
    private final int modeTwo = 2;

    /**
     * Raw card id list from preferences, underscore-separated, or the marker "no_card".
     */
    String cachedCardIds = "";
    private CardMessageHandler messenger;
    private Context context;
    /**
     * Name of the home page fragment class, used as the key of the bus that receives all card
     * result events.
     */
    String homePageTag;
    /**
     * Set true when a request is queued; reloadCardData skips new loads while it is true, and
     * stopCardRequest is the only other place that changes it.
     */
    boolean loading;
    MsoJsonParser parser = new MsoJsonParser();
    /**
     * Comma-separated update times, one per requested card id and in the same order, sent with
     * card requests so the server can compare them. An empty string means no usable times.
     */
    String updateTimes = "";
    /**
     * Registered with PullDataManager in start() so that configuration pulls reach this manager.
     */
    private CardConfListener loadListener = new DefaultCardListener(this);

    public HomeCardManager(FragmentActivity activity)
    {
        context = activity;
        homePageTag = HomePageFragment.class.getName();

        // Registers on three buses; the ViewDestroyedEvent handler unregisters from the same three.
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(homePageTag).register(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
    }

    /**
     * 解析卡片数据并通知首页
     */
    void parseCardData(String data, boolean isNewAddCard, int addCardPosition, int pageIndex)
    {
        Logger.logVerboseWithTag("card", "parseCardData.....");
        ArrayList<CardDataJson> cards = parser.parseCardDataBase(data);
        if (cards != null && cards.size() > 0)
        {
            QEventBus.getEventBus(homePageTag).post(new LoadStateEvent(this, false, false));
            // 仅首页数据写入缓存
            if (pageIndex <= 0)
            {
                QEventBus.getEventBus(homePageTag).post(new CardResultEvent(this, cards));
            }
            QEventBus.getEventBus(homePageTag).post(new VisibilityFlag(true));
        }
        QEventBus.getEventBus(homePageTag).post(new CardDataEvent(this, cards, isNewAddCard, addCardPosition));
    }

    /**
     * Undoes the three registrations made in the constructor. The second bus name equals
     * homePageTag.
     */
    public final void onEventMainThread(ViewDestroyedEvent event)
    {
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(HomePageFragment.class.getName()).unregister(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
    }

    public final void onEventMainThread(PauseEvent event)
    {
    }

    public final void onEventMainThread(ResumeEvent event)
    {
    }

    /**
     * Must run before openAddCard or openSuggestCard, because both wrap the handler created here
     * in a Messenger. A stored configuration is loaded only when the application has none yet.
     * Posting EmptyCardEvent moves the cache and network work onto the background handler below.
     */
    public final void start()
    {
        messenger = new CardMessageHandler(this);
        PullDataManager.getInstance().addListener(loadListener);
        if (QihooApplication.getInstance().getHomeCardConf() == null)
        {
            HomeCardConf homeCardFromLocal = new CardConfLoader().loadHomeCardConf(false);
            if (homeCardFromLocal != null)
            {
                QihooApplication.getInstance().setHomeCardConf(homeCardFromLocal);
            }
        }
        QEventBus.getEventBus().post(new EmptyCardEvent());
        HotNewsCache.getInstance(QihooApplication.getInstance()).refreshHotNews(true);
    }

    /**
     * Runs on a background thread. An empty stored list means first use, so the configured default
     * cards are loaded. "no_card" means the list was left empty on purpose, so nothing is loaded.
     * Otherwise the cached cards are shown first and fresh data is requested with their update
     * times. For example, "3_5_7" becomes the request ids "3,5,7".
     */
    public final void onEventBackgroundThread(EmptyCardEvent event)
    {
        cachedCardIds = AppPreferences.getCardList();
        if (TextUtils.isEmpty(cachedCardIds))
        {
            initHomeCard();
            return;
        }

        if ("no_card".equals(cachedCardIds))
        {
            return;
        }

        String ids = cachedCardIds.replaceAll("_", ",");
        Logger.logVerboseWithTag("card", "ids = " + ids);
        if (!TextUtils.isEmpty(ids)) // 如果数据库有card，优先加载数据库数据填充空白页面，再更新推送数据
        {
            if (loadCardCache(ids))
            {
                initSuggestCard(); // 添加智能推荐卡片标示
                showBannerCard(); // 红点
                QEventBus.getEventBus(homePageTag).post(new VisibilityFlag(true));
            }
            else
            {
                // On a cache miss, no update times are sent, so the server returns full data.
                updateTimes = "";
            }

            // 请求卡片数据
            requestCards(ids, false, -1, -1, updateTimes);
        }
        else
        {
            AppPreferences.setCardList("");
            initHomeCard();
        }

    }

    /* 初始化首页卡片 */
    private void initHomeCard()
    {
        Logger.logVerboseWithTag("card", "initHomeCard");
        HomeCardConf currentHomeCardConf = QihooApplication.getInstance().getHomeCardConf();

        if (currentHomeCardConf == null)
        {
            initCardDefault();
            QEventBus.getEventBus(homePageTag).post(new LoadStateEvent(this, true, false));
        }
        else if (currentHomeCardConf != null && !TextUtils.isEmpty(currentHomeCardConf.getDefaultCard()))
        {
            /* 如果存有HomeCard信息，则先加载数据库的数据 */
            String sDefaultCard = currentHomeCardConf.getDefaultCard();
            if (sDefaultCard != null)
            {
                if (loadCardCache(sDefaultCard))
                {
                    // 更新数据
                    requestCards(currentHomeCardConf.getDefaultCard(), false, -1, -1, updateTimes);
                    showBannerCard(); // 显示头图红点
                    QEventBus.getEventBus(homePageTag).post(new VisibilityFlag(true));
                }
                else
                {
                    /* 无卡片缓存，必须先访问后台 */
                    Logger.logVerboseWithTag("card", "initHomeCard: nocache");
                    updateTimes = "";
                    QEventBus.getEventBus(homePageTag).post(new LoadStateEvent(this, true, false));
                    requestCards(currentHomeCardConf.getDefaultCard(), false, -1, -1, updateTimes);
                }
            }
        }
    }

    /**
     * 加载默认卡片
     */
    private void initCardDefault()
    {
        Logger.logVerboseWithTag("card", "initCardDefault");
        HomeCardConf defaultHomeCardConf = new CardConfLoader().loadHomeCardConf(true);
        if (defaultHomeCardConf != null)
        {
            QihooApplication.getInstance().setHomeCardConf(defaultHomeCardConf);
            if (defaultHomeCardConf.getDefaultCard() != null)
            {
                requestCards(defaultHomeCardConf.getDefaultCard(), false, -1, -1, "");
            }
            else
            {
                Logger.logDebugWithTag("card", "ERROR! default card is null");
            }
        }
    }

    /**
     * <智能推荐 初始化 智能推荐卡片 前要求 数据库已经存在首页卡片>
     */
    private void initSuggestCard()
    {
        Logger.logVerboseWithTag("card", "initSuggestCard.....");
        HomeCardConf homeCardConf = QihooApplication.getInstance().getHomeCardConf();
        if (homeCardConf == null)
        {
            Logger.logVerboseWithTag("card", "initSuggestCard error!!!");
        }
        else if (homeCardConf != null && !TextUtils.isEmpty(homeCardConf.getSuggestCard()))
        {
            try
            {
                String suggeststring = homeCardConf.getSuggestCard();
                Logger.logVerboseWithTag("card", "getSuggestString  begin=" + suggeststring);
                String[] items = suggeststring.split(",");
                if (items != null && items.length > 0)
                {

                    List<String> suggestid = new ArrayList<String>();
                    for (String item : items)
                    {
                        suggestid.add(item);
                    }
                    // 智能推荐 去掉已添加的卡片start
                    Cursor cursor = context.getContentResolver().query(CardProvider.CONTENT_URI, null,
                            "cardid in(" + suggeststring + ")", null, null);
                    if (cursor != null && cursor.getCount() > 0)
                    {
                        // For each suggested id, scans every cursor row. When a match is removed,
                        // i is stepped back so the element that shifted into slot i is still
                        // checked.
                        for (int i = 0; i < suggestid.size(); i++)
                        {
                            cursor.moveToPosition(0);
                            while (!cursor.isAfterLast())
                            {
                                if (cursor.getString(cursor.getColumnIndex("cardid")).equals(
                                        suggestid.get(i)))
                                {
                                    suggestid.remove(i);
                                    // 减一因为相应的推荐卡片在前边的已经删掉了，避免丢失检测下一个数据
                                    i--;
                                    break;
                                }
                                cursor.moveToNext();
                            }
                        }
                    }
                    cursor.close();
                    // 智能推荐 去掉已添加的卡片end
                    // 重组字符串
                    String sendsuggeststring = "";
                    for (int i = 0; i < suggestid.size(); i++)
                    {
                        if (i > 0)
                        {
                            sendsuggeststring += ",";
                        }
                        sendsuggeststring += suggestid.get(i);
                    }
                    Logger.logVerboseWithTag("card", "getSuggestString  end=" + sendsuggeststring);

                    if (!TextUtils.isEmpty(sendsuggeststring))
                    {
                        Logger.logVerboseWithTag("card", "requestSuggestCard:" + sendsuggeststring);
                        String url = UrlBuilder.buildCardInfoUrl(sendsuggeststring);
                        // Suggest responses and errors go to SuggestResponseListener and
                        // SuggestErrorListener, each holding this manager.
                        StringRequest cardRequest = new StringRequest(Request.Method.GET, url, new SuggestResponseListener(this),
                                new SuggestErrorListener(this));
                        HttpManager.getInstance().addToRequestQueue(cardRequest);
                    }
                    return;
                }
                else
                {
                    Exception parseException = new Exception("parse string error!!!");
                    throw parseException;
                }
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }
        }
    }

    /**
     * <展示更新卡标红>
     */
    public final void showBannerCard()
    {
        HomeCardConf homeCardConf = QihooApplication.getInstance().getHomeCardConf();

        if (homeCardConf == null || homeCardConf.getBanner() == null)
            return;

        HomeCardConf.BannerCard currentBannerCard = homeCardConf.getBanner();
        if (currentBannerCard.isOnline() != 1)
            return;

        int currentBannerCardID = currentBannerCard.getId();
        String bannerCard = AppPreferences.getBannerCard();
        if (!TextUtils.isEmpty(bannerCard))
        {
            String[] bannerCardIDs = bannerCard.split("_");
            if (bannerCardIDs != null)
            {
                boolean isShow = false;
                // 检查是否应该显示更新提示（头图按钮的红点）
                for (int i = bannerCardIDs.length - 1; i >= 0; i--)
                {
                    // Every stored entry must be numeric, because parseInt throws on anything else
                    // and nothing here catches it.
                    if (Integer.parseInt(bannerCardIDs[i]) == currentBannerCardID)
                    {
                        isShow = true;
                        break;
                    }
                }
                if (!isShow)
                {
                    QEventBus.getEventBus(homePageTag).post(new BannerCardEvent(this, currentBannerCard));
                }
                return;
            }
        }
        else
        // 如果APP还没有缓存任何头图卡片的ID，那么需要进行头图红点显示
        {
            QEventBus.getEventBus(homePageTag).post(new BannerCardEvent(this, currentBannerCard));
        }
    }

    /**
     * 加载缓存卡片数据（如果有缓存则优先加载缓存数据）
     * 
     * @param prm_sCardIds 以逗号分隔的卡片ID
     * @return 是否缓存命中
     */
    private boolean loadCardCache(String prm_sCardIds)
    {
        if (TextUtils.isEmpty(prm_sCardIds))
            return false;

        Logger.logVerboseWithTag("card", "loadCardCache:" + prm_sCardIds);
        String[] ids = prm_sCardIds.split(",");
        List<CardView> modes = new ArrayList<CardView>();
        try
        {
            // 查询数据库
            String[] projection = new String[] { "cardid", "cardmode",
                    "datajson", "updatetime" };
            Cursor cursor = context.getContentResolver().query(CardProvider.CONTENT_URI, projection,
                    "cardid in(" + prm_sCardIds + ")", null, null);
            boolean isFound = false;
            // An empty cursor skips the whole id loop, leaving modes empty, so the method returns
            // false and updateTimes is cleared.
            if (cursor != null && cursor.getCount() > 0)
            {
                for (int i = 0; i < ids.length; i++)
                {
                    if ("1".equals(ids[i]))
                    {
                        if (CheckUtil.isAvailable())
                        {
                            modes.add(new CardTypeBean(ids[i],
                                    String.valueOf(CardType.CardWantu.getId()), ""));
                        }
                        updateTimes = TextUtils.isEmpty(updateTimes) ? "0" : (updateTimes + ",0");
                    }
                    else
                    {
                        isFound = false;
                        cursor.moveToPosition(0);
                        while (!cursor.isAfterLast())
                        {
                            if (cursor.getString(cursor.getColumnIndex("cardid")).equals(
                                    ids[i]))
                            {
                                // 查找最新的历史记录命中
                                CardTypeBean cardMode = new CardTypeBean(cursor.getString(cursor
                                        .getColumnIndex("cardid")), cursor.getString(cursor
                                        .getColumnIndex("cardmode")), cursor.getString(cursor
                                        .getColumnIndex("datajson")));
                                modes.add(cardMode);
                                isFound = true;
                                String updateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
                                if (TextUtils.isEmpty(updateTime))
                                {
                                    updateTime = "0";
                                }
                                if (!TextUtils.isEmpty(updateTimes))
                                {
                                    updateTime = updateTimes + "," + updateTime;
                                }
                                updateTimes = updateTime;
                                break;
                            }
                            cursor.moveToNext();
                        }

                        // 未命中缓存的卡片更新时间记为0
                        if (!isFound)
                        {
                            updateTimes = TextUtils.isEmpty(updateTimes) ? "0" : (updateTimes + ",0");
                        }
                    }
                }
            }
            cursor.close();
        }
        catch (Exception e)
        {
            // Any query or column failure counts as a cache miss and discards the times.
            Logger.logDebugWithTag("card", "loadcache e:" + e);
            updateTimes = "";
            return false;
        }

        Logger.logVerboseWithTag("card", "loadCardCache mUpdatetimes:" + updateTimes);
        if (modes.size() > 0)
        {
            QEventBus.getEventBus(homePageTag).post(new CardItemListEvent(this, modes));

            if (!TextUtils.isEmpty(updateTimes))
            {
                String[] resultUpdateTime = updateTimes.split(",");
                // The times are kept only if their count matches the id count; otherwise the
                // server would pair times with the wrong cards.
                if (ids.length != resultUpdateTime.length)
                {
                    updateTimes = "";
                }
            }
            return true;
        }
        else
        {
            updateTimes = "";
            return false;
        }
    }

    // 将所有卡片数据都已json的形式缓存在数据库中， datajson保存各字段的json数据
    public final void onEventAsync(CardResultEvent event)
    {
        ArrayList<CardDataJson> data = event.cards;
        Gson gson = new Gson();
        MsoJsonParser parser = new MsoJsonParser();

        for (int i = 0; i < data.size(); i++)
        {
            CardDataJson cardDataJson = data.get(i);

            // 查找数据库是否存在
            ContentValues values = new ContentValues();
            values.put("cardid", cardDataJson.getCardId());
            values.put("cardmode", cardDataJson.getType());
            String content = gson.toJson(cardDataJson.getData());
            values.put("datajson", gson.toJson(cardDataJson.getData()));
            CardJsonData cardJsonData = parser.parseCardJsonData(content);// 卡片更新时间
            long updateTime = 0;
            if (cardJsonData != null)
            {
                updateTime = cardJsonData.getUpdatetime();
            }
            values.put("updatetime", updateTime);
            try
            {
                // 数据库不存在占位mode，创建占位mode
                if (QihooApplication.getInstance().getContentResolver()
                        .update(CardProvider.CONTENT_URI, values, "cardid=?",
                                new String[] { String.valueOf(cardDataJson.getCardId()) }) == 0)
                {
                    Logger.logVerboseWithTag("card", "saveCardCache insert: id =" + cardDataJson.getCardId());
                    QihooApplication.getInstance().getContentResolver().insert(CardProvider.CONTENT_URI, values);
                }
            }
            catch (Exception e)
            {
                Logger.logVerboseWithTag("card", "mode1 db exception:" + e);
            }
        }
    }

    /**
     * <请求卡片数据>
     */
    public final void requestCards(String prm_sCardIDStr, boolean prm_isNewAddCard, int prm_iAddCardPosition,
                             int prm_iPageIndex, String prm_sUpdateTime)
    {
        String[] ids = prm_sCardIDStr.split(",");
        if (ids != null)
        {
            int number = ids.length;
            String url = UrlBuilder.buildCardDataPageUrl(prm_sCardIDStr, (!prm_isNewAddCard && prm_iPageIndex <= 0) ? number
                    : -1, prm_iPageIndex, prm_sUpdateTime);
            Logger.logVerboseWithTag("card", "request:" + url);
            StringRequest cardRequest = new StringRequest(Request.Method.GET, url, new CardDataResponseListener(this,
                    prm_isNewAddCard, prm_iAddCardPosition, prm_iPageIndex), new CardDataErrorListener(this));
            loading = true;
            HttpManager.getInstance().addToRequestQueue(cardRequest);
        }
    }

    /**
     * <处理推荐卡片返回数据>
     * 
     * @param data json数据
     */
    protected final void handleRecommend(String data)
    {
        Logger.logVerboseWithTag("card", "ParseRecommandMode:" + data);
        CardJsonRecommend cardJsonRecommend = parser.parseRecommendBase(data);
        QEventBus.getEventBus(homePageTag).post(new CardRecommendEvent(this, cardJsonRecommend));
    }

    /**
     * Opens AddCardActivity in suggest mode with the suggested ids, their status and a title. The
     * Messenger wraps the handler from start(), so the activity can send messages back to this
     * manager. A null context does nothing.
     */
    public final void openSuggestCard(Context context, String prm_sSuggestCardIDStr, String prm_sSuggestCardTitle,
                                      String prm_sSuggestCardIDStrStatus)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, AddCardActivity.class);
        Bundle data = new Bundle();
        data.putString("suggest_id", prm_sSuggestCardIDStr);
        data.putString("suggest_id_status", prm_sSuggestCardIDStrStatus);
        data.putString("suggest_card_title", prm_sSuggestCardTitle);
        Messenger messanger = new Messenger(messenger);
        data.putParcelable("card_message", messanger);

        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * @function 弹出添加卡管理界面
     * @param context 用于启动添加卡管理界面
     * @param cardids 已定卡片ID列表
     */
    public final void openAddCard(Context context, ArrayList<Integer> cardids)
    {
        if (context == null)
        {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, AddCardActivity.class);

        Bundle data = new Bundle();
        // 使用Integer类型传递 ID 列表
        data.putIntegerArrayList("card_ids", cardids);
        Messenger messanger = new Messenger(messenger);
        data.putParcelable("card_message", messanger);

        intent.putExtras(data);
        context.startActivity(intent);
        UrlCount.functionCount(UrlCount.FunctionCount.AddCard);
    }

    /**
     * Retry of a first load that failed: drops the cached cards and asks for the default ones again.
     */
    public final void clearCards()
    {
        // A null selection deletes every row in the card table.
        QihooApplication.getInstance().getContentResolver().delete(CardProvider.CONTENT_URI, null, null);
        loadDefaultCard();
    }

    /**
     * <功能描述：重新请求默认卡片数据/>
     */
    public final void loadDefaultCard()
    {
        HomeCardConf homeCardConf = QihooApplication.getInstance().getHomeCardConf();
        if (homeCardConf == null)
        {
            initCardDefault();
        }
        else
        {
            if (!TextUtils.isEmpty(homeCardConf.getDefaultCard()))
            {
                requestCards(homeCardConf.getDefaultCard(), false, -1, -1, "");
            }
        }
    }

    /**
     * Marks the current card request as ended (false) or still running (true).
     */
    final void stopCardRequest(boolean isLoading)
    {
        loading = isLoading;
    }

    /**
     * <功能描述：重新加载指定页的卡片数据/>
     */
    public final void reloadCardData(String prm_sCardIDStr, int prm_iPageIndex, String prm_sUpdateTime)
    {
        if (!loading)
        // 加载中不再进行下一次加载的任务
        {
            Logger.logVerboseWithTag("card", "reLoadCardData page=" + prm_iPageIndex);
            requestCards(prm_sCardIDStr, false, -1, prm_iPageIndex, prm_sUpdateTime);
        }
    }

    /* 拷贝图片至指定目录 */
    private String copyImageToDir(String sourcePath, String targetDir)
    {
        File dir = new File(targetDir);
        boolean exists = dir.exists();
        if (!exists)
        {
            exists = dir.mkdirs();
        }
        if (!exists)
            return null;

        cn.renrira.mshaking.sdk.tools.FileUtils.ensureNoMediaDir();

        String copyImagePath = null;
        try
        {
            if (sourcePath.contains(targetDir))
            {
                File oldGalleryPath = new File(sourcePath);
                if (oldGalleryPath.exists())
                {
                    copyImagePath = oldGalleryPath.getAbsolutePath();
                }
                return copyImagePath;
            }
            else
            {
                File fromImageFile = new File(sourcePath);
                String separator = File.separator;
                String imageTitle = "WTIMG_" + System.currentTimeMillis() + ".jpg";
                File toImageFile = new File(targetDir + separator + imageTitle);
                cn.renrira.mshaking.sdk.tools.FileUtils.copyFile(fromImageFile, toImageFile);

                if (toImageFile.exists())
                {
                    copyImagePath = toImageFile.getAbsolutePath();
                }

                return copyImagePath;
            }
        }
        catch (IOException e)
        {
            Logger.logException(e);
        }

        return null;
    }

    /**
     * Looks up the file path behind the picked image's content Uri in the MediaStore DATA column.
     * Any failure, such as a null intent or an empty cursor, is logged and gives null, and the
     * cursor is closed in every case.
     */
    private static String getImagePath(Intent intent)
    {
        String path = null;
        Cursor imageCursor = null;
        try
        {
            Uri mImageCaptureUri = intent.getData();
            String[] imageColumns =
                { Images.Media.DATA, };
            imageCursor =
                    QihooApplication.getInstance().getContentResolver()
                            .query(mImageCaptureUri, imageColumns, null, null, null);
            int imageColumnIndex = imageCursor.getColumnIndexOrThrow(Images.Media.DATA);
            imageCursor.moveToFirst();
            path = imageCursor.getString(imageColumnIndex);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        finally
        {
            if (imageCursor != null)
            {
                imageCursor.close();
            }
        }
        return path;
    }

    // 在添加卡页面选择图片后，启动预览Activity对图片进行preview操作
    public final void onEventMainThread(ActivityResultEvent event)
    {
        if (event != null && event.resultCode == Activity.RESULT_OK)
        {
            String sTmpImageCaptureUri = getImagePath(event.data);
            boolean isSDReady = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            String imageCaptureUriPath = sTmpImageCaptureUri;
            if (sTmpImageCaptureUri != null && isSDReady)
            {
                String dir =
                        Environment.getExternalStorageDirectory().toString() + File.separator + "WantuDownload"
                                + File.separator + "local";

                imageCaptureUriPath = copyImageToDir(sTmpImageCaptureUri, dir);
            }
            if (imageCaptureUriPath == null)
            {
                Toast.makeText(QihooApplication.getInstance(), "获取图片地址失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // 通过启动Activity来加载
            Intent clsIntent = new Intent(Intent.ACTION_MAIN, null);
            clsIntent.addCategory("cn.renrira.mshaking.sdk.ShakingPreviewActivity");
            List<ResolveInfo> infos =
                    QihooApplication.getInstance().getPackageManager().queryIntentActivities(clsIntent, 0);

            String className = null;
            if (infos != null && infos.size() > 0)
            {
                ResolveInfo resInfo = infos.get(0);
                className = resInfo.activityInfo.name;
            }
            if (className == null)
            {
                Toast.makeText(QihooApplication.getInstance(), "没有找到跳转页面", Toast.LENGTH_SHORT).show();
                return;
            }

            // 启动Activity
            Class<?> launchClass = null;
            try
            {
                launchClass = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                Logger.logException(e);
            }
            if (launchClass == null)
            {
                Toast.makeText(QihooApplication.getInstance(), "没有找到跳转页面", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(QihooApplication.getInstance(), launchClass);
            ArrayList<LocalBoboImage> images = new ArrayList<LocalBoboImage>();
            LocalBoboImage prevView = new LocalBoboImage();
            prevView.path = imageCaptureUriPath;
            images.add(prevView);
            // Sent to the preview activity as the "delete" extra; the original comment calls it
            // the saved-local-image state.
            int imageStatus = 1; // 保存本地图片状态
            intent.putExtra("delete", imageStatus);
            intent.putExtra("images", images);// 值：已经拷贝至本地目录的图片
            QihooApplication.getInstance().getCurrentContext().startActivity(intent);
        }
    }
}
