/*
 * Event with no fields; its type alone carries the back signal.
 */
package cn.renrira.msearch.event;

public final class BackEvent {
}
