package di

import com.yandex.passport.sloth.ui.SlothSlab
import com.yandex.passport.sloth.ui.dependencies.SlothUiDependencies

/**
 * Assembles the sloth page UI ([Component.slothUi]) from the host's [dependencies], which must be
 * set before [build].
 */
class SlothUiComponentBuilder {
    var dependencies: SlothUiDependencies? = null

    class Component(val slothUi: SlothSlab)

    fun build(): Component {
        val deps = checkNotNull(dependencies) { "dependencies are required" }
        return Component(SlothSlab(deps.activity, deps.stringRepository, deps.wishHandler, deps.settings))
    }
}
