/*
 * Plays a saved audio file chosen from outside the main screen. The intent extras give a display
 * name ("ad") and a path ("path"). getLocalSongs looks that name up in the MediaStore audio table
 * and stores the match in HomeActivity's static playback fields. It sets queueCall to false before
 * calling onLocalTrackSelected, which reads those fields to open or refresh the player and update
 * the favourite flag, recents and continue-playing lists. The activity calls finish only when a
 * track matches.
 */
package com.player.cazfy.SaveUtil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.player.cazfy.R;
import com.player.cazfy.activities.HomeActivity;
import com.player.cazfy.fragments.PlayerFragment.PlayerFragment;
import com.player.cazfy.fragments.QueueFragment.QueueFragment;
import com.player.cazfy.fragments.RecentsFragment.RecentsFragment;
import com.player.cazfy.models.LocalTrack;
import com.player.cazfy.models.UnifiedTrack;

import java.io.File;

public class ActivityForSavedPlay extends Activity {

    Intent intentt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate handles the first launch, and onNewIntent handles an intent delivered to an
        // instance that already exists, so both paths share processIntent.
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        processIntent(intent);
    }

    private void processIntent(Intent intent) {
        // "ad" is matched against MediaStore display names. "path" is passed on but only written
        // to the log.
        Bundle data = intent.getExtras();
        /**
         * null check is recommended for intent.getExtras() well
         */
        if (data != null) {
            String gelen = data.getString("ad");
           String path = data.getString("path");

            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Cazfy", gelen);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the roots configured for this authority, and that would stop the lookup
            // below from running.
            FileProvider.getUriForFile(getApplicationContext(), "com.player.cazfy.fileprovider", file);

            getLocalSongs(gelen,path);
        }
    }




    /**
     * fileName must be non-null, since isEmpty() and trim() are called on it. A match needs a
     * trimmed display name equal to fileName and a duration over 10 s.
     */
    private void getLocalSongs(String fileName,String path) {

            // Get Music
            ContentResolver musicResolver = getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Sorted newest first, so when several files share a display name, only the most
            // recently added one is played.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");

            // These placeholders are replaced only when the cursor has at least one row. With no
            // rows the loop never runs, so they are never read.
            int artistColumn = 1;
            int titleColumn = 1;
            int displayColumn = 1;
            int idColumn = 1;
            int albumColumn = 1;
            int pathColumn = 1;
            int durationColumn = 1;

            if (musicCursor != null && musicCursor.moveToFirst()) {

                // The columns are the same for every row, so each index is looked up once before
                // the loop.
                titleColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
                displayColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                idColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);
                artistColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
                albumColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM);
                pathColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
                durationColumn = musicCursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION);



                // The name and path are logged only for a non-empty name. The match test below
                // still runs for an empty one.
                if (!(fileName.isEmpty())){
                    Log.e("hhhyyy gelen name",fileName);
                    Log.e("hhhyyy gelen pat",path);
                }

                // Look for the track whose file name matches the requested one
                do {

                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    String thisAlbum = musicCursor.getString(albumColumn);
                    String thisPath = musicCursor.getString(pathColumn);
                    String thisName = musicCursor.getString(displayColumn);
                    Log.e("hhhyyy obsi title", thisTitle);
                    Log.e("hhhyyy obsi path", thisPath);
                    Log.e("hhhyyy obsi name", thisName);

                    // DURATION is in milliseconds. A 9500 ms clip fails the test even when its
                    // name matches, while 10001 ms passes.
                    final long duration = musicCursor.getLong(durationColumn);

                    // Both sides are trimmed, so a requested "song.mp3 " matches a display name of
                    // "song.mp3".
                    if (duration > 10000 && (fileName.trim().equals(thisName.trim()))) {

                        Log.e("hhhyyy babat", thisName);



                        LocalTrack localTrack = new LocalTrack(thisId, thisTitle, thisArtist, thisAlbum, thisPath, duration);
                        // The queue is cleared and its index reset so the track plays on its own.
                        // Setting queueCall to false must happen before onLocalTrackSelected,
                        // because that flag sends it down the branch that builds or shows the
                        // player instead of only refreshing it.
                        HomeActivity.queue.getQueue("fortest").clear();
                        HomeActivity.queueCurrentIndex = 0;
                        HomeActivity.localSelectedTrack = localTrack;
                        HomeActivity.streamSelected = false;
                        HomeActivity.localSelected = true;
                        HomeActivity.queueCall = false;
                        HomeActivity.isReloaded = false;
                        onLocalTrackSelected(0);
                        // The activity closes once it has handed the track off, and break ends the
                        // scan at the first match.
                        finish();
                        break;
                    }


                } while (musicCursor.moveToNext());


            }
            // The cursor is closed whether or not a match was found.
            if (musicCursor != null) {
                musicCursor.close();
            }

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");



    }


    /**
     * Applies HomeActivity.localSelectedTrack to the player. When queueCall is true, the existing
     * player's track is swapped and refreshed. Otherwise the search view is reset and the player
     * is created, updated or left alone, then shown. Both paths then refresh the queue view and
     * record the track in recents.
     */
    public void onLocalTrackSelected(int position) {
        HomeActivity.isReloaded = false;

        if (HomeActivity.queueCall){
            final PlayerFragment playerFragment = HomeActivity.getInstance().playerFragment;
            HomeActivity.getInstance().playerFragment.localIsPlaying = true;
            HomeActivity.getInstance().playerFragment.localTrack = HomeActivity.localSelectedTrack;
            // isFavourite is set by title among the local favourites (getType true). The first
            // equal title wins, and if none matches the flag is cleared.
            boolean isInFavourites = false;
            for (int i = 0; i < HomeActivity.favouriteTracks.getFavourite().size(); i++){
                if (HomeActivity.favouriteTracks.getFavourite().get(i).getType()){
                    if (HomeActivity.favouriteTracks.getFavourite().get(i).getLocalTrack().getTitle().equals(HomeActivity.localSelectedTrack.getTitle())){
                        HomeActivity.getInstance().isFavourite = true;
                        isInFavourites = true;
                        break;
                    }
                }
            }
            if (!isInFavourites){
                HomeActivity.getInstance().isFavourite = false;
            }
            if(playerFragment != null){
                playerFragment.refresh();
            }
        }else{
            // The search is cleared and collapsed before the player takes over the screen.
            HomeActivity.getInstance().searchView.setQuery("", true);
            HomeActivity.getInstance().searchView.setIconified(true);
            HomeActivity.getInstance().isPlayerVisible = true;

            final PlayerFragment playerFragment = HomeActivity.getInstance().playerFragment;
            final FragmentManager fm = HomeActivity.getInstance().getSupportFragmentManager();
            final PlayerFragment fragment = new PlayerFragment();

            if (playerFragment == null) {
                HomeActivity.getInstance().playerFragment = fragment;
                boolean isInFavourites = false;
                for (int i = 0; i < HomeActivity.favouriteTracks.getFavourite().size(); i++){
                    if (HomeActivity.favouriteTracks.getFavourite().get(i).getType()) {
                        if (HomeActivity.favouriteTracks.getFavourite().get(i).getLocalTrack().getTitle().equals(HomeActivity.localSelectedTrack.getTitle())) {
                            HomeActivity.getInstance().isFavourite = true;
                            isInFavourites = true;
                            break;
                        }
                    }
                }
                if (!isInFavourites){
                    HomeActivity.getInstance().isFavourite = false;
                }
                HomeActivity.getInstance().playerFragment.localIsPlaying = true;
                HomeActivity.getInstance().playerFragment.localTrack = HomeActivity.localSelectedTrack;
                // commitAllowingStateLoss is used because HomeActivity sits behind this activity
                // and may already have saved its state, and a plain commit would then throw
                // IllegalStateException.
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.slide_up, R.anim.slide_down,
                                R.anim.slide_up, R.anim.slide_down)
                        .add(R.id.player_frag_container, fragment, "player")
                        .show(fragment).commitAllowingStateLoss();
            }else {
                // An existing player is updated only if it has no local track, isn't playing a
                // local track, or plays a different title. If the same title is already playing it
                // is left untouched.
                if (playerFragment.localTrack == null || !playerFragment.localIsPlaying ||
                        !TextUtils.equals(HomeActivity.localSelectedTrack.getTitle(), playerFragment.localTrack.getTitle())){
                    boolean isInFavourites = false;
                    for (int i = 0; i < HomeActivity.favouriteTracks.getFavourite().size(); i++){
                        if (HomeActivity.favouriteTracks.getFavourite().get(i).getType()){
                            if (HomeActivity.favouriteTracks.getFavourite().get(i).getLocalTrack().getTitle().equals(HomeActivity.localSelectedTrack.getTitle())){
                                HomeActivity.getInstance().isFavourite = true;
                                isInFavourites = true;
                                break;
                            }
                        }
                    }
                    if (!isInFavourites){
                        HomeActivity.getInstance().isFavourite = false;
                    }
                    HomeActivity.getInstance().playerFragment.localIsPlaying = true;
                    HomeActivity.getInstance().playerFragment.localTrack = HomeActivity.localSelectedTrack;
                    playerFragment.refresh();
                }
            }

            // The player is brought up only while the queue view is hidden.
            if (!HomeActivity.isQueueVisible) {
                HomeActivity.getInstance().showPlayer();
            }
        }


        // The queue view is found by its "queue" tag and redrawn only if it is attached.
        final QueueFragment queueFragment = (QueueFragment)HomeActivity.getInstance().getSupportFragmentManager().findFragmentByTag("queue");
        if (queueFragment != null){
            queueFragment.updateQueueAdapter();
        }

        // Added to recently played
        final PlayerFragment playerFragment = HomeActivity.getInstance().playerFragment;
        UnifiedTrack track = new UnifiedTrack(true, playerFragment.localTrack,null);
        // Recents keep one entry per local title: an older entry with the same title is removed
        // before the new one goes to the front, so replaying a song moves it to the top without a
        // duplicate.
        for (int i = 0; i < HomeActivity.recentlyPlayed.getRecentlyPlayed().size(); i++){
            if (HomeActivity.recentlyPlayed.getRecentlyPlayed().get(i).getType()){
                if (HomeActivity.recentlyPlayed.getRecentlyPlayed().get(i).getLocalTrack().getTitle().equals(track.getLocalTrack().getTitle())){
                    HomeActivity.recentlyPlayed.getRecentlyPlayed().remove(i);
                    break;
                }
            }
        }
        HomeActivity.recentlyPlayed.getRecentlyPlayed().add(0, track);
        // The list is capped at 50. A full list of 50 grows to 51 after the insert, and the oldest
        // entry at index 50 is dropped.
        if (HomeActivity.recentlyPlayed.getRecentlyPlayed().size() == 51){
            HomeActivity.recentlyPlayed.getRecentlyPlayed().remove(50);
        }
        // Recents now hold at least one entry, so the list is shown and the empty-state text
        // hidden.
        HomeActivity.getInstance().recentsRecycler.setVisibility(View.VISIBLE);
        HomeActivity.getInstance().recentsNothingText.setVisibility(View.INVISIBLE);
        HomeActivity.continuePlayingList.clear();
        // Continue-playing mirrors the first ten recents. With 3 recents it gets 3 entries, and
        // with 50 it gets 10.
        for(int i = 0; i < Math.min(10, HomeActivity.recentlyPlayed.getRecentlyPlayed().size()); i++){
            HomeActivity.continuePlayingList.add(HomeActivity.recentlyPlayed.getRecentlyPlayed().get(i));
        }
        HomeActivity.getInstance().rAdapter.notifyDataSetChanged();

        HomeActivity.getInstance().refreshHeaderImages();

        // If recently played fragment is open
        final RecentsFragment recentsFragment = (RecentsFragment)HomeActivity.getInstance().getSupportFragmentManager().findFragmentByTag("recent");
        // The recents screen is redrawn only when it is open and its adapter exists.
        if (recentsFragment != null && recentsFragment.rtAdapter != null){
            recentsFragment.rtAdapter.notifyDataSetChanged();
        }
    }

}
