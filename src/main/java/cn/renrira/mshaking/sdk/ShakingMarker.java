/*
 * Declares an empty public final class with no fields or methods.
 */
package cn.renrira.mshaking.sdk;

public final class ShakingMarker {
}
