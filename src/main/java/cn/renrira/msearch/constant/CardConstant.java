package cn.renrira.msearch.constant;

/**常量
 * 
 *
 */
public class CardConstant {

    /** "no_card"的SharedPreference */
    public static final String PREF_KEY_NO_CARD = "no_card";
}
