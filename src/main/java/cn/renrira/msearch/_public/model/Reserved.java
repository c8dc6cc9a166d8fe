/*
 * Final class with no fields or methods, so instances hold no state.
 */
package cn.renrira.msearch._public.model;

public final class Reserved
{
}
