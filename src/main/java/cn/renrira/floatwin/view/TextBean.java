/*
 * Holds one public text value, set by the constructor.
 */
package cn.renrira.floatwin.view;

/**
 * 文字bean
 */
public final class TextBean extends BaseBean {

    public String text;

    public TextBean(String text) {
        this.text = text;
    }
}
