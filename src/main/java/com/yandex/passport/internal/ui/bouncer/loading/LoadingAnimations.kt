package com.yandex.passport.internal.ui.bouncer.loading

import android.view.View
import java.util.concurrent.TimeUnit

object LoadingAnimations {

    // Animates the view's alpha from 0 to 1
    @JvmStatic
    fun fadeIn(view: View) {
        // Every call builds and starts a new animator; this method does not keep or cancel an
        // earlier one.
        val animator = o1.e_2()
        animator.a { targets: o1.g_2 ->
            val target = o1.i_2(view, targets.a)
            target.b.invoke(o1.b_2(o1.h_2(0f, 1f, target)))
        }
        animator.setDuration(TimeUnit.MILLISECONDS.toMillis(x1.a_2.d(0, 1, 0, 11)))
        animator.start()
    }
}
