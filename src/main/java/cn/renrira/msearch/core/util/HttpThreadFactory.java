/*
 * Names each new thread "FinalHttp #n", where n comes from an atomic counter starting at 1, so
 * concurrent calls get distinct numbers. Each thread runs one step below normal priority.
 */
package cn.renrira.msearch.core.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpThreadFactory implements ThreadFactory {
	private final AtomicInteger counter=new AtomicInteger(1);
	@Override
	public final Thread newThread(final Runnable runnable) {
		final Thread thread = new Thread(runnable, "FinalHttp #" + counter.getAndIncrement());
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}

}
