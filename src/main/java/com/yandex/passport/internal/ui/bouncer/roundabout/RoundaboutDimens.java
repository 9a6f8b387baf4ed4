/*
 * Pixel sizes for roundabout rows, computed once at class load: a 44 dp avatar and a badge offset
 * 4 dp past the avatar's edge.
 */
package com.yandex.passport.internal.ui.bouncer.roundabout;

import dimension.DimensionUtils;

public final class RoundaboutDimens {
    public static final int avatarSize = DimensionUtils.dpToPx(44);
    public static final int badgeOffset = DimensionUtils.dpToPx(4) + RoundaboutDimens.avatarSize;

    static {
        DimensionUtils.dpToPx(24);
        DimensionUtils.dpToPx(24);
    }
}
