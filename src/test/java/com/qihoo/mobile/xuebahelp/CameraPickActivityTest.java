/*
 * Drives CameraPickActivity through Robolectric: camera capture, tap focus and the shutter,
 * picking from the gallery, and the flash toggle. A custom Camera shadow makes takePicture return
 * a gray JPEG the test builds. The test sets the preferences the activity reads, then fires the
 * fake surface callbacks by hand so that the preview starts. The capture and gallery tests crop,
 * click OK, and expect a saved crop file and a start of ProcessResultsListActivity. Native
 * graphics mode is the default so the screen can be drawn and sampled; the gallery test switches
 * to legacy mode.
 */
package com.qihoo.mobile.xuebahelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land", shadows = CameraPickActivityTest.JpegCamera.class)
public class CameraPickActivityTest {

    /** Robolectric's camera, whose shutter hands over the JPEG the test made. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Set before each activity is built. The shadow hands these same bytes back on every shot.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpegCallback) {
            // Only the JPEG callback is called, and it is called at once on the calling thread;
            // the shutter and raw callbacks are never invoked.
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }

    private static byte[] makeJpeg() {
        // A 640 by 480 bitmap filled gray and compressed as JPEG at quality 90.
        Bitmap bm = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds. Each round sleeps in real time for
        // background threads and also advances the main looper. On timeout it returns quietly, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Opens the camera screen past its first-run guides, with the preview surface up. */
    private static CameraPickActivity startPreviewPastGuides() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // These preference values are written before setup because the activity reads them when it
        // is created.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("camera_new_mark", 2).putInt("tick_mark", 2).commit();
        JpegCamera.jpeg = makeJpeg();
        CameraPickActivity activity = Robolectric.buildActivity(CameraPickActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.mySurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric never creates the surface itself, so each registered callback gets created
        // and then changed with an 800 by 480 size.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void shotIsCroppedSavedAndSentToResults() throws Exception {
        File crop = new File(RecognitionContext.getCropImagePath());
        // The old crop file is deleted so that the later isFile check proves this run wrote it.
        crop.delete();
        final CameraPickActivity activity = startPreviewPastGuides();
        assertTrue("camera preview runs", shadowOf(activity._myCamera).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPhoto).getVisibility());

        activity.findViewById(R.id.btnPhoto).performClick();
        waitFor(() -> activity.findViewById(R.id.btnCaptureOK).getVisibility() == View.VISIBLE);
        assertEquals("crop step offers OK", View.VISIBLE, activity.findViewById(R.id.btnCaptureOK).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPhoto).getVisibility());
        // the shot shows for cropping above the layer that blacks out the screen
        View screen = activity.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shown));
        // The sample point is a third of the way across and half-way down. OR-ing in 0xFF000000
        // forces the alpha opaque, so only the RGB values are compared with gray.
        assertEquals(Color.GRAY, shown.getPixel(screen.getWidth() / 3, screen.getHeight() / 2) | 0xFF000000);

        activity.findViewById(R.id.btnCaptureOK).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue("crop saved", crop.isFile() && crop.length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessResultsListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedFocusDropsTheShutterPressSoALaterFocusTakesNoPicture() throws Exception {
        final CameraPickActivity activity = startPreviewPastGuides();
        Camera camera = activity._myCamera;
        View preview = activity.findViewById(R.id.CropImageView);
        // a tap on the preview focuses, so the shutter refocuses before shooting from now on
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
        // Reporting success completes the tap's focus.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        activity.findViewById(R.id.btnPhoto).performClick();
        // The shutter press first refocuses, and this reports that focus as failed.
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        // the user gives up on that shot; a later tap only focuses
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is still running and the shutter button still visible, so the later
        // successful focus took no picture.
        assertTrue("no picture taken", shadowOf(camera).isPreviewing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPhoto).getVisibility());

        activity.findViewById(R.id.btnPhoto).performClick();
        // A fresh press followed by a successful focus must reach takePicture again.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        waitFor(() -> activity.findViewById(R.id.btnCaptureOK).getVisibility() == View.VISIBLE);
        assertEquals("the shutter works again", View.VISIBLE, activity.findViewById(R.id.btnCaptureOK).getVisibility());
    }

    /**
     * Static because Robolectric creates the provider instance, so the test hands the path over
     * through this field.
     */
    static String galleryPath;

    /** The media store, answering the picked image's file path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a single row whose DATA column holds galleryPath, whatever the URI
            // or projection. insert, delete and update do nothing.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {galleryPath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void galleryImageIsCroppedAndSentToResults() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("camera_new_mark", 2).putInt("tick_mark", 2).commit();
        File photo = new File(app.getCacheDir(), "question.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(makeJpeg());
        out.close();
        galleryPath = photo.getAbsolutePath();
        File crop = new File(RecognitionContext.getCropImagePath());
        crop.delete();
        // The provider's authority matches the content URI returned as the pick result below.
        Robolectric.buildContentProvider(Gallery.class).create("org.example.gallery");

        final CameraPickActivity activity = Robolectric.buildActivity(CameraPickActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.mySurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        }
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's result is delivered by hand, with a content URI served by Gallery.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://org.example.gallery/images/1")));
        // back from the picker the surface comes again and the picked image is shown for cropping
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            // Only surfaceCreated fires on return. The test expects crop mode, a visible OK button
            // and no camera reopened.
            cb.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity._cropImageViewState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCaptureOK).getVisibility());
        assertEquals(null, activity._myCamera);

        activity.findViewById(R.id.btnCaptureOK).performClick();
        waitFor(activity::isFinishing);
        assertTrue("crop saved", crop.isFile() && crop.length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessResultsListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void flashTogglesTorch() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("camera_new_mark", 2).putInt("tick_mark", 2).commit();
        CameraPickActivity activity = Robolectric.buildActivity(CameraPickActivity.class).setup().get();
        SurfaceView surface = activity.findViewById(R.id.mySurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The mode is forced off first so that the first click has a known starting state to
        // switch to torch.
        activity._camera_parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        activity.findViewById(R.id.btnFlashLight).performClick();
        // The mode is read back from the camera, which shows the activity applied the parameters
        // to the camera and not only to its own copy.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity._myCamera.getParameters().getFlashMode());
        activity.findViewById(R.id.btnFlashLight).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity._myCamera.getParameters().getFlashMode());
    }
}
