package callables

import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.LiteTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.lite.LitePhoneFragmentFactory
import java.util.concurrent.Callable

/**
 * Builds the screen a navigation step opens. Kind 1: the magic-link screen of the lite registration
 * for [arg], an [AuthTrack] carried over into a lite track (names, user info and retries start empty).
 */
class FragmentCallable(private val kind: Int, private val arg: Any) : Callable<BaseDomikFragment<*, *>> {

    override fun call(): BaseDomikFragment<*, *> = when (kind) {
        1 -> BaseDomikFragment.createFragment(LiteTrack.from(arg as AuthTrack), LitePhoneFragmentFactory(0))
        else -> throw IllegalArgumentException("no fragment of kind $kind")
    }
}
