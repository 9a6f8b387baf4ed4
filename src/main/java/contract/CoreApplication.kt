package contract

import appcore.Core

/** An Application that holds the app's [Core]. */
interface CoreApplication {
    var core: Core
}
