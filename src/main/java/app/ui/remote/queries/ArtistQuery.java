/*
 * Holds the name fetchArtistInfo sends and uses as its cache key.
 */
package app.ui.remote.queries;

public class ArtistQuery {
    public final String artistName;

    public ArtistQuery(String artistName) {
        this.artistName = artistName;
    }
}
