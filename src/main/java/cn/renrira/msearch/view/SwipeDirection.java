/*
 * Directions a swipe may take: both, start only or end only.
 */
package cn.renrira.msearch.view;

/**
 * 标识允许滑动的方向（SwipeDirection）。
 */
public enum SwipeDirection
{

    /** 表示可以左右滑动swipe */
    BOTH,
    START,
    END;

}
