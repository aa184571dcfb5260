/*
 * Immutable artist record; the search list shows its name and counts and passes id to goToArtist
 * on a tap.
 */
package app.ui.models;

public class Artist {
    public final long id;
    public final String name;
    public final int albumCount;
    public final int songCount;

    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }
}
