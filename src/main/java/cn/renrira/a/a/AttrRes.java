/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.renrira.a.a;

public final class AttrRes {
}
