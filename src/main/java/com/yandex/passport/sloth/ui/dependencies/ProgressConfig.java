package com.yandex.passport.sloth.ui.dependencies;

/**
 * Closed set of loading indicators: a Lottie animation given by resource id, the default
 * indicator, or no indicator at all.
 */
public interface ProgressConfig {

    /**
     * The default progress indicator
     */
    final class DefaultProgress implements ProgressConfig {
        public static final DefaultProgress INSTANCE = new DefaultProgress();
    }

    /**
     * Loading progress is shown using lottie animation
     */
    final class LottieProgress implements ProgressConfig {

        public final int lottieAnimationResId;
        
        public LottieProgress(int lottieAnimationResId) {
            this.lottieAnimationResId = lottieAnimationResId;
        }

        /**
         * Equality depends only on the resource id, so two configs with the same animation compare
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LottieProgress)) return false;
            LottieProgress that = (LottieProgress) o;
            return lottieAnimationResId == that.lottieAnimationResId;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(lottieAnimationResId);
        }

        @Override
        public String toString() {
            return "Lottie(lottieAnimationResId=" + lottieAnimationResId + ")";
        }
    }

    /**
     * No progress indicator
     */
    final class NoProgress implements ProgressConfig {
        /**
         * Holds no state, so this shared instance stands for every "no progress" value.
         */
        public static final NoProgress INSTANCE = new NoProgress();
    }
}
