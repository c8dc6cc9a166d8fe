/*
 * Queue contract built on Collection, with insert, remove and inspect methods.
 */
package cn.renrira.msearch.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E>{
	boolean add(E o);
	boolean offer(E o);
	E remove()			;
	E poll()				;
	E element()			;
	E peek()	;
}
