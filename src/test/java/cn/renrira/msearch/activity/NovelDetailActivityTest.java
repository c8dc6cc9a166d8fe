/*
 * Drives NovelDetailActivity under Robolectric, starting from a novel result parsed with Gson. It
 * feeds a chapter page straight into the activity's ReqListener in place of a network call. It
 * then checks the list the activity builds and the page that a chapter tap opens. The list holds a
 * head row, one row per chapter and a pager row. The tap is made on a laid-out row, which is why
 * the list is scrolled and the main looper idled before the click.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.NovelResponse;

/** J24: the novel page lists the chapters of the fetched page; tapping one on screen opens it in MSearchWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailActivityTest {

    @Test
    public void listsChaptersAndATapOpensTheChapterPage() throws Exception {
        // Status 1 in this result is what the head row later shows as its status text, and name is
        // what the back view shows as the title.
        NovelResponse.Result result = new Gson().fromJson("{\"id\":\"n9\",\"name\":\"Sea Tale\",\"author\":\"Lin\","
                + "\"status\":1,\"newest_title\":\"Ch 12\",\"newest_link\":\"http://novel.example/12\"}", NovelResponse.Result.class);
        NovelDetailActivity activity = Robolectric.buildActivity(NovelDetailActivity.class,
                new Intent().putExtra("result", result)).setup().get();
        assertEquals("Sea Tale", ((TextView) activity.findViewById(R.id.back)).getText().toString());

        // The page fetched by getDetail arrives through the activity's own response listener.
        activity.ReqListener.onResponse(new JSONObject("{\"total\":\"12\",\"end_state\":\"0\",\"data\":["
                + "{\"title\":\"Ch 1\",\"url\":\"http://novel.example/1\"},"
                + "{\"title\":\"Ch 2\",\"url\":\"http://novel.example/2\",\"leidian_url\":\"http://leidian.example/2\"}]}"));

        ListView list = (ListView) activity.findViewById(R.id.search_list_view);
        // Head row, Ch 1, Ch 2 and the pager row: 1 + 2 + 1 = 4 adapter items.
        assertEquals(4, list.getAdapter().getCount());
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("状态：完结", ((TextView) head.findViewById(R.id.status)).getText().toString());
        View pager = list.getAdapter().getView(3, null, list);
        // The pager is the last item, index 3, and for this response, with total 12, it reads page
        // 1 of 2.
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.page_curpagehint)).getText().toString());

        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is Ch 2; subtracting the first visible position turns the adapter position
        // into a child index, because the ListView only holds views for rows on screen.
        View chapter = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals("Ch 2", ((TextView) chapter.findViewById(R.id.txt_section)).getText().toString());
        // A non-zero height shows the row was laid out, so the click below is a tap on a visible
        // view.
        assertTrue(chapter.findViewById(R.id.body).getHeight() > 0);
        chapter.findViewById(R.id.body).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MSearchWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Ch 2", page.getStringExtra("title"));
        // Ch 2 carries a leidian_url beside its url, and the opened page receives the leidian_url.
        assertEquals("http://leidian.example/2", page.getStringExtra("url"));
    }
}
