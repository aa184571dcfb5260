/*
 * Builds a list dialog whose first row opens CreatePlaylistDialog for the given song ids and whose
 * other rows are the media-store playlists, fetched without the auto playlist. Picking a playlist
 * row appends the ids to it through PlaylistRepository. The ids travel in the fragment arguments
 * under "songs", so instances must come from newInstance.
 */
package app.music.core.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import app.music.core.model.Playlist;
import app.music.core.repository.PlaylistRepository;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * Adds the songs to the playlist picked, or to a new one made by CreatePlaylistDialog (the first item).
 */
public class AddToPlaylistDialog extends DialogFragment {

    public static AddToPlaylistDialog newInstance(long[] ids) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putLongArray("songs", ids);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the ids back from the arguments lets a dialog recreated after a configuration
        // change still have them.
        long[] ids = requireArguments().getLongArray("songs");
        List<Playlist> playlists = PlaylistRepository.getPlaylists(requireContext(), false);
        // One slot more than there are playlists: index 0 is the new-playlist row, so playlist i
        // sits at index i + 1.
        String[] names = new String[playlists.size() + 1];
        names[0] = getString(R.string.new_playlist);
        for (int i = 0; i < playlists.size(); i++) names[i + 1] = playlists.get(i).name;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.add_to_playlist)
                .setItems(names, (dialog, which) -> {
                    if (which == 0) {
                        CreatePlaylistDialog.newInstance(ids).show(getParentFragmentManager(), "CREATE_PLAYLIST");
                    } else {
                        // which - 1 undoes that shift; tapping the third row (which = 2) adds the
                        // songs to playlists.get(1).
                        PlaylistRepository.addToPlaylist(requireContext(), ids, playlists.get(which - 1).id);
                    }
                })
                .create();
    }
}
