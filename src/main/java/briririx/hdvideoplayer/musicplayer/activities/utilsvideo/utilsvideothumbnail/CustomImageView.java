/*
 * An image view whose content is clipped to a rounded rectangle covering the whole view before the
 * normal image drawing runs.
 */
package briririx.hdvideoplayer.musicplayer.activities.utilsvideo.utilsvideothumbnail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is in canvas units, that is pixels, so the visible rounding does not scale
        // with screen density.
        float radius = 16.0F;
        Path path = new Path();
        path.addRoundRect(new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight()), radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw, because a clip set afterwards would not affect
        // the image that was already drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
