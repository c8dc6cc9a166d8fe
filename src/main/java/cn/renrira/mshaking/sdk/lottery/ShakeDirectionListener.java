/*
 * Callback that receives each diagonal shake direction the detector classifies.
 */
package cn.renrira.mshaking.sdk.lottery;

public interface ShakeDirectionListener {

    void onDirection(ShakeDirection direction);

}
