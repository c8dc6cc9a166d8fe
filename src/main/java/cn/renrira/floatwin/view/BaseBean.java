/*
 * Empty abstract supertype shared by the text beans in this package.
 */
package cn.renrira.floatwin.view;

public abstract class BaseBean {

}
