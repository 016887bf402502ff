package com.calrozo.util;

import android.content.Context;

/**
 * Rounds the corners of the image; the radius is given in dp.
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context, DensityUtils.dpToPx(context, radiusDp), 0, CornerType.ALL);
    }
}
