package app.musicplayer.aidl.state;

/**
 * The screen that last changed the video list; a list screen reloads when it resumes after it.
 */
public class AppState {
    public static String lastScreen = AppState.class.getName();
}
