/*
 * Capturer of Bobo lists built on AbsCapturer. Both background hooks return null without reporting
 * to the callback, and getBobos hands back the bobos field.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;

import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.Vector;

public class AlbumCapturer extends AbsCapturer<Vector<Bobo>> {
    private Vector<Bobo> bobos = null;

    public AlbumCapturer(Context context) {
        super(context);
    }

    @Override
    protected Vector<Bobo> refreshInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
        return null;
    }

    @Override
    protected Vector<Bobo> loadMoreInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
        return null;
    }

    public Vector<Bobo> getBobos() {
        return bobos;
    }
}
