/*
 * Nests the reply's attributes object, whose accepted and ignored fields count the scrobbles taken
 * and skipped.
 */
package app.music.core.network.models;

// Last.fm's reply to a scrobble.
public class ScrobbleResponse {
    public Scrobbles scrobbles;

    public static class Scrobbles {
        public Attributes attr;
    }

    public static class Attributes {
        public int accepted;
        public int ignored;
    }
}
