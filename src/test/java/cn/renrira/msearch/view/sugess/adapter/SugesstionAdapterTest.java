/*
 * Checks what the suggestion list under the search card shows and what tapping its rows does.
 * setUp points the suggestion address at a fresh MockWebServer and clears the cached app list, and
 * tearDown restores the address. Each test queues the server's answer and prepares local data,
 * such as an installed app, a query in history, or contact and SMS providers. It then starts
 * BrowserActivity, types into the card's box, and uses waitForRows to poll until a row of the
 * awaited kind appears. Row positions and the title row above each group are asserted, and taps
 * are judged by the intents the activity starts.
 */
package cn.renrira.msearch.view.sugess.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;

import cn.renrira.floatwin.view.RelateSugessItem;
import cn.renrira.floatwin.view.TitleSugessItem;
import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.core.query.SmsQueryTest;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.sugess.ContactSugessItem;
import cn.renrira.msearch.view.sugess.SmsSugessItem;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.view.card.SearchFloatCard;
import cn.renrira.msearch.view.sugess.AppSugessItem;
import cn.renrira.msearch.view.sugess.CleanHistoryItem;
import cn.renrira.msearch.view.sugess.HistorySugessItem;

/** J9: typing in the home search box lists web suggestions and matching installed apps; typed queries form a history that can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SugesstionAdapterTest {
    /**
     * Package that installApp registers; the app-row tap is checked against it.
     */
    private static final String PKG = "org.example.robotapp";
    private MockWebServer server;
    private String savedUrl;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The installed-app list is cached for the process; start each test from a fresh scan.
        PackageQuery.setAllApps(null);
        // The suggestion address is a process-wide static, so it is saved here and restored in
        // tearDown. The typed word is appended after ?word=, giving for example
        // /suggest/word?word=robo.
        savedUrl = UrlConfig.API_QIHOO_SEARCH_SUGESS_URL;
        UrlConfig.API_QIHOO_SEARCH_SUGESS_URL = server.url("/suggest/word").toString() + "?word=";
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.API_QIHOO_SEARCH_SUGESS_URL = savedUrl;
        server.shutdown();
    }

    /**
     * The search card is the first child of main_container; the test must have set activity before
     * calling this.
     */
    private SearchFloatCard card() {
        return (SearchFloatCard) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
    }

    /** Waits until the suggestion list holds a row of the given kind, running the main looper meanwhile. */
    private List<Object> waitForRows(ListView list, Class<?> kind) {
        // Polls for up to ten seconds because suggestions arrive after a server round trip; each
        // pass idles the main looper so posted adapter updates land, then snapshots every row.
        long end = System.currentTimeMillis() + 10000;
        List<Object> rows = new ArrayList<Object>();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The snapshot is rebuilt on every pass because the adapter can change between idles;
            // the last one goes into the failure message.
            rows.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(list.getAdapter().getItem(i));
            }
            for (Object row : rows) {
                if (kind.isInstance(row)) {
                    return rows;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to the failure below.
                break;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + kind.getSimpleName() + " row in " + rows);
    }

    private void installApp(String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // nonLocalizedLabel gives the app a label without any resources, and this string is what
        // the app row must show as appName.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The Main component gets a MAIN and LAUNCHER filter so that a query for launchable
        // activities finds the app.
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void typingListsWebSuggestionsAndLocalApps() throws Exception {
        // The word list comes wrapped in suggest_so(...); its two words are expected as the first
        // two rows.
        server.enqueue(new MockResponse().setBody("suggest_so({\"word\":[\"robot\",\"robolectric\"]});"));
        // Installed before the activity starts, because the app list is scanned and then cached
        // for the process.
        installApp("robotapp");
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        card().getSearchView().getEditText().setText("robo");
        // Typing robo must send exactly this request, with the text placed after ?word=.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/suggest/word?word=robo", request.getPath());
        ListView list = (ListView) card().findViewById(R.id.sugesstion_listview);
        // Expected order is the two web words, a title row with the application label, then the
        // app row; the wait targets the app row, the last of these.
        List<Object> rows = waitForRows(list, AppSugessItem.class);
        assertEquals("robot", ((RelateSugessItem) rows.get(0)).titleString);
        assertEquals("robolectric", ((RelateSugessItem) rows.get(1)).titleString);
        assertEquals(activity.getString(R.string.msearch_widget_application), ((TitleSugessItem) rows.get(2)).mText);
        assertEquals("robotapp", ((AppSugessItem) rows.get(3)).mAppBean.appName);

        // Tapping the app row launches it; tapping a suggestion searches it.
        list.getAdapter().getView(3, null, list).performClick();
        // The app row starts an intent into PKG; only the package is checked, not the class.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(PKG, launched.getComponent().getPackageName());
        // Row 1 holds robolectric, and tapping it must make that the result view's query.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("robolectric", BrowserActivity.getUiManager().getSearchBrowserView().getQuery());
    }

    @Test
    public void emptyBoxShowsHistoryWhichCanBeCleared() {
        // A 500 is queued so any suggestion fetch during this test gets no words.
        server.enqueue(new MockResponse().setResponseCode(500));
        // Starting with a query stores hello world in the search history.
        Intent intent = new Intent().putExtra("query", "hello world").putExtra("src", "test");
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Back to the search page from the result bar, with the box emptied.
        BrowserActivity.getUiManager().showSearchPage(false, "");
        // The text goes to x and then back to empty, so the box sees an edit that ends in an empty
        // string.
        card().getSearchView().getEditText().setText("x");
        card().getSearchView().getEditText().setText("");
        ListView list = (ListView) card().findViewById(R.id.sugesstion_listview);
        List<Object> rows = waitForRows(list, HistorySugessItem.class);
        // The history group is a title first, the stored query next, and a clean-history row last.
        assertEquals(activity.getString(R.string.history), ((TitleSugessItem) rows.get(0)).mText);
        assertEquals("hello world", ((HistorySugessItem) rows.get(1)).titleString);
        int last = rows.size() - 1;
        assertTrue(rows.get(last) instanceof CleanHistoryItem);

        // The clean row's view is built from the adapter, its clean text is tapped, and the
        // confirm dialog's ensure button is pressed; after idling, the history table must read
        // empty.
        View clean = list.getAdapter().getView(last, null, list);
        clean.findViewById(R.id.sugess_clean_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BrowserActivity.getUiManager().getSearchHistoryDBHelper().getQueryAppInputHistoryLimit().isEmpty());
    }

    /** A phone book over an in-memory table, answering the phone-number queries as the system one does. */
    public static class Contacts extends ContentProvider {
        /**
         * Created in onCreate and kept for the provider's lifetime.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path creates an in-memory database that exists only while it is open.
            db = SQLiteDatabase.create(null);
            // The columns follow the system phone table, where data1 holds the number, so the
            // app's contact query can run unchanged.
            db.execSQL("create table phones (_id integer primary key, contact_id integer, display_name text, data1 text, photo_id integer, sort_key text)");
            // A single contact, robin with contact id 7 and number 13800000000, which the call and
            // view assertions below expect.
            db.execSQL("insert into phones values (1, 7, 'robin', '13800000000', 0, 'robin')");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri and sort order are ignored: every query reads the phones table with the
            // caller's projection, selection and arguments.
            return db.query("phones", projection, selection, args, null, null, null);
        }
        /**
         * Writes are not used by these tests and do nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactAndSmsRowsCallAndText() throws Exception {
        // An empty word list keeps web rows out of the list.
        server.enqueue(new MockResponse().setBody("suggest_so({\"word\":[]});"));
        // Registered under the com.android.contacts authority so contact queries reach it; the SMS
        // provider from SmsQueryTest goes under sms.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        SmsQueryTest.SmsProvider sms = Robolectric.buildContentProvider(SmsQueryTest.SmsProvider.class).create("sms").get();
        ContentValues message = new ContentValues();
        message.put("_id", 1);
        message.put("date", 100);
        message.put("address", "10086");
        message.put("body", "robin called you");
        // One message from 10086 whose body contains robin, so typing robin matches it.
        sms.insert(Uri.parse("content://sms"), message);
        // SMS search is a setting and is switched on before the activity starts.
        Config.setSearchLocalSms(true);
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        card().getSearchView().getEditText().setText("robin");
        ListView list = (ListView) card().findViewById(R.id.sugesstion_listview);
        List<Object> rows = waitForRows(list, SmsSugessItem.class);
        int contact = -1;
        int text = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ContactSugessItem) contact = i;
            if (rows.get(i) instanceof SmsSugessItem) text = i;
        }
        // contact > 0 also guarantees a row above it, which must be the contact title.
        assertTrue("no contact row in " + rows, contact > 0);
        assertEquals(activity.getString(R.string.msearch_contact), ((TitleSugessItem) rows.get(contact - 1)).mText);

        // The icon on the contact row places a call to the number, while tapping the row itself
        // opens contact 7.
        list.getAdapter().getView(contact, null, list).findViewById(R.id.sugesstion_local_icon).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13800000000"), call.getData());
        list.getAdapter().getView(contact, null, list).performClick();
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), shadowOf(activity).getNextStartedActivity().getData());

        // Tapping the SMS row writes back to the sender through ACTION_SENDTO with an smsto:
        // address.
        list.getAdapter().getView(text, null, list).performClick();
        Intent sendTo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals(Uri.parse("smsto:10086"), sendTo.getData());
    }
}
