/*
 * Pages through a two-level image feed: a group list from the group-by-index endpoint, then the
 * pictures of each group, all flattened into one Bobo vector. A group is used directly as one
 * picture, or its picture list is fetched from the group-info endpoint. Callers set a source URL
 * or first-page parameters, and the first refresh or load-more then fetches the opening groups and
 * loads the first group's pictures. Later calls move index through the shared groups vector:
 * refresh steps backward and prepends, load-more steps forward and appends, and either fetches
 * more groups at its end. Outcomes reach the callback through deliverResult or deliverError.
 */
package cn.renrira.mshaking.sdk.callback;

import android.content.Context;

import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.OneboxImageGroup;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.model.ShakingImage;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百宝箱组图数据源
 */
public final class OneboxImagePager extends TaskHandler {

    /**
     * Position in groups of the group most recently loaded. Refresh loads groups.get(index - 1)
     * and moves it down, load-more loads groups.get(index + 1) and moves it up, and the first-page
     * paths reset it to 0 when a fresh group list replaces groups.
     */
    int index;
    /**
     * First-page parameters from setQueryParams; they are only read while a query is set but no
     * groups are loaded, to build the opening group request.
     */
    String multiple;
    String start;
    String keep;
    String groupId;
    String option;

    /**
     * Group list in display order; its first and last entries anchor the refresh and load-more
     * group requests, so emptying it (as setSourceUrl does) sends the next call back to a
     * first-page request.
     */
    Vector<OneboxImageGroup> groups = new Vector<OneboxImageGroup>();
    /**
     * Search query; null together with a non-null url selects the url-only first request, and
     * after any accepted group response it holds the server's query.
     */
    String query = null;

    /**
     * Accumulated pictures of all loaded groups, kept in the same order as groups; deliverResult
     * always receives this whole vector, not just the newly added pictures.
     */
    Vector<Bobo> bobos = new Vector<Bobo>();
    /**
     * Source page URL from setSourceUrl, sent URL-encoded in the first group request while no
     * query is known.
     */
    private String url = null;
    public Context context;

    public OneboxImagePager(Context context) {
        this.context = context;
    }

    /**
     * 构造一张单图的Bobo对象
     * 
     * @param group 组图信息
     * @return
     */
    private static Bobo toBobo(OneboxImageGroup group) {
        // Used when a group is a single picture (type 0 or one member). Its picture fields are
        // copied and its position label is fixed at "1/1", and unlike toBobos no query is
        // attached.
        Bobo bobo = new Bobo();
        bobo.setImg_height(group.img_height);
        bobo.setImg_width(group.img_width);
        bobo.setTitle(group.title);
        bobo.setImgkey(group.imgkey);
        bobo.setCup_pos(group.cup_pos);
        bobo.setImgurl(group.qhimg_url);
        bobo.index = "1/1";
        return bobo;
    }

    /**
     * 转换Bobo列表
     * 
     * @param shakingImages 图片列表
     * @return
     */
    private Vector<Bobo> toBobos(Vector<ShakingImage> shakingImages) {
        // Returns null rather than an empty vector for a null or empty input, which is why every
        // caller checks for null and size before using the result.
        Vector<Bobo> bobos = null;
        if (shakingImages != null && shakingImages.size() != 0) {
            bobos = new Vector<Bobo>();
            for (ShakingImage shakingImage : shakingImages) {
                Bobo bobo = new Bobo();
                bobo.setImg_height(shakingImage.pic_height);
                bobo.setImg_width(shakingImage.pic_width);
                bobo.setTitle(shakingImage.pic_title);
                bobo.setImgkey(shakingImage.imgkey);
                bobo.setCup_pos(shakingImage.cup_pos);
                bobo.setImgurl(shakingImage.qhimg_url);
                bobo.index = shakingImage.index;
                // query is read at conversion time, so each picture carries the query that the
                // preceding accepted group response stored.
                bobo.setQuery(query);
                bobos.add(bobo);
            }
        }
        return bobos;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // Returns null without doing any work; the paging requests run in doRefresh and
        // doLoadMore.
        return null;
    }

