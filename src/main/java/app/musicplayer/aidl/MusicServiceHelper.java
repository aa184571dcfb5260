package app.musicplayer.aidl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds screens to the music playback service. The service object is kept in one static field that
 * every screen shares.
 */
public class MusicServiceHelper {
    public static IPlayBackService service;

    /**
     * Starts the service, so it keeps playing when no screen is bound, and binds the connection to
     * it. Returns null when it cannot be bound.
     */
    public static ServiceToken bind(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, MusicPlaybackService.class);
        context.startService(intent);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public static void unbind(ServiceToken token) {
        token.context.unbindService(token.connection);
    }

    public static String getSongTitle() {
        return service == null ? null : service.getTrackName();
    }

    public static String getSongArtist() {
        return service == null ? null : service.getArtistName();
    }

    public static class ServiceToken {
        public final Context context;
        public final ServiceConnection connection;

        public ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }
}
