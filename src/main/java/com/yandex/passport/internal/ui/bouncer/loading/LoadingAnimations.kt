/*
 * Holds one helper that fades a view in by animating its alpha from 0 to 1.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import android.animation.ObjectAnimator
import android.view.View
import java.util.concurrent.TimeUnit
import time.TimeUtils

object LoadingAnimations {

    // Animates the view's alpha from 0 to 1
    @JvmStatic
    fun fadeIn(view: View) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        // MILLISECONDS.toMillis returns its input unchanged.
        animator.setDuration(TimeUnit.MILLISECONDS.toMillis(TimeUtils.millisOf(0, 0, 1, 0)))
        animator.start()
    }
}
