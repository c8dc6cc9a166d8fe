package cn.renrira.msearch._public.theme;

/**
 * 主題監聽器，由ThemeManager登記
 */
public interface ThemeListener 
{
}
