/*
 * Checks that binding ShakingService and calling findPics over its IShaking binder produces
 * exactly one local broadcast carrying the image-search URL and search type. A receiver is
 * registered with LocalBroadcastManager before the call. The binder comes straight from onBind of
 * a service built by Robolectric. The main looper is drained so the broadcast is delivered before
 * the assertions.
 */
package cn.renrira.mshaking.sdk.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearchpublic.constant.BroadCastConstant;

/**
 * J68 ShakingService: a client binds it and calls IShaking.findPics; the service sends the local
 * broadcast that makes the main app load the online image search.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakingServiceTest {

    @Test
    public void findPicsThroughTheBinderSendsTheImageSearchBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Filled by the receiver on the main thread; it is final so the anonymous receiver can
        // reach it.
        final List<Intent> got = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(BroadCastConstant.ACTION_START_LOAD_URL));

        Intent bind = new Intent(app, ShakingService.class);
        // onBind is called directly on the created service instead of going through bindService,
        // so no ServiceConnection is needed; the same intent both builds and binds the service.
        IBinder binder = Robolectric.buildService(ShakingService.class, bind).create().get().onBind(bind);
        IShaking shaking = IShaking.Stub.asInterface(binder);
        assertNotNull(shaking);
        shaking.findPics();
        // LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so without
        // idling the list would still be empty here.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one: a second delivery would mean findPics broadcast more than once.
        assertEquals(1, got.size());
        assertEquals("http://m.gallery.example/?src=mso_app_card", got.get(0).getStringExtra(BroadCastConstant.EXTRA_LOAD_URL));
        assertEquals("Image", got.get(0).getStringExtra(BroadCastConstant.EXTRA_SEARCH_TYPE));
    }
}
