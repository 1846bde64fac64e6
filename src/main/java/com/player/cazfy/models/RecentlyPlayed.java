/*
 * Holds the recently played list; callers change the returned list itself, not a copy.
 */
package com.player.cazfy.models;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayed {

    private List<UnifiedTrack> recentlyPlayed = new ArrayList<>();

    public List<UnifiedTrack> getRecentlyPlayed() {
        return recentlyPlayed;
    }
}
