/*
 * Constants for ringtone handling: an interval and three distinct ring type codes.
 */
package cn.renrira.msearch.constant;

/**铃声常量定义
 * 
 *
 */
public class RingConstant {

    public static final int INTERVAL = 500;

    public static final int RING_TYPE_RINGTONE = 101;

    public static final int RING_TYPE_ALARM = 102;

    public static final int RING_TYPE_NOTIFICATION = 103;
}
