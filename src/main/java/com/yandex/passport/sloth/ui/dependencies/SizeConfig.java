/*
 * Closed set of size choices, each turned into a concrete Size by toSize(). Wrap-content and
 * match-parent give the ViewGroup.LayoutParams constants, CustomSize passes its pixel values
 * through, and DefaultSize converts 50 dp to pixels with DimensionUtils.dp. Size is a plain width
 * and height pair with value equality.
 */
package com.yandex.passport.sloth.ui.dependencies;

import android.view.ViewGroup;

import dimens.DimensionUtils;

public interface SizeConfig {

    /**
     * Wrap content size
     */
    final class WrapContentSize implements SizeConfig {
        public final static WrapContentSize INSTANCE = new WrapContentSize();

        @Override
        public Size toSize() {
            // Both sides get WRAP_CONTENT, so a layout reads this as "as large as the content
            // needs".
            return new Size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Match parent size
     */
    final class MatchParentSize implements SizeConfig {
        public final static MatchParentSize INSTANCE = new MatchParentSize();

        @Override
        public Size toSize() {
            return new Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Custom size in px
     */
    final class CustomSize implements SizeConfig {
        /**
         * Neither value is checked. CustomSize(-1, -1) yields a Size equal to the match-parent
         * one, because MATCH_PARENT is -1.
         */
        public final int widthPx;
        public final int heightPx;

        public CustomSize(int widthPx, int heightPx) {
            this.widthPx = widthPx;
            this.heightPx = heightPx;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CustomSize)) return false;
            CustomSize that = (CustomSize) o;
            return widthPx == that.widthPx && heightPx == that.heightPx;
        }

        @Override
        public int hashCode() {
            // This is the usual 31-based combination. For widthPx 2 and heightPx 3 the result is
            // 31 * 2 + 3 = 65.
            int result = Integer.hashCode(widthPx);
            result = 31 * result + Integer.hashCode(heightPx);
            return result;
        }

        @Override
        public String toString() {
            return "Custom(widthPx=" + widthPx + ", heightPx=" + heightPx + ")";
        }

        @Override
        public Size toSize() {
            return new Size(widthPx, heightPx);
        }
    }

    /**
     * Default size = (50dp, 50dp)
     */
    final class DefaultSize implements SizeConfig {
        public final static DefaultSize INSTANCE = new DefaultSize();

        @Override
        public Size toSize() {
            // The conversion runs on every call rather than once, so each call gets the value
            // DimensionUtils.dp returns at that time.
            return new Size(
                    DimensionUtils.dp(50),
                    DimensionUtils.dp(50)
            );
        }
    }

    Size toSize();

    /**
     * Other classes use Size as the result of toSize(). It compares by value, so wrap-content
     * results from separate calls are equal.
     */
    final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Size)) return false;
            Size size = (Size) o;
            return width == size.width && height == size.height;
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(width);
            result = 31 * result + Integer.hashCode(height);
            return result;
        }

        @Override
        public String toString() {
            return "Size(width=" + width + ", height=" + height + ")";
        }
    }
}
