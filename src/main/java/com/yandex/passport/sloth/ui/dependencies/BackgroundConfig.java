/*
 * Two ways to set a screen background: a background given by a resource id, compared by that id,
 * or the shared NoBackground instance.
 */
package com.yandex.passport.sloth.ui.dependencies;

public interface BackgroundConfig {

    /**
     * Custom background resource
     */
    final class CustomBackground implements BackgroundConfig {
        /**
         * Stored as given, with no check, and compared by value: two CustomBackground objects with
         * the same id are equal and hash alike.
         */
        public final int backgroundResId;

        public CustomBackground(int backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CustomBackground)) return false;
            CustomBackground that = (CustomBackground) o;
            return backgroundResId == that.backgroundResId;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(backgroundResId);
        }

        @Override
        public String toString() {
            return "Custom(backgroundResId=" + backgroundResId + ")";
        }
    }

    /**
     * NoBackground has no equals override, so it compares by identity and only INSTANCE should be
     * used.
     */
    final class NoBackground implements BackgroundConfig {
        public static final NoBackground INSTANCE = new NoBackground();
    }
}
