/*
 * Fetches search suggestions over HTTP and wraps them as suggestion entries. getRelateSugessItems
 * calls getSearchSugesstion, which URL-encodes the key and takes the response object from
 * FinalHttp.getSync. It then strips a JSONP-style wrapper and reads the "word" array. Each
 * resulting string becomes one RelateSugessItem, in the same order.
 */
package cn.renrira.msearch.view.sugess.net;

import cn.renrira.floatwin.view.RelateSugessItem;
import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取search suggestion数据工具类
 */
public class SugesstionHelper {

    /**
     * Synchronized on the class, so concurrent callers run one at a time, each waiting for any
     * request already in progress. The result is an empty list when the request or parsing fails.
     */
    public synchronized static List<SugessItem> getRelateSugessItems(String key) {
        List<SugessItem> relateSugessItems = new ArrayList<SugessItem>();
        List<String> stirngs = getSearchSugesstion(key);
        for (String string : stirngs) {
            RelateSugessItem item = new RelateSugessItem(string);
            relateSugessItems.add(item);
        }
        return relateSugessItems;
    }

    /**
     * get search sugesstion list from http server
     */
    public static List<String> getSearchSugesstion(String key) {
        List<String> sugessStrings = new ArrayList<String>();
        String temp;
        try {
            // URLEncoder turns spaces into '+'. The fallback only swaps spaces for %20, and Java
            // guarantees UTF-8 support, so it is not reached in practice. A null key throws here.
            temp = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            LogUtils.e(e1);
            temp = key.replaceAll(" ", "%20");
        }
        Object returnObject = new FinalHttp().getSync(UrlConfig.getSearchSugesstionUrl(temp));
        if (returnObject != null) {
            String responseString = returnObject.toString();
            // For example, suggest_so({"word":["a","b"]}); becomes {"word":["a","b"]}, which the
            // JSON parser can read.
            responseString = responseString.replace("suggest_so(", "").replace(");", "");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(responseString);
                // A missing "word" key throws JSONException, which is logged and leaves the list
                // empty. Words already added before a failure stay in the list.
                JSONArray jsonArray = jsonObject.getJSONArray("word");
                for (int i = 0; i < jsonArray.length(); i++) {
                    sugessStrings.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }

        return sugessStrings;
    }

}
