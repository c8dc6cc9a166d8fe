/*
 * Reads a color string from a JSON object and turns it into an Android color int, falling back to
 * the caller's default.
 */
package cn.renrira.floatwin.util;

import android.graphics.Color;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColorJson
{
  // Accepts "0x..." or "#..." color strings; otherwise returns the given default.
  public static int optColor(JSONObject json, String key, int color)
  {
    if (json != null)
    {
      String str = "";
      try
      {
        // A missing key throws JSONException, which is logged, so the string stays empty and the
        // default is kept.
        str = json.getString(key);
      }
      catch (JSONException e)
      {
        Logger.logException(e);
      }
      if (!TextUtils.isEmpty(str))
      {
        // The 0x prefix is rewritten to # so Color.parseColor accepts it, e.g. "0xFF0000" becomes
        // "#FF0000".
        if (str.startsWith("0x"))
          color = Color.parseColor(str.replace("0x", "#"));
        else if (str.startsWith("#"))
          color = Color.parseColor(str);
      }
    }
    return color;
  }
}
