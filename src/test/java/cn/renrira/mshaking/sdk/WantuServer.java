package cn.renrira.mshaking.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import cn.renrira.mshaking.sdk.model.ShakingConstants;

/**
 * Test rig for the Wantu jobs: a local server that stands in for the picture API. It answers each
 * API action ("a=" in the query) with the JSON a test gives, serves any "*.png" path as a small
 * picture, and ShakingConstants.PRODUCTION_HOST points at it.
 */
public class WantuServer {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final String oldHost = ShakingConstants.PRODUCTION_HOST;

    public WantuServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".png")) {
                    return new MockResponse().setBody(new Buffer().write(png(Color.ORANGE)));
                }
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.contains("a=" + e.getKey() + "&")) {
                        return new MockResponse().setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ShakingConstants.PRODUCTION_HOST = server.url("/").toString() + "?";
    }

    /** Answers the API action (for example "getBobolist") with this body. */
    public WantuServer answer(String action, String json) {
        answers.put(action, json);
        return this;
    }

    /** The first request the server got for the API action, waiting up to 10 s for it. */
    public RecordedRequest request(String action) throws InterruptedException {
        RecordedRequest r;
        while ((r = server.takeRequest(10, TimeUnit.SECONDS)) != null) {
            if (r.getPath().contains("a=" + action + "&")) {
                return r;
            }
        }
        throw new AssertionError("no request for " + action);
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void close() throws IOException {
        ShakingConstants.PRODUCTION_HOST = oldHost;
        server.shutdown();
    }

    public static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (background work posts to
     * it), or fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
