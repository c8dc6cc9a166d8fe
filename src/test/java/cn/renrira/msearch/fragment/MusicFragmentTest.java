/*
 * Robolectric test for the Music tab, where Play needs two server calls: first a search, then the
 * song's detail for its play link. A dispatcher answers by path, so both calls are served no
 * matter how many arrive or in which order. The play link itself is registered with
 * ShadowMediaPlayer rather than fetched. The test reuses openTab and waitFor from
 * AppGameFragmentTest and checks SoundService's state across two taps.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearch.util.Urls;
import cn.renrira.msearch.view.searchview.SearchType;

/** J22: the Music tab lists songs; Play fetches the song's play link and plays it, a second tap pauses. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    /**
     * The player receives this URL; ShadowMediaPlayer handles it through the media info registered
     * in setUp, so no request goes to this host.
     */
    private static final String PLAY_LINK = "http://media.example/songs/7.mp3";
    private MockWebServer server;
    private String savedBase;

    @Before
    public void setUp() throws Exception {
        // SoundService is reached through a static instance, which is cleared so each test gets a
        // new player state.
        ReflectionHelpers.setStaticField(SoundService.class, "mSoundService", null);
        // ShadowMediaPlayer needs media info registered for a data source before it will play it;
        // this one lasts 30000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PLAY_LINK), new ShadowMediaPlayer.MediaInfo(30000, 0));
        server = new MockWebServer();
        // A Dispatcher is used instead of a queue because the search and the detail lookup both
        // hit the server.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Search requests get one song whose audition_url points back at this server's
                // detail path.
                if (request.getPath().startsWith("/api/search/music")) {
                    return new MockResponse().setBody("{\"total\":1,\"end_state\":1,\"data\":[{\"id\":\"7\","
                            + "\"title\":\"Rain Song\",\"subtitle\":\"Live\",\"author\":\"Band\",\"audition_url\":\""
                            + server.url("/music/detail?id=7") + "\"}]}");
                }
                // Every other path, including /music/detail?id=7, gets the detail JSON whose
                // playlinkUrl is PLAY_LINK.
                return new MockResponse().setBody("{\"songId\":\"7\",\"songName\":\"Rain Song\",\"playlinkUrl\":\"" + PLAY_LINK + "\"}");
            }
        });
        server.start();
        savedBase = Urls.searchNativeBaseUrl;
        // searchNativeBaseUrl is static and is restored in tearDown; the fragment builds its music
        // search path on top of this base.
        Urls.searchNativeBaseUrl = server.url("/api/search/").toString();
    }

    @After
    public void tearDown() throws Exception {
        Urls.searchNativeBaseUrl = savedBase;
        server.shutdown();
    }

    @Test
    public void playFetchesThePlayLinkAndPlaysASecondTapPauses() throws Exception {
        MusicFragment music = (MusicFragment) AppGameFragmentTest.openTab("rain", SearchType.Music);
        AppGameFragmentTest.waitFor(() -> music.mAdapter != null && music.mAdapter.getCount() == 1);
        // As in the App tab, position 1 holds the first result.
        View row = music.mListNormal.getAdapter().getView(1, null, music.mListNormal);
        assertEquals("Rain Song", ((TextView) row.findViewById(R.id.title)).getText().toString());
        TextView play = (TextView) row.findViewById(R.id.action_right);
        assertEquals("Play", play.getText().toString());

        // The first tap fetches the detail, reads playlinkUrl and starts playback on another
        // thread, so the test waits for PLAYING.
        play.performClick();
        SoundService sound = SoundService.getInstance();
        AppGameFragmentTest.waitFor(() -> sound.getPlayStatus() == SoundService.PLAYING);
        assertEquals(PLAY_LINK, sound.getPlayingUrl());
        // Passing the existing row back as convertView binds it again, so the same play TextView
        // shows the new state.
        music.mListNormal.getAdapter().getView(1, row, music.mListNormal);
        assertEquals("Pause", play.getText().toString());

        play.performClick();
        // Pausing takes effect after 10 ms of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(SoundService.PAUSE, sound.getPlayStatus());
        music.mListNormal.getAdapter().getView(1, row, music.mListNormal);
        assertEquals("Play", play.getText().toString());
    }
}
