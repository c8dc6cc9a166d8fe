/*
 * Single-method contract through which an object answers whether it may be dismissed.
 */
package cn.renrira.msearch.view;

public interface Dismissable
{
    boolean canDismiss();
}