    /**
     * 构造查询百宝箱图片的Url
     * 
     * @param groupId 组图ID
     * @param start 开始（未使用，始终从0开始）
     * @param count 个数
     * @return 构造好的Url
     */
    private static String buildGroupImagesUrl(String groupId, int start, int count) {
        // The start argument is not used and 0 is formatted in its place. A group with id g and
        // grp_count 5 yields the group-info URL followed by &id=g&start=0&count=5, asking for the
        // whole group in one request.
        return String.format("%1$s&id=%2$s&start=%3$s&count=%4$s",
            ShakingConstants.getOneboxUrlGetImageByGroupInfo(), groupId, 0, count);
    }

    /**
     * 获取组图的信息列表。无论上拉和加载更多，内容都是一样的。都是根据传入的参数去查询更多
     * 
     * @param url 查询URL
     * @param callback 回调。回调进度及完成结果
     * @return 返回查询到的组信息列表
     */
    private Vector<OneboxImageGroup> fetchGroups(String url, Callback<Vector<Bobo>> callback,
        boolean isRefresh) {
        // Raw response body from NetworkClient.postRequest, which is also handed this handler, the
        // context and the callback.
        String result = NetworkClient.postRequest(this, context, url, callback);
        if (result != null || !callback.getFinished()) {
            try {
                LogHelper.logDebug("result", result);
                JSONObject jsObject = new JSONObject(result);
                // errno defaults to -1 when missing, and the next check treats that the same as a
                // missing query: a generic failure.
                int errno = jsObject.optInt("errno", -1);
                JSONArray jsonGroupArray = jsObject.optJSONArray("data");
                String msg = jsObject.optString("msg", null);
                // The query returned by the server replaces the one passed in once the response is
                // accepted, and every later URL uses it; later calls then leave the url-only branch.
                String respQuery = jsObject.optString("query", null);
                // Checks run in order: malformed response, server error (its msg when present),
                // missing data array, then empty data array. Each calls deliverError, code 0 with
                // failure messages and 1 with the no-more-data messages, and the method returns
                // null. isRefresh only picks which message resource is shown.
                if (errno == -1 || respQuery == null) {
                    deliverError(callback, 0, isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                        : context.getString(ShakingStringRes.s_loadmore_failed));
                } else if (errno != 0) {
                    deliverError(callback, 0,
                        msg == null ? (isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                            : context.getString(ShakingStringRes.s_loadmore_failed)) : msg);
                } else {
                    if (jsonGroupArray == null) {
                        deliverError(callback, 0, isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                            : context.getString(ShakingStringRes.s_loadmore_failed));
                    } else if (jsonGroupArray.length() == 0) {
                        deliverError(callback, 1, isRefresh ? context.getString(ShakingStringRes.s_no_more_new_data)
                            : context.getString(ShakingStringRes.s_no_more_data));
                    } else {
                        query = respQuery;
                        int length = jsonGroupArray.length();
                        Vector<OneboxImageGroup> bobos = new Vector<OneboxImageGroup>();
                        JSONObject groupObject;
                        OneboxImageGroup bobo;
                        // Each entry is copied with optInt and optString, so a missing key becomes
                        // 0 or an empty string rather than an exception; index is the server's
                        // position of the group, later sent back as start.
                        for (int i = 0; i < length; i++) {
                            groupObject = jsonGroupArray.optJSONObject(i);
                            bobo = new OneboxImageGroup();
                            bobo.type = groupObject.optInt("type");
                            bobo.id = groupObject.optString("id");
                            bobo.host = groupObject.optString("host");
                            bobo.imgkey = groupObject.optString("imgkey");
                            bobo.img_width = groupObject.optInt("img_width");
                            bobo.img_height = groupObject.optInt("img_height");
                            bobo.title = groupObject.optString("title");
                            bobo.grp_count = groupObject.optInt("grp_count");
                            bobo.index = groupObject.optInt("index");
                            bobo.qhimg_url = groupObject.optString("qhimg_url");
                            bobo.cup_pos = groupObject.optString("cup_pos");
                            bobos.add(bobo);
                        }
                        return bobos;
                    }
                }
                return null;
            } catch (JSONException e) {
                // A body that is not valid JSON is reported as a failure with code 0 and logged,
                // and the method then falls through to return null.
                deliverError(callback, 0, isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                    : context.getString(ShakingStringRes.s_loadmore_failed));
                LogHelper.logDebug("Bobo_Debug", "getImageGroups!(json err):" + e.toString());
            }
        }
        return null;
    }

