/*
 * Shows the shared queue from HomeActivity; the adapter wraps that same list, so
 * updateQueueAdapter redraws it after the list changes in place.
 */
package com.player.cazfy.fragments.QueueFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.player.cazfy.activities.HomeActivity;
import com.player.cazfy.adapters.TrackAdapter;

/**
 * Lists the queue. It is opened under the tag "queue".
 */
public class QueueFragment extends Fragment {

    TrackAdapter queueAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        queueAdapter = new TrackAdapter(HomeActivity.queue.getQueue("queue"));
        return queueAdapter.newList(getActivity());
    }

    /**
     * Valid only after onCreateView; before that queueAdapter is null.
     */
    public void updateQueueAdapter() {
        queueAdapter.notifyDataSetChanged();
    }
}
