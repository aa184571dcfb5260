package briririx.hdvideoplayer.musicplayer.models;

/**
 * A video file in a folder's list.
 */
public class Video extends AlbumItem {
}
