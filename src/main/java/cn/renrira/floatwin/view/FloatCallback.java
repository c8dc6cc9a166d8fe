/*
 * Empty interface that declares no methods.
 */
package cn.renrira.floatwin.view;

public interface FloatCallback {
}
