package app.music.core.decorations;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

// A line between the rows of a list; orientation as in DividerItemDecoration (1 = vertical).
public class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
