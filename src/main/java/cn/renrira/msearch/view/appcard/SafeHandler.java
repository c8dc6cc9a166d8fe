package cn.renrira.msearch.view.appcard;

import android.os.Handler;
import android.os.Message;

public class SafeHandler extends Handler {

    private CancelFlag mCancelFlag = null;

    /**
     * Clearing the flag lets every later message through to onMessage, including the -1 sent here.
     */
    public final void cancel() {
        mCancelFlag = null;
        super.sendEmptyMessage(-1);
    }

    @Override
    public final void handleMessage(Message msg) {

        // Messages are held back only while a flag is set and not yet cancelled
        boolean blocked = mCancelFlag != null && !mCancelFlag.cancelled;
        if (blocked)
            return;

        onMessage(msg);
    }

    public void onMessage(Message msg) {

    }
}
