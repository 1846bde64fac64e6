package com.player.cazfy.models;

/**
 * A track found in the device's media store. The player plays it from its path.
 */
public class LocalTrack {

    private String title;
    private String path;

    public LocalTrack(long id, String title, String artist, String album, String path, long duration) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
