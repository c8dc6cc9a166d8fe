/*
 * Final, empty subclass of BaseBean that adds no fields or behavior.
 */
package cn.renrira.floatwin.view;

public final class FloatWindowView extends BaseBean
{
}
