/*
 * Hosts the home screen and keeps the program's shared state in statics that fragments, tests and
 * other activities read and change directly. Each onCreate records the instance for getInstance,
 * replaces the queue, favourites, recently played and continue-playing list with new empty
 * objects, then binds continuePlayingList to the recents list through a TrackAdapter. The adapter
 * keeps that same list object, so later changes must be made to it in place; reassigning the
 * static would leave the screen showing the old list. showPlayer reveals the player container, and
 * refreshHeaderImages takes its picture from the first recently played entry.
 */
package com.player.cazfy.activities;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.player.cazfy.R;
import com.player.cazfy.adapters.TrackAdapter;
import com.player.cazfy.fragments.PlayerFragment.PlayerFragment;
import com.player.cazfy.models.Favourite;
import com.player.cazfy.models.LocalTrack;
import com.player.cazfy.models.Queue;
import com.player.cazfy.models.RecentlyPlayed;
import com.player.cazfy.models.UnifiedTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Its statics hold the program's shared state.
 */
public class HomeActivity extends FragmentActivity {

    /**
     * Set in onCreate; getInstance returns null before the first onCreate and the newest activity
     * after it.
     */
    private static HomeActivity instance;

    public static Queue queue;
    public static int queueCurrentIndex;
    public static LocalTrack localSelectedTrack;
    public static boolean streamSelected;
    public static boolean localSelected;
    public static boolean queueCall;
    public static boolean isReloaded;
    public static Favourite favouriteTracks;
    public static boolean isQueueVisible;
    public static RecentlyPlayed recentlyPlayed;
    public static List<UnifiedTrack> continuePlayingList;

    public PlayerFragment playerFragment;
    public boolean isFavourite;
    public SearchView searchView;
    public boolean isPlayerVisible;
    public RecyclerView recentsRecycler;
    public TextView recentsNothingText;
    public TrackAdapter rAdapter;

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics are replaced on every onCreate, so a recreated activity starts with an empty
        // queue, favourites, recents and continue-playing list.
        instance = this;
        queue = new Queue();
        favouriteTracks = new Favourite();
        recentlyPlayed = new RecentlyPlayed();
        continuePlayingList = new ArrayList<>();

        setContentView(R.layout.activity_home);
        searchView = findViewById(R.id.search_view);
        recentsNothingText = findViewById(R.id.recents_nothing_text);
        recentsRecycler = findViewById(R.id.recents_recycler);
        recentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads continuePlayingList itself, so adding to that list and notifying
        // rAdapter updates the recents on screen.
        rAdapter = new TrackAdapter(continuePlayingList);
        recentsRecycler.setAdapter(rAdapter);
    }

    public void showPlayer() {
        findViewById(R.id.player_frag_container).setVisibility(View.VISIBLE);
        isPlayerVisible = true;
    }

    // The header shows the embedded picture of the latest recently played file, else a placeholder.
    public void refreshHeaderImages() {
        byte[] art = null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            // On an empty recents list get(0) throws IndexOutOfBoundsException, and a stream entry
            // gives a null local track and a NullPointerException; both are RuntimeExceptions, so
            // the placeholder is shown.
            retriever.setDataSource(recentlyPlayed.getRecentlyPlayed().get(0).getLocalTrack().getPath());
            art = retriever.getEmbeddedPicture();
        } catch (RuntimeException | IOException e) {
            // An unreadable file has no picture.
        }
        ImageView headerImage = findViewById(R.id.header_image);
        if (art != null) {
            // Decodes the whole array, from offset 0 to art.length.
            headerImage.setImageBitmap(BitmapFactory.decodeByteArray(art, 0, art.length));
        } else {
            headerImage.setImageResource(R.drawable.header_placeholder);
        }
    }
}
