/*
 * Wraps one QihooApplication reference, set once at construction, with no behavior.
 */
package cn.renrira.msearch;

final class InitOthersEvent {
	final QihooApplication application;

	InitOthersEvent(final QihooApplication application) {
		this.application = application;
	}
}
