/*
 * Robolectric tests that drive HomeActivity and ActivityForSavedPlay. Before each test a new
 * HomeActivity is started and two tracks are put into the media store, and every data source
 * handed to the shadowed MediaPlayer is recorded in played, so its size counts playbacks. A test
 * opens a saved file by sending an intent whose ad and path are both the file name, then idles the
 * main looper so work posted there runs. The assertions read the player fragment's title, the
 * visibility of views and the shared statics.
 */
package com.player.cazfy.SaveUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.os.BackgroundThread;
import com.player.cazfy.R;
import com.player.cazfy.activities.HomeActivity;
import com.player.cazfy.fragments.QueueFragment.QueueFragment;
import com.player.cazfy.fragments.RecentsFragment.RecentsFragment;
import com.player.cazfy.models.LocalTrack;
import com.player.cazfy.models.UnifiedTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveUtilTest {

    private final List<DataSource> played = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void startHome() {
        // FileProvider keeps its roots for the process, so every test has the same storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage"));
        // Statics outlive a test, so the flags are cleared here; the lists are replaced by
        // HomeActivity.onCreate.
        HomeActivity.queueCall = false;
        HomeActivity.isQueueVisible = false;
        // Every file reports a 200000 ms duration, and each source is appended to played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200000, 0);
        });
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Song one lasts 200 s and Other 100 s, both over the ten-second limit tested below.
        StartExample.addTrack(home, "Song one.mp3", 200);
        StartExample.addTrack(home, "Other.mp3", 100);
    }

    private Intent savedPlay(String ad) {
        return new Intent(home, ActivityForSavedPlay.class).putExtra("ad", ad).putExtra("path", ad);
    }

    private ActivityForSavedPlay open(String ad) {
        ActivityForSavedPlay activity = Robolectric.buildActivity(ActivityForSavedPlay.class, savedPlay(ad)).setup().get();
        // Runs the work the new activity posted to the main looper before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String playerShows() {
        return ((TextView) home.playerFragment.getView()).getText().toString();
    }

    private static UnifiedTrack track(String title) {
        // For example track("Queued") has title Queued and path /music/Queued; LocalTrack keeps
        // only those two values.
        return new UnifiedTrack(true, new LocalTrack(0, title, "", "", "/music/" + title, 100000), null);
    }

    @Test
    public void startShowsAnEmptyHome() {
        assertSame(home, HomeActivity.getInstance());
        assertEquals(View.VISIBLE, home.recentsNothingText.getVisibility());
    }

    @Test
    public void savedFilePlaysAndGoesToRecents() {
        HomeActivity.queue.getQueue("test").add(track("Queued"));

        // The saved-play activity is expected to finish once its file plays.
        assertTrue(open("Song one.mp3").isFinishing());

        assertEquals("Song one", playerShows());
        // Exactly one source is expected to be played, the path of the shown track.
        assertEquals(List.of(DataSource.toDataSource(home.playerFragment.localTrack.getPath())), played);
        assertEquals(View.VISIBLE, home.findViewById(R.id.player_frag_container).getVisibility());
        // Playing a saved file is expected to empty the queue.
        assertTrue(HomeActivity.queue.getQueue("test").isEmpty());
        assertSame(home.playerFragment.localTrack, HomeActivity.continuePlayingList.get(0).getLocalTrack());
        assertEquals(View.INVISIBLE, home.recentsNothingText.getVisibility());
    }

    @Test
    public void queueCallPointsTheOpenPlayerAtTheSelectedTrack() {
        open("Song one.mp3");
        UnifiedTrack selected = track("Queued");
        HomeActivity.favouriteTracks.getFavourite().add(selected);
        HomeActivity.localSelectedTrack = selected.getLocalTrack();
        HomeActivity.queueCall = true;

        Robolectric.buildActivity(ActivityForSavedPlay.class).setup().get().onLocalTrackSelected(0);

        assertEquals(DataSource.toDataSource("/music/Queued"), played.get(1));
        assertTrue(home.isFavourite);
        assertSame(selected.getLocalTrack(), HomeActivity.continuePlayingList.get(0).getLocalTrack());
    }

    @Test
    public void onlyATrimmedNameMatchOverTenSecondsPlaysAndFinishes() {
        // Short (5 s) and Ten (10 s) are not over ten seconds, and " Other.mp3" carries a leading
        // space in both name and title.
        StartExample.addTrack(home, "Short.mp3", 5);
        StartExample.addTrack(home, "Ten.mp3", 10);
        StartExample.addTrack(home, " Other.mp3", 100);
        ActivityController<ActivityForSavedPlay> controller = Robolectric.buildActivity(ActivityForSavedPlay.class).setup();
        // "Song" is not a whole name and "Missing.mp3" is not in the store, so none of these four
        // intents should play anything.
        for (String ad : new String[] {"Short.mp3", "Ten.mp3", "Song", "Missing.mp3"}) {
            // newIntent delivers each intent to the same running activity.
            controller.newIntent(savedPlay(ad));
        }
        assertFalse(controller.get().isFinishing());
        assertNull(home.playerFragment);

        controller.newIntent(savedPlay(" Other.mp3 "));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Once both sides are trimmed, " Other.mp3 " can match either Other entry, so the shown
        // title is compared trimmed.
        assertEquals("Other", playerShows().trim());
        // The four earlier intents are expected to add nothing to recently played.
        assertEquals(1, HomeActivity.recentlyPlayed.getRecentlyPlayed().size());
    }

    @Test
    public void theOpenPlayerIsRefreshedUnlessTheSameTitlePlaysAndFavouritesMatchByTitle() {
        // A stream favourite with a null local track comes first and must be passed over without
        // error; favourites are matched by title.
        HomeActivity.favouriteTracks.getFavourite().add(new UnifiedTrack(false, null, null));
        HomeActivity.favouriteTracks.getFavourite().add(track("Other"));

        open("Other.mp3");
        open("Other.mp3");
        // Opening the title that is already playing is expected not to refresh the player, so
        // played stays at one.
        assertEquals(1, played.size());
        assertTrue(home.isFavourite);

        open("Song one.mp3");
        assertEquals(2, played.size());
        assertEquals("Song one", playerShows());
        assertFalse(home.isFavourite);
    }

    @Test
    public void recentsKeepOneEntryPerTitleNewestFirstAtMostFifty() {
        // The list starts with 50 entries: a stream entry, Other, and old 1 to old 48. Opening
        // Other moves it to the front, giving Other, stream, old 1…old 48, with old 48 at index
        // 49. Opening Song one then puts it first, which makes 51 entries, and the oldest entry
        // (old 48) is dropped, leaving old 47 at index 49. continuePlayingList must equal the
        // first ten entries.
        List<UnifiedTrack> recents = HomeActivity.recentlyPlayed.getRecentlyPlayed();
        recents.add(new UnifiedTrack(false, null, null));
        recents.add(track("Other"));
        for (int i = 1; i <= 48; i++) {
            recents.add(track("old " + i));
        }

        open("Other.mp3");
        assertEquals("Other", recents.get(0).getLocalTrack().getTitle());
        assertEquals("old 48", recents.get(49).getLocalTrack().getTitle());

        open("Song one.mp3");
        assertEquals(50, recents.size());
        assertEquals("old 47", recents.get(49).getLocalTrack().getTitle());
        assertEquals(recents.subList(0, 10), HomeActivity.continuePlayingList);
    }

    @Test
    public void openQueueAndRecentsAreRefreshed() {
        QueueFragment queue = new QueueFragment();
        RecentsFragment recents = new RecentsFragment();
        // Added under the tags "queue" and "recent" with no container; their views are still
        // created, so both adapters exist.
        home.getSupportFragmentManager().beginTransaction().add(queue, "queue").add(recents, "recent").commitNow();
        int[] changes = {0};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        ((RecyclerView) queue.getView()).getAdapter().registerAdapterDataObserver(observer);
        recents.rtAdapter.registerAdapterDataObserver(observer);

        open("Song one.mp3");

        // One onChanged from each adapter is expected, so exactly two in all.
        assertEquals(2, changes[0]);
    }

    /** The media provider: it keeps the last call. */
    public static class ScanProvider extends ContentProvider {
        static String call;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            call = method + " " + arg;
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void scansTheFileThenDisconnects() throws Exception {
        // "media" is MediaStore's authority, so scanner calls reach ScanProvider.
        Robolectric.setupContentProvider(ScanProvider.class, "media");
        File file = new File(home.getFilesDir(), "Song one.mp3");

        MyMediaScannerConnection scanner = new MyMediaScannerConnection(home, file, "audio/mpeg");
        // The scan runs on the background thread; this runs there after it.
        CountDownLatch scanned = new CountDownLatch(1);
        BackgroundThread.getHandler().post(scanned::countDown);
        // await gives up after ten seconds and returns false, which fails the test.
        assertTrue(scanned.await(10, TimeUnit.SECONDS));

        // The scan is expected to call scan_file with the file's canonical path.
        assertEquals("scan_file " + file.getCanonicalPath(), ScanProvider.call);
        // mediaConnection is private, so it is read by reflection; after the scan the connection
        // is expected to be closed.
        Field connection = MyMediaScannerConnection.class.getDeclaredField("mediaConnection");
        connection.setAccessible(true);
        assertFalse(((MediaScannerConnection) connection.get(scanner)).isConnected());
    }
}
