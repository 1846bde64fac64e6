package com.player.cazfy.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.player.cazfy.models.UnifiedTrack;

import java.util.List;

/**
 * Lists the titles of tracks: the home screen's recents, the queue and recently played.
 */
public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UnifiedTrack> tracks;

    public TrackAdapter(List<UnifiedTrack> tracks) {
        this.tracks = tracks;
    }

    // Shows the tracks in a new list.
    public RecyclerView newList(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(this);
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnifiedTrack track = tracks.get(position);
        // Only local tracks are filled in this project; a stream track shows no title.
        ((TextView) holder.itemView).setText(track.getType() ? track.getLocalTrack().getTitle() : null);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
