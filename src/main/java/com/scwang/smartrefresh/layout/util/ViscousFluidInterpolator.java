/*
 * Maps animation progress through a curve made of exponentials that rises steeply and then eases
 * off. It is scaled so that progress 1 maps to 1.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {

    private static final float VISCOUS_FLUID_NORMALIZE;
    private static final float VISCOUS_FLUID_OFFSET;

    static {
        // Scales so input 1 maps to 1; the offset absorbs float rounding.
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
        VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
    }

    private static float viscousFluid(float factor) {
        // The input is stretched by 8, so inputs below 0.125 take the first branch and the rest
        // take the second.
        factor *= 8;
        return factor < 1.0f ? factor - (1.0f - (float)Math.exp(-factor))
                : 0.36787945f + (1.0f - (float)Math.exp(1.0f - factor)) * 0.63212055f;
    }

    @Override
    public float getInterpolation(float factor) {
        float v = VISCOUS_FLUID_NORMALIZE * viscousFluid(factor);
        // Offset only above zero, so 0 stays 0.
        return v  > 0 ? v + VISCOUS_FLUID_OFFSET : v;
    }
}
