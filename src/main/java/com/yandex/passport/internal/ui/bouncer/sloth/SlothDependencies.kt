package com.yandex.passport.internal.ui.bouncer.sloth

import com.yandex.passport.api.AnimationSource
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.api.ImageSize
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.ui.sloth.SlothThemeResource
import com.yandex.passport.sloth.ui.dependencies.Background
import com.yandex.passport.sloth.ui.dependencies.Loader
import com.yandex.passport.sloth.ui.dependencies.Mode
import com.yandex.passport.sloth.ui.dependencies.Size
import com.yandex.passport.sloth.ui.dependencies.SlothDependenciesProvider

/**
 * Maps the progress properties onto sloth UI types once, at construction, so later changes to
 * those properties are not seen.
 */
internal class SlothDependencies(
    progressProperties: ProgressProperties,
    defaultSlothThemeResource: SlothThemeResource,
    properties: Properties,
) : SlothDependenciesProvider {

    override val loader: Loader =
        when (val animation = progressProperties.animation) {
            AnimationSource.DefaultAnimation -> Loader.Default
            is AnimationSource.LottieAnimation -> Loader.Lottie(resId = animation.lottieAnimationResId)
        }

    /**
     * Each ImageSize case maps one to one, and a custom size keeps its pixel width and height
     * unchanged.
     */
    override val size: Size =
        when (val size = progressProperties.size) {
            ImageSize.DefaultSize -> Size.Default
            ImageSize.MatchParentSize -> Size.MatchParent
            ImageSize.WrapContentSize -> Size.WrapContent
            is ImageSize.CustomSize ->
                Size.Custom(
                    widthPx = size.widthPx,
                    heightPx = size.heightPx,
                )
        }

    override val background: Background =
        when (val background = progressProperties.background) {
            BackgroundSource.DefaultBackground -> Background.Default
            is BackgroundSource.CustomBackground -> Background.Custom(resId = background.backgroundResId)
        }

    override val themeResource: SlothThemeResource = defaultSlothThemeResource

    /**
     * This is the only mutable value. It starts from isFullscreen alone, and SlothComponent
     * overwrites it before the factory reads it.
     */
    override var mode: Mode = if (properties.isFullscreen) Mode.Fullscreen else Mode.Regular
}
