/*
 * Stand-in for the ViewAnimator library, which no registry here serves: fades the views in over
 * the duration with ObjectAnimator.
 */
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    private final View[] views;
    private float[] alpha = {1f, 1f};
    private long duration = 300L;

    private ViewAnimator(View[] views) {
        this.views = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    public ViewAnimator fadeIn() {
        alpha = new float[]{0f, 1f};
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        for (View view : views) {
            ObjectAnimator.ofFloat(view, "alpha", alpha).setDuration(duration).start();
        }
        return this;
    }
}
