/*
 * Runs BrowserActivity's result screen under Robolectric, mostly through SearchBrowserView and the
 * UI manager. startWithQuery, public so other tests can use it, starts the activity with query and
 * src extras the way an outside search arrives, then drains the main looper. lastUrl reads what a
 * channel fragment's WebView was last asked to load. The tests switch channel tabs in
 * custom_gridview, tap the result bar, feed page events straight into the WebView's clients, and
 * press BACK through back. One test draws the whole window before and after a search and back, to
 * prove the home page returns pixel for pixel.
 */
package cn.renrira.msearch.view.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.renrira.msearch.R;
import cn.renrira.msearch.Screen;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.SpeechActivity;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.view.card.CardMainHeaderTest;
import cn.renrira.msearch.view.card.SearchFloatCard;
import cn.renrira.msearch.view.webview.BrowserWebView;

/** J10: a query given to the main screen shows the result page; a channel tab runs it in that channel. */
@RunWith(RobolectricTestRunner.class)
public class SearchBrowserViewTest {

    /**
     * Robolectric's WebView shadow records the last URL given to loadUrl, so this shows which
     * channel address a fragment asked for, with no network involved.
     */
    private static String lastUrl(SearchTypeFragment fragment) {
        return shadowOf(fragment.getBrowserWebview().getWebview()).getLastLoadedUrl();
    }

