/*
 * Plays localTrack and shows its title: onCreateView makes the title view and calls refresh, and
 * refresh swaps in a new MediaPlayer for the current track. localTrack must be set before the view
 * is created, or before refresh is called once the view exists.
 */
package com.player.cazfy.fragments.PlayerFragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.cazfy.models.LocalTrack;

import java.io.IOException;

/**
 * Shows the title of localTrack and plays its file, when its view is created and on refresh().
 */
public class PlayerFragment extends Fragment {

    public boolean localIsPlaying;
    public LocalTrack localTrack;
    private MediaPlayer mediaPlayer;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleText = new TextView(getActivity());
        refresh();
        return titleText;
    }

    // Before the view exists, onCreateView plays the track.
    public void refresh() {
        if (titleText == null) {
            return;
        }
        titleText.setText(localTrack.getTitle());
        // Releasing the previous player first keeps only one track playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(localTrack.getPath());
            // prepare blocks until the file is ready; if setting the source or preparing fails,
            // the error is logged and the title is shown with nothing playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("PlayerFragment", "cannot play " + localTrack.getPath(), e);
        }
    }
}
