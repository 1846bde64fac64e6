/*
 * Runs a start scenario set by system properties. The tracks named in the tracks property go into
 * the media store, and the saved-play activity is opened with ad and path when ad is given. The
 * test then prints what plays, each recently played title and whether the activity finished.
 * SaveUtilTest uses addTrack to fill the store.
 */
package com.player.cazfy.SaveUtil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.player.cazfy.activities.HomeActivity;
import com.player.cazfy.models.LocalTrack;
import com.player.cazfy.models.UnifiedTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The README's start: it puts the tracks into the media store and ShadowMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    static void addTrack(Context context, String name, int seconds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        // Strips only the last extension: "Song one.mp3" gives "Song one", "a.b.mp3" gives "a.b",
        // and a name with no dot is kept whole.
        values.put(MediaStore.Audio.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        // Stored in milliseconds: 200 s becomes 200000.
        values.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Expects name=seconds pairs separated by commas, for example "Song
        // one.mp3=200,Other.mp3=100"; only the seconds are trimmed, so spaces around names are
        // kept.
        for (String track : System.getProperty("tracks", "").split(",")) {
            String[] nameAndSeconds = track.split("=");
            addTrack(home, nameAndSeconds[0], Integer.parseInt(nameAndSeconds[1].trim()));
        }
        Intent intent = new Intent(home, ActivityForSavedPlay.class);
        // Without ad the intent carries no extras, and path is sent only together with ad.
        if (System.getProperty("ad") != null) {
            intent.putExtra("ad", System.getProperty("ad")).putExtra("path", System.getProperty("path"));
        }
        ActivityForSavedPlay savedPlay = Robolectric.buildActivity(ActivityForSavedPlay.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // playerFragment stays null when no track was opened.
        LocalTrack playing = home.playerFragment == null ? null : home.playerFragment.localTrack;
        System.out.println("playing: " + (playing == null ? "nothing" : playing.getTitle() + " (" + playing.getPath() + ")"));
        for (UnifiedTrack recent : HomeActivity.recentlyPlayed.getRecentlyPlayed()) {
            System.out.println("recently played: " + recent.getLocalTrack().getTitle());
        }
        System.out.println("ActivityForSavedPlay finished: " + savedPlay.isFinishing());
    }
}
