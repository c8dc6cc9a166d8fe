/*
 * Wraps one QihooApplication reference, set once at construction, with no behavior.
 */
package cn.renrira.msearch;

final class BackgroundUpdateEvent {
	final QihooApplication application;

	BackgroundUpdateEvent(
			final QihooApplication application) {
		this.application = application;
	}
}
