/*
 * Holds the parsed artist object, with its name and page url.
 */
package app.music.core.network.models;

// Last.fm's artist.getinfo reply.
public class ArtistInfo {
    public Artist artist;

    public static class Artist {
        public String name;
        public String url;
    }
}
