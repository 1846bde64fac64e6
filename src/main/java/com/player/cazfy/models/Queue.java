package com.player.cazfy.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue. The label only names who asks for it.
 */
public class Queue {

    private List<UnifiedTrack> queue = new ArrayList<>();

    public List<UnifiedTrack> getQueue(String label) {
        return queue;
    }
}
