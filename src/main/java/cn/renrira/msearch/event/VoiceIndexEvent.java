/*
 * Event with one final source string set at construction.
 */
package cn.renrira.msearch.event;

public final class VoiceIndexEvent {
	public final String src;

	public VoiceIndexEvent(String src) {
		this.src = src;
	}
}
