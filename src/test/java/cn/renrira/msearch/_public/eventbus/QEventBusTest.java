/*
 * Drives a QEventBus, one per test under its own name, with a Subscriber that records each onEvent
 * call as a string in got and the thread of onEventMainThread in mainThreadCall. The tests cover
 * delivery by event class and superclass, the end of delivery after unregister, the hop from a
 * background thread to the main looper, and the replay of a sticky event to a later subscriber.
 */
package cn.renrira.msearch._public.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Gen B screens talk through QEventBus: an event reaches each registered method that takes its
 * class or a supertype, on the thread its name asks for, and no longer after unregister.
 */
@RunWith(RobolectricTestRunner.class)
public class QEventBusTest {

    public static class BaseEvent {
    }

    public static class SearchEvent extends BaseEvent {
        final String query;

        SearchEvent(String query) {
            this.query = query;
        }
    }

    public static class Subscriber {
        final List<String> got = new ArrayList<String>();
        /**
         * volatile so a write made while delivering on one thread is seen by the test thread that
         * asserts on it.
         */
        volatile Thread mainThreadCall;

        public void onEvent(SearchEvent event) {
            got.add("search:" + event.query);
        }

        /**
         * Also receives every SearchEvent, since BaseEvent is its supertype.
         */
        public void onEvent(BaseEvent event) {
            got.add("base");
        }

        public void onEventMainThread(SearchEvent event) {
            mainThreadCall = Thread.currentThread();
        }
    }

    @Test
    public void anEventReachesItsClassAndSuperclassUntilUnregistered() {
        QEventBus bus = QEventBus.getEventBus("test-delivery");
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);

        bus.post(new SearchEvent("weather"));
        bus.post(new BaseEvent());
        assertTrue(subscriber.got.contains("search:weather"));
        // Three entries: the SearchEvent reaches onEvent(SearchEvent) and onEvent(BaseEvent),
        // giving "search:weather" and "base", and the BaseEvent reaches only onEvent(BaseEvent).
        // onEventMainThread writes only mainThreadCall, not got.
        assertEquals(3, subscriber.got.size());
        // The looper is not idled, so this holds only because a post made on the main thread calls
        // the main-thread method directly.
        assertEquals(Looper.getMainLooper().getThread(), subscriber.mainThreadCall);

        bus.unregister(subscriber);
        bus.post(new SearchEvent("again"));
        // Still three after unregister, so neither onEvent method got the "again" event.
        assertEquals(3, subscriber.got.size());
    }

    @Test
    public void aMainThreadMethodPostedFromABackgroundThreadRunsOnTheMainThread() throws Exception {
        final QEventBus bus = QEventBus.getEventBus("test-main-thread");
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(new SearchEvent("news"));
            }
        });
        poster.start();
        poster.join();
        // The poster thread has finished yet the method has not run, so the delivery was queued on
        // the main looper instead of running on the poster thread.
        assertEquals(null, subscriber.mainThreadCall);

        // Idling runs the queued delivery, which now runs on the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), subscriber.mainThreadCall);
    }

    @Test
    public void aStickyEventReachesALaterSubscriber() {
        QEventBus bus = QEventBus.getEventBus("test-sticky");
        bus.postSticky(new SearchEvent("movie"));
        Subscriber subscriber = new Subscriber();
        // registerSticky, not register, makes the earlier postSticky event reach this subscriber
        // at registration.
        bus.registerSticky(subscriber);
        assertTrue(subscriber.got.contains("search:movie"));
    }
}
