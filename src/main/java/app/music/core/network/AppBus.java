/*
 * get creates an Otto Bus on its first call and afterwards returns the stored instance.
 */
package app.music.core.network;

import android.content.Context;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public class AppBus {
    public static Bus bus;

    public static Bus get(Context context) {
        if (bus == null) bus = new Bus();
        return bus;
    }
}
