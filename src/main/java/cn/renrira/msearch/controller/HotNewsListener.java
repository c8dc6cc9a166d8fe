/*
 * Type of HotNewsCache's listener field; it declares no methods.
 */
package cn.renrira.msearch.controller;

public interface HotNewsListener {

}
