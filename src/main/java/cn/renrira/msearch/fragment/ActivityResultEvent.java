/*
 * Packs an activity result (request code, result code and Intent) together with the fragment it
 * belongs to into one FragmentEvent.
 */
package cn.renrira.msearch.fragment;

import android.content.Intent;

public final class ActivityResultEvent extends FragmentEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;

    /**
     * The same fragment is also given to the superclass constructor.
     */
    final BaseFragment owner;

    public ActivityResultEvent(BaseFragment fragment, int requestCode, int resultCode, Intent data) {
        super(fragment);
        
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.owner = fragment;
    }
}
