package cn.renrira.floatwin.util;

import android.graphics.Color;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColorJson
{
  // Accepts "0x..." or "#..." color strings; otherwise returns the given default.
  public static int optColor(JSONObject paramJSONObject, String paramString, int paramInt)
  {
    if (paramJSONObject != null)
    {
      String str = "";
      try
      {
        str = paramJSONObject.getString(paramString);
      }
      catch (JSONException localJSONException)
      {
        Logger.logException(localJSONException);
      }
      if (!TextUtils.isEmpty(str))
      {
        if (str.startsWith("0x"))
          paramInt = Color.parseColor(str.replace("0x", "#"));
        else if (str.startsWith("#"))
          paramInt = Color.parseColor(str);
      }
    }
    return paramInt;
  }
}
