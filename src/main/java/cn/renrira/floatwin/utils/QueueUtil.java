/*
 * Keeps a static FIFO of at most two push notification messages, created on first use. Adding to a
 * full queue drops the oldest, so adding A, B, then C leaves B followed by C.
 */
package cn.renrira.floatwin.utils;

import cn.renrira.floatwin.push.PushNotificationMessage;

import java.util.LinkedList;
import java.util.Queue;

public class QueueUtil {
	private static Queue<PushNotificationMessage> queue;
	private static final int QUEUE_LENTH = 2; 
	
	public static Queue<PushNotificationMessage> initQueue() {
		if(queue == null) {
			queue = new LinkedList<PushNotificationMessage>();
		}
		return queue;
	}
	public static boolean add(PushNotificationMessage m) {
		if(queue == null) {
			initQueue();
		}
		if(queue.size() >= QUEUE_LENTH) {
			queue.poll();
		}
		return queue.add(m);
	}
	/**
	 * Returns null when the queue is empty or was never created.
	 */
	public static PushNotificationMessage poll() {
		if(queue != null && queue.size() > 0) {
			return queue.poll();
		}
		return null;
	}
}
