/*
 * Registers an sms provider backed by an in-memory SQLite table and checks the rows SmsQuery
 * returns for a search text. The provider passes projection, selection, arguments and sort order
 * straight to the table, so the results show exactly the query SmsQuery builds. Three messages are
 * loaded before each test: two mention balance, and one comes from an address starting 1380.
 */
package cn.renrira.msearch.core.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.renrira.msearch.core.query.bean.SmsBean;

/** J9 local search of SMS: the query SmsQuery sends to the sms provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsQueryTest {

    /** An sms provider over an in-memory table, answering queries as the system one does. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Created in onCreate, so each provider instance starts with an empty table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as this instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, date integer, address text, person text, body text)");
            return true;
        }
        /**
         * Ignores the uri and hands the caller's projection, selection, arguments and order to the
         * sms table, with no grouping.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("sms", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    SmsProvider provider;

    @Before
    public void setUp() {
        provider = Robolectric.buildContentProvider(SmsProvider.class).create("sms").get();
        add(1, 100, "10086", "balance is low");
        add(2, 300, "13800000000", "dinner at seven");
        add(3, 200, "95588", "your balance changed");
    }

    private void add(long id, long date, String address, String body) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("date", date);
        v.put("address", address);
        v.put("body", body);
        provider.insert(Uri.parse("content://sms"), v);
    }

    @Test
    public void matchesBodyOrAddressNewestFirst() {
        // The bodies of ids 1 and 3 contain balance. Id 3 (date 200) comes before id 1 (date 100),
        // so results are ordered newest first.
        List<SmsBean> found = SmsQuery.queryForSms(RuntimeEnvironment.getApplication(), "balance");
        assertEquals(2, found.size());
        assertEquals("95588", found.get(0).address);
        assertEquals(1L, found.get(1)._id);

        // 1380 appears only in the address 13800000000, so the address is searched as well as the
        // body.
        found = SmsQuery.queryForSms(RuntimeEnvironment.getApplication(), "1380");
        assertEquals(1, found.size());
        assertEquals("dinner at seven", found.get(0).body);
    }

    @Test
    public void emptyInputQueriesNothing() {
        // An empty search returns an empty list rather than every message.
        assertTrue(SmsQuery.queryForSms(RuntimeEnvironment.getApplication(), "").isEmpty());
    }
}
