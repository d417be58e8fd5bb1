// Stand-in for AndroidViewAnimations (com.github.hujiaweibujidao.wava): plays a Technique on a
// view with its ViewPropertyAnimator, after an optional delay.
package com.github.hujiaweibujidao.wava;

import android.view.View;
import android.view.animation.LinearInterpolator;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;
        private long delay;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public void playOn(final View view) {
            // The delay is waited out before the animator is touched, so a delayed animation does
            // not cancel one already running on the same view.
            Runnable play = () -> {
                view.setAlpha(technique.fromAlpha);
                view.setTranslationX(technique.fromShift * view.getWidth());
                view.animate()
                        .alpha(technique.toAlpha)
                        .translationX(technique.toShift * view.getWidth())
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(duration)
                        .start();
            };
            if (delay > 0) {
                view.postDelayed(play, delay);
            } else {
                play.run();
            }
        }
    }
}
