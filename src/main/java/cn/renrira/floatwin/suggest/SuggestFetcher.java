/*
 * Fetches query suggestions from a remote service and wraps each returned word in a
 * FlaggedTextBean. requestSuggestWords URL-encodes the key, makes a blocking GET, strips a JSONP
 * wrapper and reads the 'word' array. A null response or malformed JSON yields an empty or partial
 * list instead of an exception. Because the call blocks, it fits Filter.performFiltering, which
 * runs off the main thread.
 */
package cn.renrira.floatwin.suggest;

import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.floatwin.view.FlaggedTextBean;
import cn.renrira.msearch.core.util.AsyncHttpClient;
import cn.renrira.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestFetcher
{
  /**
   * Synchronized on the class, so concurrent filter calls send their requests one at a time.
   */
  public static synchronized List<BaseBean> fetchSuggestions(final String query)
  {
    ArrayList<BaseBean> suggestions = new ArrayList<BaseBean>();
    Iterator<String> wordIterator = SuggestFetcher.requestSuggestWords(query).iterator();
    while (wordIterator.hasNext())
    {
    	suggestions.add(new FlaggedTextBean(wordIterator.next()));
    }
    return suggestions;
  }
  
  private static List<String> requestSuggestWords(String key)
  {
	 ArrayList<String> words = new ArrayList<String>();
	 
	 try{
		key = URLEncoder.encode(key, "UTF-8");
		
	 } catch(UnsupportedEncodingException encodingException)
     {
         Logger.logError(encodingException);
         // Fallback when UTF-8 encoding is unavailable: only spaces are escaped.
         key = key.replaceAll(" ", "%20");
     }
     String str = "http://sug.so.360.cn/suggest/word?encodein=utf-8&encodeout=utf-8&format=sjson&word=" + key;
     Object response = new AsyncHttpClient().getSync(str);
     if (response != null)
     {
      String jsonObj = response.toString();
      // 去掉 JSONP 包装
      jsonObj = jsonObj.replace("suggest_so(", "").replace(");", "");
      try
      {
    	  JSONObject jsonObject = new JSONObject(jsonObj);
          JSONArray wordArray = jsonObject.getJSONArray("word");
          int i = 0;
          while ((i < wordArray.length()))
          {
              words.add(wordArray.getString(i));
              i++;
          }
      }
      catch (JSONException jsonException)
      {
        Logger.logError(jsonException);
      }
    }
	return words;
  }
}
