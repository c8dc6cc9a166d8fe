/*
 * Tests the local picture screen with a picked album photo. pickedPhoto writes a 40x30 PNG into
 * the app's files folder and wraps its path in the images extra, and the activity is built
 * straight from that intent. The first test walks the button modes, then checks the save into the
 * local database, the multipart upload to WantuServer and the share dialog. The second test sets
 * no upload answer, so the server replies 404 and the network error toast is expected.
 */
package cn.renrira.mshaking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.dialog.RapidShareDialog;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;

/**
 * J65 local picture: a picture picked from the album opens in the point editor; done plays it,
 * save stores it in "my pictures", share uploads it to the server and opens the share dialog; the
 * toolbar hides and the screen lock follows the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakingLocalActivityTest {
    /**
     * New for each test. Closing it restores the API host that the upload uses.
     */
    private WantuServer ws;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ws = new WantuServer();
    }

    @After
    public void tearDown() throws Exception {
        ws.close();
    }

    /** The intent ShakingHomeActivity.getSelectBoboIntent builds for a picked album photo. */
    private Intent pickedPhoto() throws Exception {
        // The file has to exist on disk: save stores this path, and share uploads a JPEG copy made
        // from it.
        File file = new File(app.getFilesDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(WantuServer.png(Color.GREEN));
        out.close();
        ArrayList<LocalBoboImage> images = new ArrayList<LocalBoboImage>();
        LocalBoboImage image = new LocalBoboImage();
        image.path = file.getAbsolutePath();
        images.add(image);
        // delete set to 1 and a one-item images list are all the extras the activity gets.
        return new Intent(app, ShakingLocalActivity.class).putExtra("delete", 1).putExtra("images", images);
    }

    @Test
    public void editPlaySaveAndShareAPickedPhoto() throws Exception {
        // The upload is answered with an image key so sharing can go on to the dialog.
        ws.answer("upload", "{\"errno\":0,\"imgkey\":\"up_key_1\"}");
        ShakingLocalActivity a = Robolectric.buildActivity(ShakingLocalActivity.class, pickedPhoto()).setup().get();
        Button play = (Button) a.findViewById(R.id.s_preview_play);
        Button save = (Button) a.findViewById(R.id.s_preview_download);
        // A local photo opens in add-point mode.
        assertEquals(app.getString(R.string.s_add_point), play.getText().toString());

        // Here the first share tap acts as done: it leaves the editor, and the save button
        // switches to backup.
        a.findViewById(R.id.s_preview_share).performClick();
        assertEquals(app.getString(R.string.s_backup), save.getText().toString());
        save.performClick();
        // Saving toasts success and adds exactly one row that points at the picked file.
        assertEquals(app.getString(R.string.s_pic_store_suc), ShadowToast.getTextOfLatestToast());
        ArrayList<LocalBoboImage> mine = new ShakingDbHelper(app).getAllLocalImages();
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).path.endsWith("picked.png"));

        // The second share tap uploads. The dialog shows only after the upload answers, so waitFor
        // runs the looper until RapidShareDialog is the latest dialog.
        a.findViewById(R.id.s_preview_share).performClick();
        WantuServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RapidShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        RecordedRequest upload = ws.request("upload");
        // The photo goes up as the JPEG copy made upright for upload.
        String body = upload.getBody().readUtf8();
        // Only the multipart field name and the .jpg ending are checked, not the rest of the file
        // name.
        assertTrue(body, body.contains("name=\"uploadedfile\"; filename=\"") && body.contains(".jpg\""));

        // Hiding the toolbar sets the bottom bar to GONE. The lock button then hands orientation
        // back to the sensor.
        a.findViewById(R.id.s_toolbar_hide).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.play_bottom_layout).getVisibility());
        a.findViewById(R.id.s_screen_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
    }

    @Test
    public void failedUploadSaysTheNetworkFailed() throws Exception {
        // No upload answer is set, so WantuServer replies 404 to the upload.
        ShakingLocalActivity a = Robolectric.buildActivity(ShakingLocalActivity.class, pickedPhoto()).setup().get();
        // As in the test above, the first tap leaves the editor and the second one uploads.
        a.findViewById(R.id.s_preview_share).performClick();
        a.findViewById(R.id.s_preview_share).performClick();
        WantuServer.waitFor(() -> app.getString(R.string.s_network_connect_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