    /**
     * 获取个人组图的图片列表
     * 
     * @param url 请求的URL
     * @param callback 回调,监视进度
     * @return 成功则返回查询到的图片列表
     */
    private Vector<ShakingImage> fetchImages(String url, Callback<Vector<Bobo>> callback,
        boolean isRefresh) {
        // Same request and failure reporting as fetchGroups, but the body is the picture list of
        // one group.
        String result = NetworkClient.postRequest(this, context, url, callback);
        if (result != null || !callback.getFinished()) {
            try {
                JSONObject jsObject = new JSONObject(result);
                // count defaults to -1, so a missing count alone does not mean no more data; only
                // an explicit 0 or an empty list does.
                int count = jsObject.optInt("count", -1);
                JSONArray imageArray = jsObject.optJSONArray("list");
                String groupTitle = jsObject.optString("group_title");
                if (groupTitle == null || imageArray == null) {
                    deliverError(callback, 0, isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                        : context.getString(ShakingStringRes.s_loadmore_failed));
                } else if (count == 0 || imageArray.length() == 0) {
                    deliverError(callback, 1, isRefresh ? context.getString(ShakingStringRes.s_no_more_new_data)
                        : context.getString(ShakingStringRes.s_no_more_data));
                } else {
                    JSONObject imageObject = null;
                    ShakingImage bobo = null;
                    Vector<ShakingImage> bobos = null;
                    int length = imageArray.length();
                    bobos = new Vector<ShakingImage>();
                    for (int i = 0; i < length; i++) {
                        imageObject = imageArray.optJSONObject(i);
                        bobo = new ShakingImage();
                        bobo.qhimg_url = imageObject.optString("qhimg_url");
                        // Labels come from the position in this response, e.g. with 4 pictures
                        // they are 1/4, 2/4, 3/4 and 4/4; every picture takes the group title as
                        // its own.
                        bobo.index = i + 1 + "/" + length;
                        bobo.pic_height = imageObject.optInt("pic_height");
                        bobo.pic_width = imageObject.optInt("pic_width");
                        bobo.pic_title = groupTitle;
                        bobo.imgkey = imageObject.optString("imgkey");
                        bobo.cup_pos = imageObject.optString("cup_pos");
                        bobo.host = imageObject.optString("host");
                        bobos.add(bobo);
                    }
                    return bobos;
                }
                return null;
            } catch (JSONException e) {
                deliverError(callback, 0, isRefresh ? context.getString(ShakingStringRes.s_refresh_failed)
                    : context.getString(ShakingStringRes.s_loadmore_failed));
                LogHelper.logDebug("Bobo_Debug", "getImageGroups!(json err):" + e.toString());
            }
        }
        return null;
    }

