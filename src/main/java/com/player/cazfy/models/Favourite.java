/*
 * Holds the favourites list; callers change the returned list itself, not a copy.
 */
package com.player.cazfy.models;

import java.util.ArrayList;
import java.util.List;

public class Favourite {

    private List<UnifiedTrack> favourite = new ArrayList<>();

    public List<UnifiedTrack> getFavourite() {
        return favourite;
    }
}
