package briririx.hdvideoplayer.musicplayer.models;

/**
 * One row of the all-videos and search lists. Duration and size are kept as display strings; an
 * entry flagged as ad is a marker row with no video.
 */
public class VideoModel {
    public int id;
    public String title;
    public String duration;
    public String size;
    public String path;
    public String filePath;
    public String resolution;
    public boolean selected;
    public boolean ad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Glide loads the thumbnail from the video file itself.
     */
    public String getThumbnail() {
        return filePath;
    }
}
