/*
 * Converts the public progress properties into the sloth UI config types once, at construction,
 * and hands them out through the SlothDependencies getters. Each when maps one public case to one
 * config case. Default cases map to shared INSTANCE objects, so no new object is made for them.
 * The mode field starts from the properties but stays writable, so a caller can replace it before
 * the sloth UI is created.
 */
package com.yandex.passport.internal.ui.bouncer.sloth

import com.yandex.passport.api.AnimationSource
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.api.ImageSize
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.ui.sloth.SlothThemeResource
import com.yandex.passport.internal.ui.sloth.SlothUiSettings
import com.yandex.passport.sloth.ui.dependencies.BackgroundConfig
import com.yandex.passport.sloth.ui.dependencies.Mode
import com.yandex.passport.sloth.ui.dependencies.PlaceholderConfig
import com.yandex.passport.sloth.ui.dependencies.ProgressConfig
import com.yandex.passport.sloth.ui.dependencies.SizeConfig

internal class SlothDependencies(
    progressProperties: ProgressProperties,
    defaultSlothThemeResource: SlothThemeResource,
    properties: Properties,
) : com.yandex.passport.sloth.ui.dependencies.SlothDependencies {

    /**
     * A Lottie animation carries its resource id across; the default animation needs none.
     */
    private val progressConfig: ProgressConfig =
        when (val animation = progressProperties.animation) {
            AnimationSource.DefaultAnimation -> ProgressConfig.DefaultProgress.INSTANCE
            is AnimationSource.Lottie -> ProgressConfig.LottieProgress(animation.lottieAnimationResId)
        }

    /**
     * Only the custom size carries numbers, width then height in pixels: a Custom of 120 by 80
     * becomes CustomSize(120, 80).
     */
    private val sizeConfig: SizeConfig =
        when (val size = progressProperties.size) {
            ImageSize.DefaultSize -> SizeConfig.DefaultSize.INSTANCE
            ImageSize.MatchParentSize -> SizeConfig.MatchParentSize.INSTANCE
            ImageSize.WrapContentSize -> SizeConfig.WrapContentSize.INSTANCE
            is ImageSize.Custom ->
                SizeConfig.CustomSize(
                    size.widthPx,
                    size.heightPx,
                )
        }

    private val backgroundConfig: BackgroundConfig =
        when (val background = progressProperties.background) {
            // The default background means no background at all, not a default drawable.
            BackgroundSource.DefaultBackground -> BackgroundConfig.NoBackground.INSTANCE
            is BackgroundSource.Custom -> BackgroundConfig.CustomBackground(background.backgroundResId)
        }

    override fun getProgress(): ProgressConfig = progressConfig

    override fun getSize(): SizeConfig = sizeConfig

    override fun getBackground(): BackgroundConfig = backgroundConfig

    // Nothing stands in place of the page, and the page keeps the default look.
    override fun getPlaceholder(): PlaceholderConfig = PlaceholderConfig.NoPlaceholder

    /**
     * Returns a new SlothUiSettings on every call rather than a stored one.
     */
    override fun getSlothUi(): SlothUiSettings = SlothUiSettings()

    val themeResource: SlothThemeResource = defaultSlothThemeResource

    /**
     * Writable; SlothComponent overwrites it before the UI is built.
     */
    var mode: Mode = if (properties.isFullscreen) Mode.Fullscreen else Mode.Regular
}
