@file:JvmName("Variants")

package layoutdsl

import android.content.Context

/**
 * What [compact] gives on a phone-sized screen (smallest width under 600dp), and what [wide]
 * gives on a larger one.
 */
fun <T> byScreenSize(context: Context, compact: () -> T, wide: () -> T): T =
    if (context.resources.configuration.smallestScreenWidthDp >= 600) wide() else compact()
