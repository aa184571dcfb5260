// Stand-in for the PushDownAnim library: shrinks a view while it is pressed; clicks still run.
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks its views to the set scale while a finger is down on them and restores them on
 * release. The touch listener never consumes the event, so the views' own click handling runs.
 */
public final class PushDownAnim {
    public static final int MODE_SCALE = 0;

    private final View[] views;
    private float scale = 0.97f;

    private PushDownAnim(View[] views) {
        this.views = views;
    }

    /**
     * The views are made clickable so that they receive the release after the press.
     */
    public static PushDownAnim setPushDownAnimTo(View... views) {
        PushDownAnim anim = new PushDownAnim(views);
        for (View view : views) {
            view.setClickable(true);
            view.setOnTouchListener(anim::onTouch);
        }
        return anim;
    }

    /**
     * Only MODE_SCALE is known here: the views shrink to scale (1 is full size).
     */
    public PushDownAnim setScale(int mode, float scale) {
        if (mode != MODE_SCALE) {
            throw new IllegalArgumentException("Unknown mode: " + mode);
        }
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1f);
                view.setScaleY(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
