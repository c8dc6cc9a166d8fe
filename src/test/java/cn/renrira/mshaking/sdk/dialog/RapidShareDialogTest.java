/*
 * Exercises the share dialog that ShakingLocalListActivity opens for one bobo: copying the link,
 * building the link with no server answer, the "more" dialog that lists text-sharing apps, and
 * posting to Weibo after the dialog was cancelled and shown again. setUp gives each test a fresh
 * WantuServer and activity, plus a bobo whose image URL points at that server. Tests that need a
 * share URL register a shareImg answer before opening the dialog. Results are read back from the
 * clipboard, the latest toast, recorded requests and started intents.
 */
package cn.renrira.mshaking.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingLocalListActivity;
import cn.renrira.mshaking.sdk.WantuServer;
import cn.renrira.mshaking.sdk.model.Bobo;

/**
 * J67 share: a Wantu screen's share dialog copies the link the server makes for the bobo, and
 * "more" lists the other apps that take shared text and hands the link to the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class RapidShareDialogTest {
    private WantuServer ws;
    private Application app;
    private ShakingLocalListActivity screen;
    /**
     * One field serves setUp and the test; setUp fills it anew each time because JUnit creates a
     * new instance for each test method.
     */
    private final Bobo bobo = new Bobo();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ws = new WantuServer();
        screen = Robolectric.buildActivity(ShakingLocalListActivity.class).setup().get();
        bobo.setImgkey("t01abc.jpg");
        bobo.setParam("1,100,100,50,50,0.3");
        bobo.setImgurl(ws.url("/t01abc.png"));
        bobo.setTitle("cat");
    }

    @After
    public void tearDown() throws Exception {
        ws.close();
    }

    /**
     * Reads the clipboard's current text; if nothing was copied, getText returns null and toString
     * throws, which fails the test.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void copyLinkCopiesTheLinkTheServerMade() throws Exception {
        // Registered before the dialog opens, so any shareImg request the dialog makes finds this
        // answer.
        ws.answer("shareImg", "{\"errno\":0,\"url\":\"http://share.example/gif/77\"}");
        screen.showShareDialog(bobo);
        RapidShareDialog dialog = (RapidShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.s_dialog_rapid_cope_link).performClick();
        assertEquals("http://share.example/gif/77", clipboard());
        assertEquals(app.getString(R.string.s_cope_link), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The body posted to shareImg must carry the bobo's image key and a cup_pos field.
        String sent = ws.request("shareImg").getBody().readUtf8();
        assertTrue(sent, sent.contains("imgkey=t01abc.jpg") && sent.contains("cup_pos="));
    }

    @Test
    public void withoutTheServerTheLinkIsBuiltLocally() {
        screen.showShareDialog(bobo);
        ShadowDialog.getLatestDialog().findViewById(R.id.s_dialog_rapid_cope_link).performClick();
        assertTrue(clipboard(), clipboard().startsWith("http://api.image.so.com/?c=Bobo&a=imgbox&key="));
        assertTrue(clipboard().contains("&imgkey=t01abc.jpg&token="));
    }

    @Test
    public void moreListsTextShareAppsAndSendsTheLinkToTheChosenOne() throws Exception {
        ws.answer("shareImg", "{\"errno\":0,\"url\":\"http://share.example/gif/78\"}");
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI");
        // Both activities accept ACTION_SEND with text/plain, yet the grid must show one entry, so
        // the dialog leaves the second one out and the chosen row targets notes.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, send);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, send);

        screen.showShareDialog(bobo);
        ShadowDialog.getLatestDialog().findViewById(R.id.s_dialog_rapid_more).performClick();
        MoreShareDialog more = (MoreShareDialog) ShadowDialog.getLatestDialog();
        // Idled so that any work the dialog posted to fill its grid has run before the count.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) more.findViewById(R.id.s_dialog_more_xlist);
        assertEquals(1, grid.getAdapter().getCount());

        // The row is taken straight from the adapter rather than from a laid-out grid; its own
        // click handler starts the share.
        View row = grid.getAdapter().getView(0, null, grid);
        row.performClick();
        // A chooser is what gets started; the real target is the intent wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(notes, target.getComponent());
        assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/gif/78"));
        assertFalse(more.isShowing());
    }

    @Test
    public void weiboFromTheSecondShowStillPostsThePictureAfterSignIn() throws Exception {
        ws.answer("shareImg", "{\"errno\":0,\"url\":\"http://share.example/gif/79\"}");
        File jpg = new File(app.getCacheDir(), "cat.jpg");
        // A real 40x40 JPEG on disk gives the bobo a local file as the picture the Weibo post must
        // carry.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bobo.setLocalPath(jpg.getPath());
        // Clears saved Weibo state for this screen, so the share starts without an existing
        // sign-in.
        ShareToWeibo.clear(screen);
        screen.showShareDialog(bobo);
        RapidShareDialog dialog = (RapidShareDialog) ShadowDialog.getLatestDialog();
        // Cancel, then show again: the first dialog reference must be showing afterwards, so the
        // second showShareDialog reuses the same instance.
        dialog.findViewById(R.id.s_dialog_rapid_cancel).performClick();
        screen.showShareDialog(bobo);
        assertTrue(dialog.isShowing());

        final String[] posted = {null};
        // The dialog's listener is wrapped rather than replaced, so its toasts still run while the
        // posted response is captured for the status check.
        final RequestListener toasts = dialog.weiboRequestListener;
        dialog.weiboRequestListener = new RequestListener() {
            @Override public void onComplete(String response) { posted[0] = response; toasts.onComplete(response); }
            @Override public void onWeiboException(WeiboException e) { toasts.onWeiboException(e); }
        };
        dialog.findViewById(R.id.s_dialog_rapid_weibo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.s_share_success), ShadowToast.getTextOfLatestToast());
        // The picture must survive the cancel and the re-show; it is read by reflection and must
        // be neither null nor recycled.
        Bitmap pic = ReflectionHelpers.getField(dialog, "mShareBitmap");
        assertNotNull("the Weibo post went out without the picture", pic);
        assertFalse(pic.isRecycled());
        // The captured response is parsed as JSON, and its status must end with a space followed
        // by the server's share URL.
        String status = new JSONObject(posted[0]).getString("status");
        assertTrue(status, status.endsWith(" http://share.example/gif/79"));
    }
}
