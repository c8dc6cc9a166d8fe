package cn.renrira.msearch.view;

/**
 * 列表弹出模式的类型
 */
public enum PopupMode
{
    /**
     * In this mode PendingDismissListener clears itemViews before creating each item view.
     */
    SINGLE_POPUP,
    MULTILEVEL_POPUP,
    COLLAPSED_POPUP;
}
