package cn.renrira.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.renrira.floatwin.adapter.SuggestionHelper;
import cn.renrira.floatwin.manager.HotwordsManager;
import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.floatwin.manager.UpdateManager;
import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.service.floatconf.FloatConfManager;

/**
 * What the push-process tests share: a local web server that every HTTP request of the push
 * process reaches (as the JVM's proxy, and as the hot words address), the process singletons
 * cleared so each test starts as a new process, and waiting for background threads.
 */
public final class PushTestRig {
    public final MockWebServer server = new MockWebServer();
    /** Requests the server got (as proxy: the full URL of each). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Body served for a request whose URL contains the key. */
    public final List<String[]> bodies = Collections.synchronizedList(new ArrayList<String[]>());
    private ProxySelector oldSelector;
    public Application app;

    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                requests.add(line);
                synchronized (bodies) {
                    for (String[] body : bodies) {
                        if (line.contains(body[0])) {
                            return new MockResponse().setBody(body[1]);
                        }
                    }
                }
                return new MockResponse().setBody("");
            }
        });
        server.start();
        oldSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(server.toProxyAddress());
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        HotwordsManager.sHotwordsApiUrl = server.url("/hotwords").toString();
        SuggestionHelper.sSugessUrl = server.url("/sug").toString() + "?word=";
        FloatConfManager.configUrl = server.url("/appConfig/").toString();
        for (Class<?> c : new Class<?>[] {MyWindowManager.class, UpdateManager.class, HotwordsManager.class,
                HttpManager.class, FloatConfManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    setStatic(c, f.getName(), null);
                }
            }
        }
        MSearchPublicContext.setApplicationContext(app);
    }

    public void tearDown() throws IOException {
        ProxySelector.setDefault(oldSelector);
        HotwordsManager.sHotwordsApiUrl = HotwordsManager.API_QIHOO_HOTWORDS_URL;
        SuggestionHelper.sSugessUrl = SuggestionHelper.API_QIHOO_SEARCH_SUGESS_URL;
        server.shutdown();
    }

    public static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds (background threads post to it), 10 s at most.
     * The looper's clock moves on with the wait, so delayed posts (Volley batches its answers) run too.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** How many requests the server got whose line contains the part; safe while the server adds more. */
    public long count(String part) {
        synchronized (requests) {
            return requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    /** Views the app added to the window manager, of the given class. */
    public <T extends View> List<T> windows(Class<T> type) {
        List<T> found = new ArrayList<T>();
        WindowManager wm = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (type.isInstance(v)) {
                found.add(type.cast(v));
            }
        }
        return found;
    }
}
