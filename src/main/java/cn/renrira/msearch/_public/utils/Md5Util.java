package cn.renrira.msearch._public.utils;

/**
 * MD5 of a string's UTF-8 bytes as lowercase hex, by the plugin wrapper's Md5Util.
 */
public final class Md5Util {

    public static String md5LowerCase(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        return cn.renrira.msearch.plugin.wrapper.Md5Util.toMd5Hex(bytes).toLowerCase();
    }
}
