/*
 * Receives the confirmed texts of a multi-input dialog, one per field.
 */
package cn.renrira.msearch.view.dialog;

public interface InputConfirmCallback {
    void onConfirm(String... values);
}
