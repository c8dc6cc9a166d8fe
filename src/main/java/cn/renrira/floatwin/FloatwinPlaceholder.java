/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.renrira.floatwin;

public final class FloatwinPlaceholder
{
}
