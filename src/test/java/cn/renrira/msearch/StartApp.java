/*
 * Launches the app the way a home screen would and reports what it shows. The single launcher
 * activity is resolved from the package manager, the optional start.query and start.url system
 * properties are added as intent extras, and the activity is built through Robolectric's lifecycle
 * before the main looper is drained. walk then dumps the decor view tree as indented text and
 * collects the texts a user could see. Finally the decor view is drawn into a bitmap and saved as
 * a PNG, or a message is printed when native graphics cannot run.
 */
package cn.renrira.msearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: Robolectric builds the manifest's application (QihooApplication) and
 * the activity the manifest names as launcher, with the launcher intent, and sets it going. Prints the
 * visible texts and the view tree and writes target/screen.png.
 * <p>
 * mvn -B test -Dtest=StartApp [-Dstart.query=WORDS | -Dstart.url=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Checked first: if Robolectric fell back to a plain Application, every later step would
        // run without the app's own startup code.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QihooApplication);

        // setPackage limits resolution to this app's activities, so launcher entries of other
        // packages in the environment are not counted.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Exactly one launcher activity is required; zero or several fail here rather than
        // starting an arbitrary one.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        // Naming the class makes the intent explicit while keeping its MAIN action and LAUNCHER
        // category, so the activity sees the same intent a launcher sends.
        launch.setClassName(found.get(0).activityInfo.packageName, name);
        String query = System.getProperty("start.query");
        String url = System.getProperty("start.url");
        // TextUtils.isEmpty treats both an unset property (null) and an empty one as absent, so
        // -Dstart.query= with no value adds no extra.
        if (!TextUtils.isEmpty(query)) {
            launch.putExtra("query", query);
        }
        if (!TextUtils.isEmpty(url)) {
            launch.putExtra("url", url);
        }
        System.out.println("START " + name + " " + launch.toUri(0));

        // The class name comes from the manifest at run time, so the cast to an Activity subclass
        // cannot be checked at compile time.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // before the dump.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        activity.onWindowFocusChanged(true);
        // Runs the main-looper tasks already due, including work posted during setup and the focus
        // change; tasks delayed into the future stay queued.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        StringBuilder tree = new StringBuilder();
        // Depth 0 for the decor view, so the root line has no indent and each child level adds two
        // spaces.
        walk(decor, 0, texts, tree);
        System.out.println("VISIBLE TEXTS:");
        for (String t : texts) {
            System.out.println("  " + t);
        }
        System.out.println("VIEW TREE:");
        System.out.print(tree);
        assertNotNull(activity.findViewById(android.R.id.content));

        try {
            // The size is whatever layout gave the decor view during setup; the bitmap matches it
            // pixel for pixel.
            int w = decor.getWidth(), h = decor.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target", "screen.png");
            // mkdirs creates target on a clean checkout; its result is ignored because it also
            // returns false when the directory already exists.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN " + png.getAbsolutePath() + " " + w + "x" + h);
        } catch (UnsatisfiedLinkError | UnsupportedOperationException e) {
            System.out.println("SCREEN not drawn: native graphics unavailable: " + e);
        }
    }

    /**
     * Writes one line per view, indented two spaces per depth, with the simple class name, id, a
     * visibility tag, text, hint and, for WebViews, the last URL. It then recurses into children
     * in index order at depth plus one. Every view appears in the tree, but texts only gets text
     * whose view is shown and has some area on screen.
     */
    private static void walk(View v, int depth, List<String> texts, StringBuilder tree) {
        for (int i = 0; i < depth; i++) {
            tree.append("  ");
        }
        tree.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry, such as generated
            // ones, so those are printed as hex after '#' instead of a name after '@'.
            try {
                tree.append(" @").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                tree.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        // Only GONE and INVISIBLE are tagged. A VISIBLE child of a hidden parent gets no tag here
        // but still fails isShown below.
        if (v.getVisibility() != View.VISIBLE) {
            tree.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (!TextUtils.isEmpty(t)) {
                tree.append(" \"").append(t).append('"');
                // isShown requires this view and all its ancestors to be VISIBLE, and
                // getGlobalVisibleRect returns false when the view is clipped away entirely. Text
                // scrolled out of sight is therefore in the tree but not in texts.
                if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                    texts.add(t.toString());
                }
            }
            CharSequence hint = ((TextView) v).getHint();
            if (!TextUtils.isEmpty(hint)) {
                tree.append(" hint=\"").append(hint).append('"');
                // A hint counts as visible text only when the field is empty, because that is the
                // only time the field draws it; it is prefixed "(hint)" to tell it apart.
                if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && TextUtils.isEmpty(t)) {
                    texts.add("(hint) " + hint);
                }
            }
        }
        if (v instanceof WebView) {
            // Robolectric's shadow records the last URL passed to loadUrl, or null if none was
            // loaded.
            tree.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
        }
        tree.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), depth + 1, texts, tree);
            }
        }
    }
}
