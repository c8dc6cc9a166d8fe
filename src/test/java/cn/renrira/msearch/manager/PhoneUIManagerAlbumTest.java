/*
 * Runs the album flow through BrowserActivity. A local broadcast makes it start a pick, the test
 * answers with a content URI served by the Gallery provider, and the resulting player intent must
 * carry a copy of the picked file. photoPath is static because Robolectric builds the provider
 * itself, so the test and the provider share the path through that field.
 */
package cn.renrira.msearch.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.mshaking.sdk.ShakingLocalActivity;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

/** J17: "open album" picks a photo, which is copied and opened in the Wantu local player. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUIManagerAlbumTest {
    /**
     * Set before the provider is first queried; every query answers with it.
     */
    static String photoPath;

    /** A gallery answering the picked item's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and all filters, and returns one row whose "_data" column holds the file
         * path, as the media store does.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {photoPath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedPhotoOpensInWantu() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // A 4-byte file lets the copy be checked by its length.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3, 4});
        out.close();
        photoPath = photo.getAbsolutePath();
        // The authority matches the URI given back as the pick result below.
        Robolectric.buildContentProvider(Gallery.class).create("org.example.gallery");

        // The request code travels in an extra, and the pick must come back with the same 33333.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("msearch_action_start_open_album").putExtra("extra_open_album_request_code", 33333));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(33333, pick.requestCode);

        // The result goes back to the activity's onActivityResult with RESULT_OK and the gallery
        // URI, which the provider resolves to photoPath.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://org.example.gallery/images/1")));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShakingLocalActivity.class.getName(), player.getComponent().getClassName());
        // Two things are checked here: the delete flag is 1, and the single image entry points at
        // a copy that exists, with the original's 4 bytes.
        assertEquals(1, player.getIntExtra("delete", 0));
        ArrayList<LocalBoboImage> images = (ArrayList<LocalBoboImage>) player.getSerializableExtra("images");
        assertEquals(1, images.size());
        File copy = new File(images.get(0).path);
        assertTrue(copy.getPath(), copy.exists());
        assertEquals(4, copy.length());
    }
}
