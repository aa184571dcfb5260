/*
 * Immutable record of one playlist: its id (-1 for "Last added"), name and song count.
 */
package app.music.core.model;

public class Playlist {
    public final long id;
    public final String name;
    public final int songCount;

    public Playlist(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }
}
