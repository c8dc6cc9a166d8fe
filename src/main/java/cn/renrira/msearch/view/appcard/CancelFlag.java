/*
 * Holds one cancelled flag, false when created, which SafeHandler reads.
 */
package cn.renrira.msearch.view.appcard;

public final class CancelFlag {

    boolean cancelled = false;

    public CancelFlag() {

    }

}
