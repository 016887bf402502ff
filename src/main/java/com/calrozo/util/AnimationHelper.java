/*
 * Plays a one-shot heartbeat pulse on a view: X and Y scale move together from 1.0 to 1.5 to 0.5
 * and back to 1.0 over 300 ms. The view ends at its normal size.
 */
package com.calrozo.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimationHelper {

    public static void animateHeartBeat(View v) {
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.5f, 0.5f, 1.f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.5f, 0.5f, 1.f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleAnimatorX, scaleAnimatorY);
        // Set on the AnimatorSet, so the deceleration applies to both scale animators.
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

}
