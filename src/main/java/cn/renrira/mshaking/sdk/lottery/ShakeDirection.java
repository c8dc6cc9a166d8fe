package cn.renrira.mshaking.sdk.lottery;

/**
 * 手机抖动方向
 *
 */
public enum ShakeDirection {

    /**
     * Only diagonal directions exist. A shake that crosses only one axis threshold maps to no
     * value.
     */
    LEFT_TOP,       //抖动方向向左上
    LEFT_BOTTOM,    //抖动方向向左下
    RIGHT_TOP,      //抖动方向向右上
    RIGHT_BOTTOM    //抖动方向向右下

}
