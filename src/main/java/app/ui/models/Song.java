/*
 * Immutable record of one song with its album and artist ids and names plus its file path.
 */
package app.ui.models;

/**
 * One audio row of the media store.
 */
public class Song {
    /**
     * The search list plays a song by handing just this id to MusicPlayer.playAll.
     */
    public final long id;
    public final long albumId;
    public final long artistId;
    public final String title;
    public final String artistName;
    public final String albumName;
    public final String path;

    public Song(long id, long albumId, long artistId, String title, String artistName, String albumName, String path) {
        this.id = id;
        this.albumId = albumId;
        this.artistId = artistId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.path = path;
    }
}
