/*
 * Shows a text field for a playlist name and, on the positive button, checks the trimmed name,
 * creates a media-store playlist and appends the ids stored under "songs" in the arguments. When
 * the host is SongsPlaylistActivity, its playlist list is reloaded afterwards.
 */
package app.music.core.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.music.core.repository.PlaylistRepository;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.fragments.SongsPlaylistActivity;

/**
 * Makes a playlist of the name typed (an empty name is refused) and adds the given songs to it.
 */
public class CreatePlaylistDialog extends DialogFragment {

    public static CreatePlaylistDialog newInstance() {
        // With a zero-length array, addToPlaylist inserts nothing and the new playlist stays
        // empty.
        return newInstance(new long[0]);
    }

    public static CreatePlaylistDialog newInstance(long[] ids) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle args = new Bundle();
        args.putLongArray("songs", ids);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setHint(R.string.playlist_name);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.new_playlist)
                .setView(input)
                .setPositiveButton(R.string.create, (dialog, which) -> {
                    // Trimming makes a name of only spaces count as empty.
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(requireContext(), R.string.playlist_name_empty, Toast.LENGTH_SHORT).show();
                        // AlertDialog closes after its button listener returns, so returning here
                        // also closes the dialog and drops the typed text.
                        return;
                    }
                    // The playlist must be created first, because addToPlaylist needs the returned
                    // id to build the members URI.
                    long id = PlaylistRepository.createPlaylist(requireContext(), name);
                    PlaylistRepository.addToPlaylist(requireContext(), requireArguments().getLongArray("songs"), id);
                    // the playlists screen shows the new playlist at once
                    if (getActivity() instanceof SongsPlaylistActivity) {
                        ((SongsPlaylistActivity) getActivity()).reloadPlaylists();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
