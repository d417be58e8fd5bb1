// Stand-in for AndroidViewAnimations (com.github.hujiaweibujidao.wava): the animations callers
// use, as start and end alpha and horizontal shift (in view widths).
package com.github.hujiaweibujidao.wava;

public enum Techniques {
    FadeInLeft(0f, 1f, -0.25f, 0f),
    FadeInRight(0f, 1f, 0.25f, 0f),
    FadeOutLeft(1f, 0f, 0f, -0.25f),
    FadeOutRight(1f, 0f, 0f, 0.25f),
    Linear(0f, 1f, 0f, 0f);

    final float fromAlpha, toAlpha, fromShift, toShift;

    Techniques(float fromAlpha, float toAlpha, float fromShift, float toShift) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        this.fromShift = fromShift;
        this.toShift = toShift;
    }
}