    /**
     * 刷新时，取得的命令是取几个老组的新组
     * 
     * @return 刷新的查询Url
     */
    private String buildRefreshUrl() {
        OneboxImageGroup group = null;
        String refreshUrl = ShakingConstants.getOneboxUrlGetGroupByIndex();
        // The branches mirror the state checks in doRefresh: with only a url the request names the
        // source page; with a query but no groups it sends the first-page parameters; otherwise it
        // is relative to the first loaded group.
        if (query == null && url != null) {
            refreshUrl = String.format("%1$s&url=%2$s", refreshUrl, URLEncoder.encode(url));
            LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + refreshUrl);
        } else if (query != null && (groups == null || groups.size() == 0)) {
            // start falls back to 0 when it is null or not a number, because any parse exception
            // is swallowed.
            int startIntValue = 0;
            try {
                startIntValue = Integer.parseInt(start);
            } catch (Exception e) {
            }
            refreshUrl = String.format(
                "%1$s&q=%2$s&multiple=%3$s&start=%4$s&id=%5$s&keep=%6$s&option=%7$s", refreshUrl,
                URLEncoder.encode(query), multiple, startIntValue, groupId, keep, option);
            LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + refreshUrl);
        } else {
            // Anchored at the first group's type, id and server index with count -20, against +20
            // from the last group in buildLoadMoreUrl; doRefresh puts the groups this returns in
            // front of the existing ones.
            group = groups.get(0);
            refreshUrl = String.format("%1$s&q=%2$s&type=%3$s&id=%4$s&start=%5$s&count=%6$s&option=%7$s", refreshUrl,
                URLEncoder.encode(query), group.type, group.id, group.index, -20, option);
            LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + refreshUrl);
        }
        return refreshUrl;
    }

    /**
     * 设置第一页的查询信息
     * 
     * @param query 查询的query
     * @param multiple 每次求取组图数目
     * @param start 开始
     * @param keep 保持
     * @param groupId 分组ID
     * @param option 其他选项
     */
    public final void setQueryParams(String query, String multiple, String start, String keep,
        String groupId, String option) {
        // Only stores values; groups and bobos are left as they are, so a request built from these
        // is sent only while groups is empty.
        this.query = query;
        this.multiple = multiple;
        this.start = start;
        this.keep = keep;
        this.groupId = groupId;
        this.option = option;
    }

    /**
     * 构造加载更多的url
     * 
     * @return 加载更多Url
     */
    private String buildLoadMoreUrl() {
        // Same three cases as buildRefreshUrl, except that the relative request is anchored at the
        // last group and uses count 20.
        String moreUrl = ShakingConstants.getOneboxUrlGetGroupByIndex();
        OneboxImageGroup group = null;
        if (query == null && url != null) {
            moreUrl = String.format("%1$s&url=%2$s", moreUrl, URLEncoder.encode(url));
            LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + moreUrl);
        } else if (query != null && (groups == null || groups.size() == 0)) {
            int startIntValue = 0;
            try {
                startIntValue = Integer.parseInt(start);
            } catch (Exception e) {
            }
            moreUrl = String.format(
                "%1$s&q=%2$s&multiple=%3$s&start=%4$s&id=%5$s&keep=%6$s&option=%7$s", moreUrl, URLEncoder.encode(query),
                multiple, startIntValue, groupId, keep, option);
            LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + moreUrl);
        } else {
            group = groups.get(groups.size() - 1);
            moreUrl = String.format("%1$s&q=%2$s&type=%3$s&id=%4$s&start=%5$s&count=%6$s&option=%7$s", moreUrl,
                URLEncoder.encode(query), group.type, group.id, group.index, 20, option);
            LogHelper.logDebug("Bobo_Debug", "loadMoreUrl:  " + moreUrl);
        }
        return moreUrl;
    }

    /**
     * 设置来源URL
     * 
     * @param url 来源Url
     */
    public final void setSourceUrl(String url) {
        // Setting a new URL drops all loaded groups and pictures and the query, so the next call
        // builds the url-only first request; setting the same URL again keeps the current state.
        if (this.url == null || !this.url.equals(url)) {
            bobos.clear();
            groups.clear();
            query = null;
        }
        this.url = url;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected final Object doRefresh(Callback callback, Object[] args) {
        LogHelper.logDebug("msg", "curIndex: " + index + "   totalIndex: "
            + (groups == null ? 0 : groups.size()));
        // True exactly when buildRefreshUrl picks one of its first-page forms, so this branch
        // always starts a new group list.
        if ((query == null && url != null) || (query != null && (groups == null || groups.size() == 0))) {
            // 从第一层查询组图
            String refreshUrl = buildRefreshUrl();
            // 查询一个老组 的新组
            Vector<OneboxImageGroup> newGroups = fetchGroups(refreshUrl, callback, true);

            if (newGroups != null && newGroups.size() > 0) {
                // 新的组列表
                groups = newGroups;
                // 重置当前索引为0
                index = 0;
                // 根据第一层结构查出第二层结构
                OneboxImageGroup topGroup = groups.get(0);
                // The group entry already holds the picture data, so no second request is made and
                // bobos is replaced by this one picture.
                if (topGroup.type == 0 || topGroup.grp_count == 1) {
                    // 单图
                    bobos = new Vector<Bobo>();
                    Bobo bobo = toBobo(topGroup);
                    bobos.add(bobo);
                    deliverResult(callback, bobos);
                    return bobos;
                }
                // 组图
                String imageUrl = buildGroupImagesUrl(topGroup.id, 0, topGroup.grp_count);
                Vector<ShakingImage> shakingImages = fetchImages(imageUrl, callback, true);
                if (shakingImages != null && shakingImages.size() > 0) {
                    // The local bobos shadows the field: new pictures come first, the existing
                    // this.bobos follow, and the field then points at the combined vector.
                    Vector<Bobo> bobos = toBobos(shakingImages);
                    if (bobos != null && bobos.size() > 0) {
                        // 倒序加载到数据源头部
                        bobos.addAll(this.bobos);
                        this.bobos = bobos;
                        deliverResult(callback, this.bobos);
                        index = 0;
                    }
                }
            }
            // Results reach the callback through deliverResult; the return value is bobos only on
            // the single-picture path and null otherwise, including after a failed fetch that
            // already reported its error.
            return null;
        } else {
            // index 0 means the first loaded group is the earliest one known, so more groups must
            // be requested before stepping back.
            if (index == 0) {
                // 查询一个老组的新组
                String refreshUrl = buildRefreshUrl();
                // 要插入新组的头部
                Vector<OneboxImageGroup> newGroups = fetchGroups(refreshUrl, callback, true);
                if (newGroups != null && newGroups.size() > 0) {
                    // 重置索引
                    index = newGroups.size();
                    newGroups.addAll(groups);
                    groups = newGroups;
                    OneboxImageGroup firstGroup = groups.get(index - 1);
                    String imageUrl = null;
                    if (firstGroup.type == 0 || firstGroup.grp_count == 1) {
                        // 单图
                        Bobo bobo = toBobo(firstGroup);
                        if (bobos == null) {
                            bobos = new Vector<Bobo>();
                        }
                        bobos.add(0, bobo);
                        index -= 1;
                        deliverResult(callback, bobos);
                        return bobos;
                    }
                    // 组图
                    imageUrl = buildGroupImagesUrl(firstGroup.id, 0, firstGroup.grp_count);
                    Vector<ShakingImage> images = fetchImages(imageUrl, callback, true);
                    // If this fetch fails, index stays on the old first group, so the next refresh
                    // takes the else branch and retries groups.get(index - 1) without another
                    // group request.
                    if (images != null && images.size() > 0) {
                        Vector<Bobo> bobos = toBobos(images);
                        if (bobos != null && bobos.size() > 0) {
                            bobos.addAll(this.bobos);
                            this.bobos = bobos;
                            deliverResult(callback, bobos);
                            index -= 1;
                        }
                    }
                }
            } else {
                OneboxImageGroup group = null;
                // index is above 0 here, so the preceding group is already in groups and only its
                // pictures may need fetching.
                group = groups.get(index - 1);
                String imageUrl = null;
                if (group.type == 0 || group.grp_count == 1) {
                    // 单图
                    Bobo bobo = toBobo(group);
                    bobos.add(0, bobo);
                    deliverResult(callback, bobos);
                    index -= 1;
                    return bobos;
                }
                // 组图
                imageUrl = buildGroupImagesUrl(group.id, 0, group.grp_count);
                Vector<ShakingImage> images = fetchImages(imageUrl, callback, true);
                // index moves only after the pictures are added, so a failed fetch leaves it
                // unchanged and the same group is tried again on the next refresh.
                if (images != null && images.size() > 0) {
                    Vector<Bobo> bobos = toBobos(images);
                    if (bobos != null && bobos.size() > 0) {
                        bobos.addAll(this.bobos);
                        this.bobos = bobos;
                        // 刷新列表
                        deliverResult(callback, this.bobos);
                        index -= 1;
                    }
                }
            }
            return null;
        }
    }

    @Override
    @SuppressWarnings({"unchecked"})
    protected final Object doLoadMore(Callback callback, Object[] args) {
        LogHelper.logDebug("msg", "curIndex: " + index + "   totalIndex: "
            + (groups == null ? 0 : groups.size()));
        // Same first-page test as doRefresh, so buildLoadMoreUrl produces a first-page request
        // here.
        if ((query == null && url != null) || (query != null && (groups == null || groups.size() == 0))) {
            String moreUrl = buildLoadMoreUrl();
            Vector<OneboxImageGroup> newGroups = fetchGroups(moreUrl, callback, false);
            if (newGroups != null && newGroups.size() > 0) {
                // 新的组列表
                groups = newGroups;
                // 重置当前索引为0
                index = 0;
                // 根据第一层结构查出第二层结构
                OneboxImageGroup topGroup = groups.get(0);
                String imageUrl = null;
                if (topGroup.type == 0 || topGroup.grp_count == 1) {
                    // 单图
                    bobos = new Vector<Bobo>();
                    Bobo bobo = toBobo(topGroup);
                    bobos.add(bobo);
                    deliverResult(callback, bobos);
                    return bobos;
                }
                // 组图
                imageUrl = buildGroupImagesUrl(topGroup.id, 0, topGroup.grp_count);
                Vector<ShakingImage> shakingImages = fetchImages(imageUrl, callback, false);
                if (shakingImages != null && shakingImages.size() > 0) {
                    Vector<Bobo> bobos = toBobos(shakingImages);
                    if (bobos != null && bobos.size() > 0) {
                        // On a first load the fetched pictures replace this.bobos entirely instead
                        // of being appended, and unlike doRefresh this path returns them.
                        this.bobos = bobos;
                        deliverResult(callback, this.bobos);
                        return this.bobos;
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }
        } else {
            // At the last loaded group more groups are requested after it and appended, and the
            // first of them, now at index + 1, is loaded.
            if (index == groups.size() - 1) {
                String moreUrl = buildLoadMoreUrl();
                Vector<OneboxImageGroup> newGroups = fetchGroups(moreUrl, callback, false);
                if (newGroups != null && newGroups.size() > 0) {
                    groups.addAll(newGroups);
                    // Example: with groups A, B and index 1, new groups C, D give A, B, C, D and C
                    // at position 2 is loaded; index becomes 2 only after that succeeds.
                    OneboxImageGroup nextGroup = groups.get(index + 1);
                    String imageUrl = null;
                    if (nextGroup.type == 0 || nextGroup.grp_count == 1) {
                        // 单图
                        Bobo bobo = toBobo(nextGroup);
                        if (bobos == null) {
                            bobos = new Vector<Bobo>();
                        }
                        bobos.add(bobo);
                        deliverResult(callback, bobos);
                        index += 1;
                        return bobos;
                    }
                    // 组图
                    imageUrl = buildGroupImagesUrl(nextGroup.id, 0, nextGroup.grp_count);
                    Vector<ShakingImage> images = fetchImages(imageUrl, callback, false);
                    if (images != null && images.size() > 0) {
                        Vector<Bobo> bobos = toBobos(images);
                        if (bobos != null && bobos.size() > 0) {
                            if (this.bobos != null) {
                                // Pictures go to the end so that their order follows groups.
                                this.bobos.addAll(bobos);
                            } else {
                                this.bobos = bobos;
                            }
                            deliverResult(callback, this.bobos);
                            index += 1;
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                OneboxImageGroup group = null;
                // The next group is already in groups, so its pictures are fetched, or none when
                // it is a single picture.
                group = groups.get(index + 1);
                String imageUrl = null;
                if (group.type == 0 || group.grp_count == 1) {
                    // 单图
                    Bobo bobo = toBobo(group);
                    if (bobos == null) {
                        bobos = new Vector<Bobo>();
                    }
                    bobos.add(bobo);
                    deliverResult(callback, bobos);
                    index += 1;
                    return bobos;
                }
                // 组图
                imageUrl = buildGroupImagesUrl(group.id, 0, group.grp_count);
                Vector<ShakingImage> images = fetchImages(imageUrl, callback, false);
                if (images != null && images.size() > 0) {
                    Vector<Bobo> bobos = toBobos(images);
                    if (bobos != null && bobos.size() > 0) {
                        if (this.bobos == null) {
                            this.bobos = new Vector<Bobo>();
                        }
                        this.bobos.addAll(bobos);
                        deliverResult(callback, this.bobos);
                        index += 1;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
        // Several successful group-picture paths end here after deliverResult has run, so a null
        // return is not by itself a failure.
        return null;
    }
}
