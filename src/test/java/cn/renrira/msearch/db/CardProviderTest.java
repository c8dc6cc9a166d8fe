/*
 * Writes home cards through the ContentResolver to CardProvider.CONTENT_URI and reads them back.
 * Two cards are inserted and card 7 is updated in place. A query sorted by cardid still shows two
 * rows, with card 7's new json first. A delete with no selection then removes both rows.
 */
package cn.renrira.msearch.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home card cache the manifest's CardProvider keeps: one row per card id, updated in place
 * (as HomeCardManager saves fetched cards) and cleared as a whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CardProviderTest {

    private static ContentValues card(String id, String json) {
        ContentValues values = new ContentValues();
        values.put("cardid", id);
        values.put("cardmode", "1");
        values.put("datajson", json);
        values.put("updatetime", 100L);
        return values;
    }

    @Test
    public void cardsAreCachedPerIdUpdatedAndCleared() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(CardProvider.CONTENT_URI, card("7", "{\"old\":1}"));
        resolver.insert(CardProvider.CONTENT_URI, card("9", "{}"));
        // The update matches by cardid and changes exactly one row.
        assertEquals(1, resolver.update(CardProvider.CONTENT_URI, card("7", "{\"new\":2}"), "cardid=?", new String[] {"7"}));

        Cursor cursor = resolver.query(CardProvider.CONTENT_URI, new String[] {"cardid", "datajson"}, null, null, "cardid");
        // Two rows remain, so the update added no row. Sorting by cardid puts "7" before "9", so
        // the first row is the updated card.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("{\"new\":2}", cursor.getString(1));
        cursor.close();

        // A null selection clears the whole table and returns the number of rows removed.
        assertEquals(2, resolver.delete(CardProvider.CONTENT_URI, null, null));
    }
}
