package com.player.cazfy.fragments.RecentsFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.player.cazfy.activities.HomeActivity;
import com.player.cazfy.adapters.TrackAdapter;

/**
 * Lists recently played. It is opened under the tag "recent"; rtAdapter is null until its view
 * exists.
 */
public class RecentsFragment extends Fragment {

    public TrackAdapter rtAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rtAdapter = new TrackAdapter(HomeActivity.recentlyPlayed.getRecentlyPlayed());
        return rtAdapter.newList(getActivity());
    }
}
