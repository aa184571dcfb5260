package briririx.hdvideoplayer.musicplayer.game;

/**
 * The game server's reply, read by Gson: {"status": true, "data": {"flage": true, "url": "...", "title": "..."}}.
 */
public class Game_Model {
    public boolean status;
    public Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean flage;
        public String url;
        public String title;

        public boolean isFlage() {
            return flage;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
