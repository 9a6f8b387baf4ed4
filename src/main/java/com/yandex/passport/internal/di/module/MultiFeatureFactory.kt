/*
 * Dispatches on caseIndex across six bindings, each reading one value from the single injected
 * source. Case 0 passes CoroutineDispatchersImpl through as is. Cases 1 to 4 build
 * ExperimentsFlagProvider, PhoneRegionPerformer, DatastoreStorage and ChallengeStartMiddleware.
 * Any index of 5 or above builds UserMenuCommandProvider, and because the index is fixed per
 * instance, one factory always yields the same kind of object.
 */
package com.yandex.passport.internal.di.module

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchersImpl
import com.yandex.passport.internal.flags.experiments.ExperimentsExcluder
import com.yandex.passport.internal.flags.experiments.ExperimentsFlagProvider
import com.yandex.passport.internal.sloth.performers.PhoneRegionPerformer
import com.yandex.passport.internal.sloth.performers.usermenu.UserMenuPerformer
import com.yandex.passport.internal.storage.datastore.DatastoreStorage
import com.yandex.passport.internal.ui.bouncer.model.middleware.ChallengeStartMiddleware
import com.yandex.passport.internal.ui.challenge.ChallengeHelper
import com.yandex.passport.internal.ui.sloth.menu.UserMenuCommandProvider

/** Provider whose binding is picked by [caseIndex]. */
public class MultiFeatureFactory(
    private val provider: s4.a_2<Any>,
    private val caseIndex: Int
) : s4.a_2<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> run {
                val impl = provider.get() as CoroutineDispatchersImpl
                impl
            }
            1 -> run {
                val excluder = provider.get() as ExperimentsExcluder
                ExperimentsFlagProvider(excluder)
            }
            2 -> run {
                val context = provider.get() as Context
                PhoneRegionPerformer(context)
            }
            3 -> run {
                // Generic arguments are erased at run time, so this cast verifies only the outer
                // type b0.h_2. A wrong element type fails later, where the holder is used.
                @Suppress("UNCHECKED_CAST")
                val holder = provider.get() as b0.h_2<e0.c_2>
                DatastoreStorage(holder)
            }
            4 -> run {
                val challengeHelper = provider.get() as ChallengeHelper
                ChallengeStartMiddleware(challengeHelper)
            }
            else -> run {
                val performer = provider.get() as UserMenuPerformer
                UserMenuCommandProvider(performer)
            }
        }
    }
}
