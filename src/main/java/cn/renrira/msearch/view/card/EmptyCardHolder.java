/*
 * Declares no members, so an instance carries only its type.
 */
package cn.renrira.msearch.view.card;

public final class EmptyCardHolder {
}
