/*
 * Single-method callback that is told when an operation has been cancelled.
 */
package cn.renrira.mshaking.sdk;

public interface CancelCallback {
    void onCancelled();
}
