/*
 * Holds the parsed album object: name, artist and page url of one album.
 */
package app.music.core.network.models;

// Last.fm's album.getinfo reply.
public class AlbumInfo {
    public Album album;

    public static class Album {
        public String name;
        public String artist;
        public String url;
    }
}
