/*
 * Base fields of a video row in a folder list. Video subclasses it and adds nothing. getTitle
 * returns displayName, and getPath, getFilePath and getThumbnail all return the same path field.
 * isAd reads the placeholder flag, which VideoPlayerActivity checks to leave rows out.
 */
package briririx.hdvideoplayer.musicplayer.models;

import android.content.Context;

import java.io.File;

/**
 * One row of a folder's video list: a video, or a placeholder row (isAd) with no video.
 */
public abstract class AlbumItem {
    public long id;
    public String displayName;
    public long duration;
    public String path;
    public String resolution;
    public boolean placeholder;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The file's length in bytes.
     */
    public long getSize(Context context) {
        // Read from disk at call time, so the size is 0 when the file at path does not exist. The
        // context is not needed for the result.
        return new File(path).length();
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getThumbnail() {
        return path;
    }

    public boolean isAd() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }
}
