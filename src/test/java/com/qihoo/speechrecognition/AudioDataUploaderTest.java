/*
 * Feeds audio blocks straight into AudioDataUploader and records what its listener receives. The
 * recognition server address is read from qihoospeech.cfg on external storage. setUp writes that
 * file pointing at a local MockWebServer, builds the uploader with a listener that queues either
 * the result list or the error code, and starts one request. Each sendLastBlock call then submits
 * a block and waits for the next event.
 */
package com.qihoo.speechrecognition;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Environment;
import android.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileWriter;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J29 voice search, server answers (QihooRecognitionServiceTest has the whole upload): the
 * recognition server named by server_url in qihoospeech.cfg (here a local server) answering with no
 * candidate or an HTTP error, and silence, each become their recognizer error.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDataUploaderTest {

    private MockWebServer server;
    /**
     * Capacity 4 is enough: each sendLastBlock takes one event off before the next is produced,
     * and add would throw only on a full queue.
     */
    private final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(4);
    private AudioDataUploader uploader;
    /**
     * A single request id is used for all three blocks, started once in setUp.
     */
    private final UUID request = UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        File cfg = new File(Environment.getExternalStorageDirectory(), "qihoospeech.cfg");
        // mkdirs makes sure the external storage directory exists before FileWriter opens the
        // file.
        cfg.getParentFile().mkdirs();
        FileWriter w = new FileWriter(cfg);
        w.write("server_url=" + server.url("/voice?method=vr&nocheckmd5=1") + "\n");
        w.close();
        uploader = new AudioDataUploader(RuntimeEnvironment.getApplication(),
                new RecognitionServiceListener(null) {
                    @Override
                    public void onResults(UUID reqId, Bundle results) {
                        events.add(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
                    }

                    @Override
                    public void onError(UUID reqId, int error) {
                        events.add(error);
                    }
                });
        uploader.startNewRequest(request, new QihooSpeechConfig());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sends a zero-filled block of the given length with -1 as the last argument, then waits up to
     * 10 s for one event; poll returns null on timeout, which fails the equality check.
     */
    private Object sendLastBlock(int length) throws Exception {
        uploader.bufferReceived(new byte[length], length, -1);
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void noCandidateAnHttpErrorOrSilenceBecomeErrors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"result\":[]}"));
        // An empty result list with errno 0 becomes ERROR_NO_MATCH.
        assertEquals(SpeechRecognizer.ERROR_NO_MATCH, sendLastBlock(100));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(SpeechRecognizer.ERROR_SERVER, sendLastBlock(100));
        // A zero-length block yields ERROR_SPEECH_TIMEOUT without any server response being
        // enqueued.
        assertEquals(SpeechRecognizer.ERROR_SPEECH_TIMEOUT, sendLastBlock(0));
    }
}
