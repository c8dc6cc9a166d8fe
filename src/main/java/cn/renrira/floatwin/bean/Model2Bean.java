/*
 * Holds the display settings for one template: an icon URL, an icon background colour, snippet and
 * subscript font size and colour, and a template background colour, each starting at a built-in
 * default. loadJsonString overwrites the icon URL, sizes and colours from a JSON string. The font
 * selectors and the bitmap change only through their setters. Colours are packed ARGB ints as
 * Android uses them.
 */
package cn.renrira.floatwin.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.renrira.floatwin.utils.ColorUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板数据Bean
 */
public class Model2Bean {
    /**
     * Stays null until set by a setter or found under the Iconurl key in the JSON.
     */
    private String iconUrl = null;
    /**
     * A top byte of 0xff makes this and the other default colours fully opaque.
     */
    private int iconbgcolor = 0xffd5dbe4;
    /**
     * loadJsonString never reads this field or subscriptFont, so both stay 0 unless a setter
     * changes them.
     */
    private int snippetFont = 0;
    private int snippetFontSize =13;
    private int snippetFontColor = 0xff717f89;

    private int subscriptFont = 0;
    private int subscriptFontSize = 13;
    private int subscriptFontColor = 0xff717f89;
    private int templateBgColor = 0xffeaeef3;
    private Bitmap bigIcon;

    public Bitmap getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(Bitmap bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public int getIconbgcolor() {
        return iconbgcolor;
    }

    public void setIconbgcolor(int iconbgcolor) {
        this.iconbgcolor = iconbgcolor;
    }

    public int getSnippetFont() {
        return snippetFont;
    }

    public void setSnippetFont(int snippetFont) {
        this.snippetFont = snippetFont;
    }

    public int getSnippetFontSize() {
        return snippetFontSize;
    }

    public void setSnippetFontSize(int snippetFontSize) {
        this.snippetFontSize = snippetFontSize;
    }

    public int getSnippetFontColor() {
        return snippetFontColor;
    }

    public void setSnippetFontColor(int snippetFontColor) {
        this.snippetFontColor = snippetFontColor;
    }

    public int getSubscriptFont() {
        return subscriptFont;
    }

    public void setSubscriptFont(int subscriptFont) {
        this.subscriptFont = subscriptFont;
    }

    public int getSubscriptFontSize() {
        return subscriptFontSize;
    }

    public void setSubscriptFontSize(int subscriptFontSize) {
        this.subscriptFontSize = subscriptFontSize;
    }

    public int getSubscriptFontColor() {
        return subscriptFontColor;
    }

    public void setSubscriptFontColor(int subscriptFontColor) {
        this.subscriptFontColor = subscriptFontColor;
    }

    public int getTemplateBgColor() {
        return templateBgColor;
    }

    public void setTemplateBgColor(int templateBgColor) {
        this.templateBgColor = templateBgColor;
    }

    /**
     * A null or empty string leaves every field unchanged. Otherwise each parsed field is assigned
     * again, and its fallback equals its initial value. A key missing from the JSON therefore
     * resets that field instead of keeping an earlier value: after setSnippetFontSize(20), loading
     * "{}" gives back 13.
     */
    public void loadJsonString(String jsonStr){
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                // If the text is not a JSON object, this constructor throws before any field is
                // assigned, and the exception is only logged.
                JSONObject obj = new JSONObject(jsonStr);
                // This key is capitalised, unlike the other lowercase keys. The null fallback
                // clears any URL set earlier when the key is absent.
                iconUrl = obj.optString("Iconurl",null);

                iconbgcolor = ColorUtil.parseJsonColor(obj,"iconbgcolor",0xffd5dbe4);
                // optInt also accepts a number written as a string. A value that cannot be read as
                // a number falls back to 13.
                snippetFontSize = obj.optInt("snippetfontsize",13);
                snippetFontColor = ColorUtil.parseJsonColor(obj,"snippetfontcolor",0xff717f89);
                subscriptFontSize = obj.optInt("subscriptfontsize",13);
                subscriptFontColor = ColorUtil.parseJsonColor(obj,"subscriptfontcolor",0xff717f89);
                templateBgColor = ColorUtil.parseJsonColor(obj,"templatebgcolor",0xffeaeef3);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public String toString() {
        return "Model2Bean [iconUrl=" + iconUrl + ", iconbgcolor=" + iconbgcolor + ", snippetFont=" + snippetFont
                + ", snippetFontSize=" + snippetFontSize + ", snippetFontColor=" + snippetFontColor + ", subscriptFont="
                + subscriptFont + ", subscriptFontSize=" + subscriptFontSize + ", subscriptFontColor="
                + subscriptFontColor + ", templateBgColor=" + templateBgColor + ", bigIcon=" + bigIcon + "]";
    }

}