    /** Starts the main screen with a query, as a search from outside the app does. */
    public static BrowserActivity startWithQuery() {
        // query and src are the extras an outside search sets; src reappears as the src parameter
        // of the result URL, as queryShowsResultsAndTabSwitchesChannel expects.
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the result page has its first URL when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aNewsSearchSendsTheWholeQueryEncoded() {
        // The query mixes &, a space and letters so that encoding shows: the expected q=a%26b+c
        // means & became %26, the space became +, and nothing after & was cut off.
        Intent intent = new Intent().putExtra("query", "a&b c").putExtra("src", "test");
        Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SearchBrowserView view = BrowserActivity.getUiManager().getSearchBrowserView();
        ((GridView) view.findViewById(R.id.custom_gridview)).performItemClick(null, 1, 1);
        // Grid position 1 is the News channel, as the next test also shows; idling lets the switch
        // load its URL.
        shadowOf(Looper.getMainLooper()).idle();
        String url = lastUrl(view.getContentLayout().getCurrentFragment());
        assertTrue(url, url.startsWith("http://m.news.so.com/ns?q=a%26b+c&"));
    }

    @Test
    public void queryShowsResultsAndTabSwitchesChannel() {
        startWithQuery();
        SearchBrowserView view = BrowserActivity.getUiManager().getSearchBrowserView();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("robolectric", view.getQuery());
        SearchTypeFragment current = view.getContentLayout().getCurrentFragment();
        assertEquals(SearchType.WebPage, current.getSearchType());
        // The web channel's URL puts q first, followed by src taken from the intent, here test.
        assertTrue(lastUrl(current), lastUrl(current).startsWith("http://m.so.com/s?q=robolectric&src=test"));

        GridView tabs = (GridView) view.findViewById(R.id.custom_gridview);
        // Clicking grid item 1 switches to the News channel, whose fragment loads from
        // m.news.so.com.
        tabs.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        current = view.getContentLayout().getCurrentFragment();
        assertEquals(SearchType.News, current.getSearchType());
        assertTrue(lastUrl(current), lastUrl(current).startsWith("http://m.news.so.com/ns?q=robolectric"));
    }

    @Test
    public void resultBarReturnsToSearchPageAndVoiceStartsSpeech() {
        BrowserActivity activity = startWithQuery();
        SearchBrowserView view = BrowserActivity.getUiManager().getSearchBrowserView();
        QihooSearchView bar = (QihooSearchView) view.findViewById(R.id.search_result_bar);

        // The voice button starts SpeechActivity with the result bar's own src value, not the src
        // the query arrived with.
        bar.getVoiceImageView().performClick();
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
        assertEquals("msearch_app_result_voice", speech.getStringExtra("src"));

        // A single ACTION_DOWN at (1,1) on the edit box is enough to open the search card, which
        // then carries the current query.
        long now = SystemClock.uptimeMillis();
        bar.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        SearchFloatCard card = (SearchFloatCard) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
        assertTrue(card.isShowing());
        assertEquals("robolectric", card.getQuery());
    }

    @Test
    public void resultPageStartsAndFinishesLoadingAndShowsItsErrorPage() {
        startWithQuery();
        SearchBrowserView view = BrowserActivity.getUiManager().getSearchBrowserView();
        BrowserWebView page = view.getContentLayout().getCurrentFragment().getBrowserWebview();
        WebView web = page.getWebview();
        // The test fires the WebViewClient callbacks itself, since Robolectric's WebView fires
        // none, using the URL the page last loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, page.getLoadingView().getVisibility());
        assertFalse(page.IsErrorShow());
        // Progress 100 and then onPageFinished are both sent, in that order as a real load would,
        // before the loading view is expected to be gone.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.getLoadingView().getVisibility());

        ((GridView) view.findViewById(R.id.custom_gridview)).performItemClick(null, 0, 0);
        // After tab 0 is reselected, a host-lookup error must show the page's error view with a
        // visible Retry button.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup", url);
        assertTrue(page.IsErrorShow());
        Button retry = (Button) page.findViewById(R.id.btn_refresh);
        assertTrue(retry.isShown());
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        // After Retry, the test replays onPageStarted itself, and a new start must clear the error
        // view.
        client.onPageStarted(web, url, null);
        assertFalse(page.IsErrorShow());
    }

    /** BACK from an address opened over a result tab shows that tab again, with its channels and results. */
    @Test
    public void backFromAnAddressRestoresTheResultTab() {
        BrowserActivity activity = startWithQuery();
        SearchBrowserView view = BrowserActivity.getUiManager().getSearchBrowserView();
        QihooSearchView bar = (QihooSearchView) view.findViewById(R.id.search_result_bar);
        SearchFloatCard card = (SearchFloatCard) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
        // Tapping the result bar opens the search card; submitting example.com there opens an
        // address rather than a query, which hides the channel indicator.
        Screen.tap(bar.getEditText());
        card.getSearchView().setText("example.com");
        Screen.tap(card.getSearchView().findViewById(R.id.search_view_btn));
        assertEquals(View.GONE, view.findViewById(R.id.custom_indicator).getVisibility());

        // After BACK the indicator returns, and the current fragment is again the web channel on
        // the original query.
        back(activity);
        assertEquals(View.VISIBLE, view.findViewById(R.id.custom_indicator).getVisibility());
        SearchTypeFragment current = view.getContentLayout().getCurrentFragment();
        assertEquals(SearchType.WebPage, current.getSearchType());
        assertTrue(lastUrl(current), lastUrl(current).startsWith("http://m.so.com/s?q=robolectric"));
    }

    /**
     * Draws the view tree into an ARGB_8888 bitmap of its current size; the root must already be
     * laid out, since createBitmap throws on zero width or height, and the caller runs under
     * NATIVE graphics so the pixels are really drawn.
     */
    private static Bitmap draw(View root) {
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }

    private static void back(BrowserActivity activity) {
        // BACK goes straight to onKeyDown, and idling for one second also runs work posted with
        // delays up to that long.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * J7, J10: the search page, opened from the result bar, takes the taps over the result page;
     * BACK from the results shows the home page just as it was at the start.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchAndHomePagesCoverTheResultPage() {
        // The home snapshot is taken before any search, for the pixel comparison at the end.
        BrowserActivity activity = CardMainHeaderTest.startHome();
        View root = activity.getWindow().getDecorView();
        Bitmap home = draw(root);
        SearchFloatCard card = (SearchFloatCard) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
        Screen.tap(activity.findViewById(R.id.card_main_header_edit));
        card.getSearchView().setText("fjord ferry");
        Screen.tap(card.getSearchView().findViewById(R.id.search_view_btn));
        QihooSearchView bar = (QihooSearchView) BrowserActivity.getUiManager().getSearchBrowserView()
                .findViewById(R.id.search_result_bar);
        assertFalse(card.isShowing());
        assertEquals("fjord ferry", bar.getText());

        Screen.tap(bar.getEditText());
        assertTrue(card.isShowing());
        assertEquals("fjord ferry", card.getQuery());
        // Clearing the card's box must leave the result bar's text alone, because the two hold the
        // query separately.
        Screen.tap(card.getSearchView().findViewById(R.id.search_view_clean));
        assertEquals("", card.getQuery());
        assertEquals("fjord ferry", bar.getText());

        // The first BACK only closes the search card over the results; the second leaves the
        // results for the home page.
        back(activity);
        assertFalse(card.isShowing());
        back(activity);
        assertTrue(card.isShowing());
        // sameAs compares size and every pixel, so the home page must look exactly as it did at
        // the start.
        assertTrue(draw(root).sameAs(home));
        Screen.tap(bar.getEditText());
        // Tapping the result bar now opens the card in its home state.
        assertTrue(card.isHome());
    }
}
