/*
 * Event with no fields; its type alone marks a close-tab request.
 */
package cn.renrira.msearch.event;

public final class CloseTabEvent {
}
