/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package cn.renrira.msearch.view.card;

public final class EmptyCardEvent {
}
