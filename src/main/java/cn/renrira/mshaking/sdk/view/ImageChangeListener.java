/*
 * Declares a listener type with no methods, held by ScaleImageView.
 */
package cn.renrira.mshaking.sdk.view;

public interface ImageChangeListener {
}
