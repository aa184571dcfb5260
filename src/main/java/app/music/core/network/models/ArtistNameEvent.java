package app.music.core.network.models;

// Posted on AppBus when a screen shows an artist.
public class ArtistNameEvent {
    public final String name;

    public ArtistNameEvent(String name) {
        this.name = name;
    }
}
