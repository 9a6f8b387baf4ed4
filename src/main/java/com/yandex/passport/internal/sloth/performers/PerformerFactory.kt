/*
 * Builds one of two objects from four untyped providers, chosen by the id given at construction.
 * Each get() call creates a new instance, so nothing is cached between calls.
 */
package com.yandex.passport.internal.sloth.performers

import adapter.ItemBinding
import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineScopes
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.smsretriever.SmsRetrieverHelper
import com.yandex.passport.internal.ui.bouncer.roundabout.AccountItemMapper
import com.yandex.passport.internal.ui.bouncer.roundabout.ResultItemMapper
import com.yandex.passport.internal.ui.bouncer.roundabout.RoundaboutItemList
import com.yandex.passport.internal.ui.bouncer.roundabout.ServiceItemMapper
import com.yandex.passport.internal.ui.bouncer.roundabout.SourceItemMapper
import di.Provider

/**
 * The order of the four providers matters. For id 0 they must supply, in order, Context,
 * SmsRetrieverHelper, DomikStatefulReporter and CoroutineScopes, or the casts in get() throw
 * ClassCastException. For any other id their values go to the four mappers in that same order.
 */
class PerformerFactory(
    private val firstProvider: Provider<*>,
    private val secondProvider: Provider<*>,
    private val thirdProvider: Provider<*>,
    private val fourthProvider: Provider<*>,
    private val id: Int,
) : Provider<Any> {
    override fun get(): Any {
        // Only id 0 is special. Every other value, negative ones included, falls through to the
        // else branch, so id 1 and id 7 both yield a RoundaboutItemList.
        return when (id) {
            // This case resolves all four providers right away. The list bindings below wrap each
            // get() in a lambda, so those providers are not queried here; each get() runs only
            // when its lambda is invoked.
            0 -> SmsRetrieverPerformer(
                firstProvider.get() as Context,
                secondProvider.get() as SmsRetrieverHelper,
                thirdProvider.get() as DomikStatefulReporter,
                fourthProvider.get() as CoroutineScopes,
            )
            // Providers here are the badged add-new, phonish, account and child-info slab providers
            else -> RoundaboutItemList(
                listOf(
                    ItemBinding({ firstProvider.get() }, ServiceItemMapper),
                    ItemBinding({ secondProvider.get() }, SourceItemMapper),
                    ItemBinding({ thirdProvider.get() }, AccountItemMapper),
                    ItemBinding({ fourthProvider.get() }, ResultItemMapper),
                )
            )
        }
    }
}
