/*
 * Listener told through `onThemeChanged` when the skin changes; it extends `ThemeListener`.
 */
package cn.renrira.msearch._public.theme;

/**
 * 换肤状态监听
 */
public interface IThemeListener extends ThemeListener {

    public void onThemeChanged();
}
