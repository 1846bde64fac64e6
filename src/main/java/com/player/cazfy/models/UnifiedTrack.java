package com.player.cazfy.models;

/**
 * Type true means a local track. The stream side is never filled in this project.
 */
public class UnifiedTrack {

    private boolean type;
    private LocalTrack localTrack;

    public UnifiedTrack(boolean type, LocalTrack localTrack, Object streamTrack) {
        this.type = type;
        this.localTrack = localTrack;
    }

    public boolean getType() {
        return type;
    }

    public LocalTrack getLocalTrack() {
        return localTrack;
    }
}
