package com.player.cazfy.fragments.QueueFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
        RecyclerView queueRecycler = new RecyclerView(getActivity());
        queueRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        queueAdapter = new TrackAdapter(HomeActivity.queue.getQueue("queue"));
        queueRecycler.setAdapter(queueAdapter);
        return queueRecycler;
    }

    public void updateQueueAdapter() {
        queueAdapter.notifyDataSetChanged();
    }
}
