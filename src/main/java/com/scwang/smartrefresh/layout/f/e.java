package com.scwang.smartrefresh.layout.f;

import android.view.animation.Interpolator;

public class e implements Interpolator {

    private static final float a;
    private static final float b;

    static {
        // Scales so input 1 maps to 1; b absorbs float rounding.
        a = 1.0f / a(1.0f);
        b = 1.0f - a * a(1.0f);
    }

    private static float a(float factor) {
        factor *= 8;
        return factor < 1.0f ? factor - (1.0f - (float)Math.exp(-factor))
                : 0.36787945f + (1.0f - (float)Math.exp(1.0f - factor)) * 0.63212055f;
    }

    @Override
    public float getInterpolation(float factor) {
        float v = a * a(factor);
        // Offset only above zero, so 0 stays 0.
        return v  > 0 ? v + b : v;
    }
}
