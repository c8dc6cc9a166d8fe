/*
 * Declares no methods; implementing it adds only this type.
 */
package cn.renrira.msearch.view.card;

public interface CardMarker {
}
