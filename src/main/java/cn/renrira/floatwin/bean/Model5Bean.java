/*
 * Holds the template height, the preview text height, the snippet font settings and the background
 * colour of one template, and loadJsonString overrides them from JSON. Unlike the other template
 * beans shown here, it has no icon URL or bitmap.
 */
package cn.renrira.floatwin.bean;

import cn.renrira.floatwin.utils.ColorUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板数据Bean
 */
public class Model5Bean {

    /**
     * 模板高度
     */
    private int height = 160;
    /**
     * 预览text高度
     */
    private int textheight = 30;
    /**
     * 预览字体
     */
    private int snippetFont = 0;
    /**
     * 预览字体大小
     */

    private int snippetFontSize =13;

    /**
     * 预览字体颜色
     */
    private int snippetFontColor = 0xff717f89;

    /**
     * 模板backgroundcolor
     */
    private int templateBgColor = 0xc0000000;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public int getTemplateBgColor() {
        return templateBgColor;
    }

    public void setTemplateBgColor(int templateBgColor) {
        this.templateBgColor = templateBgColor;
    }

    /**
     * Null skips parsing. An empty or malformed string throws in the constructor, is logged, and
     * leaves the fields untouched.
     */
    public void loadJsonString(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                // The fallback 14 differs from the initial 13, so a load without this key changes
                // the size to 14.
                snippetFontSize = obj.optInt("snippetfontsize", 14);
                snippetFontColor = ColorUtil.parseJsonColor(obj, "snippetfontcolor", 0xff717f89);
                // Here and on the next line the fallbacks equal the initial 160 and 30, so missing
                // keys restore those values.
                height = obj.optInt("height", 160);
                textheight = obj.optInt("textheight", 30);
                // The fallback 0xffeaeef3 is fully opaque, while the field starts at 0xc0000000,
                // which is black at alpha 0xc0, about 75% opaque. Any successful load without
                // templatebgcolor therefore replaces the translucent black with an opaque colour.
                templateBgColor = ColorUtil.parseJsonColor(obj, "templatebgcolor", 0xffeaeef3);
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
    }

    public int getTextheight() {
        return textheight;
    }

    public void setTextheight(int textheight) {
        this.textheight = textheight;
    }
}
