package com.player.cazfy.models;

/**
 * A track of any list: type true means a local track. The stream side is never filled in this
 * project, so it is only taken as an Object.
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
