/*
 * An empty final class: it declares no constants, fields or methods.
 */
package cn.renrira.service.uisetting;

public final class UISettingConstants {
}
