package com.player.cazfy.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently played tracks, newest first.
 */
public class RecentlyPlayed {

    private List<UnifiedTrack> recentlyPlayed = new ArrayList<>();

    public List<UnifiedTrack> getRecentlyPlayed() {
        return recentlyPlayed;
    }
}
