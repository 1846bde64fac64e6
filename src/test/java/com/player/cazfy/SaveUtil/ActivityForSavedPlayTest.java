package com.player.cazfy.SaveUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityForSavedPlayTest {

    private final List<DataSource> played = new ArrayList<>();
    private HomeActivity home;

    @Before
    public void startHome() {
        // FileProvider keeps its roots for the process, so every test has the same storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage"));
        HomeActivity.queueCall = false;
        HomeActivity.isQueueVisible = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200000, 0);
        });
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        addTrack("Song one.mp3", 200);
        addTrack("Other.mp3", 100);
    }

    private void addTrack(String name, int seconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.TITLE, name.replace(".mp3", ""));
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        home.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Intent savedPlay(String ad) {
        return new Intent(home, ActivityForSavedPlay.class).putExtra("ad", ad).putExtra("path", "Cazfy/" + ad);
    }

    private ActivityForSavedPlay open(String ad) {
        ActivityForSavedPlay activity = Robolectric.buildActivity(ActivityForSavedPlay.class, savedPlay(ad)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> titles(List<UnifiedTrack> tracks) {
        List<String> titles = new ArrayList<>();
        for (UnifiedTrack track : tracks) {
            titles.add(track.getLocalTrack().getTitle());
        }
        return titles;
    }

    private static UnifiedTrack track(String title) {
        return new UnifiedTrack(true, new LocalTrack(0, title, "", "", "/music/" + title, 100000), null);
    }

    @Test
    public void startShowsAnEmptyHome() {
        assertSame(home, HomeActivity.getInstance());
        assertTrue(HomeActivity.continuePlayingList.isEmpty());
        assertEquals(View.VISIBLE, home.recentsNothingText.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.player_frag_container).getVisibility());
    }

    @Test
    public void savedFilePlaysAndGoesToRecents() {
        HomeActivity.queue.getQueue("test").add(track("Queued"));

        assertTrue(open("Song one.mp3").isFinishing());

        String path = home.playerFragment.localTrack.getPath();
        assertEquals("Song one", ((TextView) home.playerFragment.getView()).getText().toString());
        assertEquals(List.of(DataSource.toDataSource(path)), played);
        assertTrue(home.isPlayerVisible);
        assertEquals(View.VISIBLE, home.findViewById(R.id.player_frag_container).getVisibility());
        assertTrue(HomeActivity.queue.getQueue("test").isEmpty());
        assertEquals(List.of("Song one"), titles(HomeActivity.recentlyPlayed.getRecentlyPlayed()));
        assertEquals(List.of("Song one"), titles(HomeActivity.continuePlayingList));
        assertEquals(1, home.rAdapter.getItemCount());
        assertEquals(View.VISIBLE, home.recentsRecycler.getVisibility());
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

        assertSame(selected.getLocalTrack(), home.playerFragment.localTrack);
        assertEquals("Queued", ((TextView) home.playerFragment.getView()).getText().toString());
        assertEquals(DataSource.toDataSource("/music/Queued"), played.get(1));
        assertTrue(home.isFavourite);
        assertEquals(List.of("Queued", "Song one"), titles(HomeActivity.recentlyPlayed.getRecentlyPlayed()));
    }

    @Test
    public void onlyATrimmedNameMatchOverTenSecondsPlays() {
        addTrack("Short.mp3", 5);
        addTrack("Ten.mp3", 10);
        for (String ad : new String[] {"Short.mp3", "Ten.mp3", "Song", "Missing.mp3"}) {
            assertFalse(ad, open(ad).isFinishing());
        }
        assertNull(home.playerFragment);

        assertTrue(open(" Other.mp3 ").isFinishing());
        assertEquals("Other", home.playerFragment.localTrack.getTitle());
    }

    @Test
    public void noExtrasStayOpenUntilANewIntentNamesAFile() {
        ActivityController<ActivityForSavedPlay> controller = Robolectric.buildActivity(ActivityForSavedPlay.class).setup();
        assertFalse(controller.get().isFinishing());
        assertNull(home.playerFragment);

        controller.newIntent(savedPlay("Other.mp3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertEquals("Other", home.playerFragment.localTrack.getTitle());
    }

    @Test
    public void theSameTitleAlreadyPlayingIsLeftAsItIs() {
        open("Song one.mp3");
        open("Song one.mp3");
        assertEquals(1, played.size());

        open("Other.mp3");
        assertEquals(2, played.size());
        assertEquals("Other", ((TextView) home.playerFragment.getView()).getText().toString());
    }

    @Test
    public void recentsKeepOneEntryPerTitleNewestFirstAtMostFifty() {
        List<UnifiedTrack> recents = HomeActivity.recentlyPlayed.getRecentlyPlayed();
        recents.add(new UnifiedTrack(false, null, null));
        for (int i = 1; i <= 48; i++) {
            recents.add(track("old " + i));
        }
        recents.add(track("Other"));

        open("Other.mp3");
        assertEquals(50, recents.size());
        assertEquals("Other", recents.get(0).getLocalTrack().getTitle());
        assertEquals("old 48", recents.get(49).getLocalTrack().getTitle());

        open("Song one.mp3");
        assertEquals(50, recents.size());
        assertEquals("Song one", recents.get(0).getLocalTrack().getTitle());
        assertEquals("Other", recents.get(1).getLocalTrack().getTitle());
        assertEquals("old 47", recents.get(49).getLocalTrack().getTitle());
        assertEquals(recents.subList(0, 10), HomeActivity.continuePlayingList);
    }

    @Test
    public void favouriteStatusFollowsTheFavouritesByTitle() {
        HomeActivity.favouriteTracks.getFavourite().add(new UnifiedTrack(false, null, null));
        HomeActivity.favouriteTracks.getFavourite().add(track("Other"));

        open("Other.mp3");
        assertTrue(home.isFavourite);
        open("Song one.mp3");
        assertFalse(home.isFavourite);
    }

    @Test
    public void openQueueAndRecentsAreRefreshed() {
        QueueFragment queue = new QueueFragment();
        RecentsFragment recents = new RecentsFragment();
        home.getSupportFragmentManager().beginTransaction().add(queue, "queue").add(recents, "recent").commitNow();
        int[] changes = new int[1];
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        ((RecyclerView) queue.getView()).getAdapter().registerAdapterDataObserver(observer);
        recents.rtAdpater.registerAdapterDataObserver(observer);

        open("Song one.mp3");

        assertEquals(2, changes[0]);
    }
}
