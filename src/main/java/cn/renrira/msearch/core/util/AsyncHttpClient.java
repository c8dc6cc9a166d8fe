/*
 * Wraps one Apache DefaultHttpClient and sends each GET, POST or download to an AsyncHttpTask run
 * on a fixed pool of three threads shared by every instance. The constructor sets up the client
 * with pooled thread-safe connections, 15-second timeouts, HTTP/1.1, a header interceptor, a
 * response interceptor and a retry handler. Results reach the caller through the ResponseCallback,
 * except in getSync, which returns whatever its SyncHttpTask produces. All requests of one
 * instance share the same client and HttpContext.
 */
package cn.renrira.msearch.core.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

import cn.renrira.msearch.core.request.AsyncHttpTask;
import cn.renrira.msearch.core.request.QueryParams;
import cn.renrira.msearch.core.request.ResponseCallback;
import cn.renrira.msearch.core.request.RetryHandler;
import cn.renrira.msearch.core.request.SyncHttpTask;

public final class AsyncHttpClient {

	private final DefaultHttpClient client;
	private final HttpContext httpContext;
	/** 超时时间 */
	private static int timeoutMillis = 15 * 1000;
	/** 重试次数 */
	private static int retryCount = 1;
	/** 每路由允许的连接数 */
	private static int maxConnectionsPerRoute = 10;
	/** 线程池尺寸 */
	private static int poolSize = 3;
	/** 线程工厂 */
	private static final ThreadFactory threadFactory = new HttpThreadFactory();
	/** 线程池 */
	private static final Executor executor = Executors.newFixedThreadPool(poolSize, threadFactory);
	/**
	 * Each get call overwrites this field and currentTask, so both refer only to the most recent
	 * GET.
	 */
	private HttpGet request;
	final Map<String, String> headers;
	private String charset = "utf-8";
	private AsyncHttpTask<?> currentTask;

	public AsyncHttpClient() {
		this("");
	}

	public AsyncHttpClient(final String userAgent) {
		final HttpParams httpParams = new BasicHttpParams();
		// The same 15 seconds also limits how long a request waits for a connection from the pool.
		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		// The per-route limit and the total limit are both 10, so a single host can use the whole
		// pool.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		final SchemeRegistry schemeRegistry = new SchemeRegistry();		
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		final ClientConnectionManager cm =  new ThreadSafeClientConnManager(httpParams,schemeRegistry);
		// One context is reused for every request of this client. SyncBasicHttpContext
		// synchronizes access to its attributes, which matters because requests run on several
		// pool threads.
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		client = new DefaultHttpClient(cm, httpParams);
		client.addRequestInterceptor(new RequestHeaderInterceptor(this, userAgent));
		client.addResponseInterceptor(new ResponseInterceptor(this));
		client.setHttpRequestRetryHandler(new RetryHandler(retryCount));
		headers = new HashMap<String, String>();
	}

	public final void get(final String url, final ResponseCallback<?> callback) {
		 request = new HttpGet(buildUrl(url, null));
         currentTask= new AsyncHttpTask<>(client, httpContext, callback, charset);
         currentTask.executeOnExecutor(executor,request);
	}
	
	/**
	 * Posts params as a form body; runs on the shared executor and the result goes to callback.
	 */
	public final void post(final String url, final QueryParams params, final ResponseCallback<?> callback) {
		// The url is used as given and does not go through buildUrl. If params is null, the POST
		// is sent with no body.
		final HttpPost httpPost = new HttpPost(url);
		if (params != null) {
			// Params are encoded in the instance charset, which is utf-8 by default.
			final StringEntity entity = new StringEntity(params.build(), charset);
			entity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
		}
		new AsyncHttpTask<>(client, httpContext, callback, charset).executeOnExecutor(executor, httpPost);
	}

	public final Object getSync(final String url) {
		final HttpGet httpGet = new HttpGet(buildUrl(url, null));
		final SyncHttpTask task = new SyncHttpTask(client, httpContext, charset);
		// Uses the same client and context as the async calls. The Object returned is whatever
		// SyncHttpTask.execute yields.
		return task.execute(httpGet);
	}
	
    public final AsyncHttpTask<File> download(final String url, final String target, final boolean autoResume, final ResponseCallback<File> callback) {
    	HttpGet httpGet = new HttpGet(buildUrl(url, null));
        final AsyncHttpTask<File> task= new AsyncHttpTask<File>(client,
            httpContext, callback, charset);
        // The target path and the autoResume flag are passed to the task along with the request.
        // The task is returned so the caller keeps a handle to it.
        task.executeOnExecutor(executor, httpGet, target, autoResume);
        return task;
    }

	/**
	 * Every caller here passes null params, so the url comes back unchanged. With params, a url
	 * "a" and a build() of "q=1" would give "a?q=1".
	 */
	private static String buildUrl(final String url, final QueryParams params) {
		return params != null ? (url + "?" + params.build()) : url;
	}
}
