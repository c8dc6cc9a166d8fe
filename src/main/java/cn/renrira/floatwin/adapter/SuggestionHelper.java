/*
 * Turns a typed query into suggestion strings. It requests a suggestion service over HTTP and
 * reads the word array from the JSONP reply. getRelateSugessItems wraps each string in a
 * RelateSugessItem. A null reply or a JSON error yields an empty or shortened list rather than an
 * exception.
 */
package cn.renrira.floatwin.adapter;

import cn.renrira.floatwin.view.RelateSugessItem;
import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionHelper {
	public static final String API_QIHOO_SEARCH_SUGESS_URL = "http://sug.so.360.cn/suggest/word?encodein=utf-8&encodeout=utf-8&format=sjson&word=";
	/** Address the suggestions are fetched from (the word is appended); a test points it at a local server. */
	public static String sSugessUrl = API_QIHOO_SEARCH_SUGESS_URL;
	/**
	 * 获取匹配关键词
	 */
	public static synchronized List<SugessItem> getRelateSugessItems(String query) {
		// The method is synchronized on the class, so concurrent filter runs send their requests
		// one at a time. The request blocks, so callers must stay off the UI thread.
		List<SugessItem> relateSugessItems = new ArrayList<SugessItem>();
		List<String> list = getSearchSugesstion(query);
		for (String string : list) {
			RelateSugessItem item = new RelateSugessItem(string);
			relateSugessItems.add(item);
		}
		return relateSugessItems;
	}
	
	/**
	 * 请求匹配关键词
	 */
	public static List<String> getSearchSugesstion(String query) {
		List<String> sugessStrings = new ArrayList<String>();
		String q ="";
		try {
			// For example, "hello world" is encoded as "hello+world" before being appended to
			// sSugessUrl.
			q = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			LogUtils.e(e1);
			q = query.replaceAll(" ", "%20");
		}
		String url = sSugessUrl + q;
		FinalHttp finalHttp = new FinalHttp();
		Object object = finalHttp.getSync(url);
		if (object != null) {
			// strip the JSONP wrapper around the response
			String jsonString = object.toString().replace("suggest_so(", "").replace(");", "");
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// A reply without a "word" array throws here and the list stays empty. Strings
				// added before a later error are kept.
				JSONArray jsonArray = jsonObject.getJSONArray("word");
				for (int i=0;i<jsonArray.length();i++) {
					sugessStrings.add(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
		return sugessStrings;
	}
    
}
