package briririx.hdvideoplayer.musicplayer.models;

import java.util.ArrayList;

/**
 * A folder that holds videos: its name, its path and its videos.
 */
public class Albums {
    public final String name;
    public final String path;
    public final ArrayList<AlbumItem> videos = new ArrayList<>();

    public Albums(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<AlbumItem> getVideos() {
        return videos;
    }
}
