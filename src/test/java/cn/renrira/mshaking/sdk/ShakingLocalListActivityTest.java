/*
 * Tests the list of saved pictures. savedPicture writes a PNG into the app's files folder and
 * inserts a LocalBoboImage row for it, keeping the id the database returns. rows() keeps only list
 * children tagged with the activity's ViewHolder. One test saves two pictures, opens one and
 * deletes the other; the other test checks the empty state and that delete mode is refused.
 * Robolectric gives each test a fresh app, so the database starts empty.
 */
package cn.renrira.mshaking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

/**
 * J66 my local pictures: lists the saved pictures of the local database, a tap opens one in
 * ShakingLocalActivity, a long press starts multi-select and delete removes row and file.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakingLocalListActivityTest {

    /**
     * Width 40 and height 30 match the size png() draws. param is stored as given, and the first
     * test reads it back: for "0,0.3" it expects a fudu extra of 0.3.
     */
    static LocalBoboImage savedPicture(Application app, String name, String param) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(WantuServer.png(Color.BLUE));
        out.close();
        LocalBoboImage image = new LocalBoboImage();
        image.path = file.getAbsolutePath();
        image.time = "2026-12-01 10:00";
        image.param = param;
        image.width = 40;
        image.height = 30;
        // The row id returned by insertOrUpdateLocalBoboImage is kept on the object.
        image.id = new ShakingDbHelper(app).insertOrUpdateLocalBoboImage(image);
        return image;
    }

    /**
     * Counts only children whose tag is a ViewHolder, so any other child of the list is left out.
     * Only rows currently laid out as children are seen.
     */
    private static List<View> rows(ShakingLocalListActivity a) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.local_listview);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof ShakingLocalListActivity.ViewHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void listsSavedPicturesOpensOneAndDeletesTheChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBoboImage first = savedPicture(app, "first.png", "1,10,10,5,5,0.4");
        LocalBoboImage second = savedPicture(app, "second.png", "0,0.3");

        // Built without extras. Idling the looper lets the list load the saved rows.
        ShakingLocalListActivity a = Robolectric.buildActivity(ShakingLocalListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.local_no_pic_text).getVisibility());
        List<View> rows = rows(a);
        assertEquals(2, rows.size());

        // Newest first: the first row is "second".
        rows.get(0).performClick();
        // The tap must start ShakingLocalActivity at position 0 with both images and a fudu of
        // 0.3, which comes from the second picture's param.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShakingLocalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));
        assertEquals(0.3f, open.getFloatExtra("fudu", 0f), 0.001f);
        assertEquals(2, ((ArrayList<?>) open.getSerializableExtra("images")).size());

        // A long press on the first row (second.png) starts multi-select with that row chosen, and
        // the final delete button becomes visible.
        rows(a).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_final_delete_btn).getVisibility());
        // Delete must remove only the chosen picture's row and file. first stays in the database
        // and on disk, and the button goes back to INVISIBLE.
        a.findViewById(R.id.local_final_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.s_delete_pic), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(second.path).exists());
        assertTrue(new File(first.path).exists());
        ArrayList<LocalBoboImage> left = new ShakingDbHelper(app).getAllLocalImages();
        assertEquals(1, left.size());
        assertEquals(first.path, left.get(0).path);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.local_final_delete_btn).getVisibility());
    }

    @Test
    public void withoutSavedPicturesItSaysSoAndDeleteModeIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // With no pictures saved, the empty text shows. Pressing delete toasts that there is
        // nothing to delete, and the final delete button stays INVISIBLE.
        ShakingLocalListActivity a = Robolectric.buildActivity(ShakingLocalListActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_no_pic_text).getVisibility());
        a.findViewById(R.id.local_delete_btn).performClick();
        assertEquals(app.getString(R.string.s_local_list_nopic_to_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.local_final_delete_btn).getVisibility());
    }
}
