/*
 * Exposes the Wantu card margin dimension resource id as a constant.
 */
package cn.renrira.mshaking.sdk;

public final class DimenRes {
    public static final int msearch_card_wantu_margin = R.dimen.msearch_card_wantu_margin;
}
