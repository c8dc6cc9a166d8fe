/*
 * Receives the outcome of a short URL request: either the shortened URL or a failure.
 */
package cn.renrira.msearch.view.dialog;

public interface ShareCallback {
    void onUrlReady(String shortUrl);

    void onFailure();
}
