/*
 * A ViewPager with the code and XML constructors only; it adds no behavior of its own.
 */
package briririx.hdvideoplayer.musicplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

// The playlists screen's pager.
public class MultiViewPager extends ViewPager {
    public MultiViewPager(Context context) {
        super(context);
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
