/*
 * Runs QihooRecognitionService through the framework's RecognitionService.Callback, using a fake
 * microphone and a local recognition server. setUp writes qihoospeech.cfg on external storage with
 * server_url aimed at MockWebServer. feedMicrophone installs an AudioRecord source that yields a
 * loud square wave and then silence. callback wraps a dynamic-proxy listener that writes
 * readiness, results and errors into the test's fields. Each test starts listening, waits until
 * the source has handed out the requested bytes, stops listening and waits on the latch for a
 * result or an error.
 */
package com.qihoo.speechrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.AttributionSource;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.speech.IRecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class QihooRecognitionServiceTest {
    private MockWebServer server;
    /**
     * Holds the bundle passed to onResults; only read after the latch opens.
     */
    private final AtomicReference<Bundle> results = new AtomicReference<>();
    /**
     * Stays -1 unless onError fires, so -1 means no error was reported.
     */
    private final AtomicInteger error = new AtomicInteger(-1);
    /**
     * Counts down once, on whichever of onResults or onError arrives.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * volatile so a write from the listener's thread is seen by the test thread.
     */
    private volatile boolean ready;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // the SDK's own setting: server_url in qihoospeech.cfg on external storage
        File cfg = new File(Environment.getExternalStorageDirectory(), "qihoospeech.cfg");
        cfg.getParentFile().mkdirs();
        FileWriter w = new FileWriter(cfg);
        // Colons in the server URL are written as "\:"; the query "?method=vr" is appended after
        // the replace and has no colon to escape.
        w.write("server_url=" + server.url("/voice").toString().replace(":", "\\:") + "?method=vr\n");
        w.close();
    }

    @After
    public void tearDown() throws Exception {
        // The audio source is static state in ShadowAudioRecord, so clearing it keeps one test's
        // wave out of the next test.
        ShadowAudioRecord.clearSource();
        server.shutdown();
    }

    /** Feeds the microphone with a loud square wave of the given length, then silence. */
    private static void feedMicrophone(final int totalBytes, final AtomicInteger fed) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // n is capped by what remains of totalBytes; once the wave is used up, the source
                // sleeps 5 ms and returns 0, giving silence without a busy spin.
                int n = Math.min(size, totalBytes - fed.get());
                if (n <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                    return 0;
                }
                for (int i = 0; i < n; i += 2) {
                    // The sign flips every 40 bytes of stream position, i.e. every 20 samples, so
                    // at 16 kHz the wave repeats every 40 samples, 400 Hz; 8000 is 0x1F40, written
                    // as 0x40 then 0x1F, low byte first.
                    short s = ((fed.get() + i) / 40) % 2 == 0 ? (short) 8000 : (short) -8000;
                    data[offset + i] = (byte) s;
                    // Guards an odd n so the high byte is never written past the requested size.
                    if (i + 1 < n) {
                        data[offset + i + 1] = (byte) (s >> 8);
                    }
                }
                // fed counts bytes handed out; tests poll it to know when the wave has been
                // consumed.
                fed.addAndGet(n);
                return n;
            }
        });
    }

    /**
     * The Callback is constructed reflectively from the service, the proxy listener and an
     * AttributionSource carrying this process's uid and the app's package name.
     */
    private RecognitionService.Callback callback(QihooRecognitionService service) {
        IRecognitionListener listener = (IRecognitionListener) Proxy.newProxyInstance(
                IRecognitionListener.class.getClassLoader(), new Class<?>[] {IRecognitionListener.class},
                (proxy, method, args) -> {
                    // Every call returns null; calls other than the three handled ones are
                    // ignored.
                    switch (method.getName()) {
                        case "onReadyForSpeech":
                            ready = true;
                            break;
                        case "onResults":
                            results.set((Bundle) args[0]);
                            done.countDown();
                            break;
                        case "onError":
                            error.set((Integer) args[0]);
                            done.countDown();
                            break;
                        default:
                            break;
                    }
                    return null;
                });
        AttributionSource source = new AttributionSource.Builder(Process.myUid())
                .setPackageName(RuntimeEnvironment.getApplication().getPackageName()).build();
        return ReflectionHelpers.callConstructor(RecognitionService.Callback.class,
                ClassParameter.from(RecognitionService.class, service),
                ClassParameter.from(IRecognitionListener.class, listener),
                ClassParameter.from(AttributionSource.class, source));
    }

    @Test
    public void recordedSpeechIsUploadedAndRecognised() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"result\":[\"weather today\"]}"));
        // Registers the app id app42, which the upload URL must carry as appid=app42.
        QihooSpeechRecognizer.createSpeechRecognizer(RuntimeEnvironment.getApplication(), "app42", "secret");
        AtomicInteger fed = new AtomicInteger();
        // 16000 samples per second × 2 bytes = 32000 bytes.
        int bytes = 32000; // one second of 16 kHz 16-bit mono
        feedMicrophone(bytes, fed);

        QihooRecognitionService service = Robolectric.buildService(QihooRecognitionService.class).create().get();
        RecognitionService.Callback cb = callback(service);
        Intent intent = new Intent();
        intent.putExtra("qihooSpeechConfig", new QihooSpeechConfig());
        service.onStartListening(intent, cb);
        // Checked right after onStartListening returns, so onReadyForSpeech must already have
        // fired.
        assertTrue("ready for speech", ready);
        // Waits up to 400 × 10 ms = 4 s for the recorder to read the whole wave.
        for (int i = 0; i < 400 && fed.get() < bytes; i++) {
            Thread.sleep(10);
        }
        // Stopping ends the recording; the latch then opens on onResults or onError.
        service.onStopListening(cb);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(-1, error.get());
        ArrayList<String> words = results.get().getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        assertEquals("weather today", words.get(0));
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", upload.getMethod());
        assertTrue(upload.getPath().contains("appid=app42"));
        assertTrue(upload.getBodySize() > 0);
    }

    @Test
    public void serverErrorIsReported() throws Exception {
        // errno 3 with HTTP status 200 still counts as a server failure.
        server.enqueue(new MockResponse().setBody("{\"errno\":3}"));
        AtomicInteger fed = new AtomicInteger();
        // 6400 bytes are 3200 samples, 0.2 s at 16 kHz 16-bit mono.
        feedMicrophone(6400, fed);
        QihooRecognitionService service = Robolectric.buildService(QihooRecognitionService.class).create().get();
        RecognitionService.Callback cb = callback(service);
        Intent intent = new Intent();
        intent.putExtra("qihooSpeechConfig", new QihooSpeechConfig());
        service.onStartListening(intent, cb);
        for (int i = 0; i < 400 && fed.get() < 6400; i++) {
            Thread.sleep(10);
        }
        service.onStopListening(cb);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(SpeechRecognizer.ERROR_SERVER, error.get());
    }
}
