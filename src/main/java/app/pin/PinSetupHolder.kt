package app.pin

import app.models.WebBridgePromise
import ru.yandex.cloud.mobile_core.core_app.interfaces.ActivityAction

/** Bridge `setupPINAuth`: answers the page's promise with whether a PIN was set ("true"/"false"). */
class PinSetupHolder : ActivityAction {
    lateinit var promise: WebBridgePromise

    override fun onPinSetupFinished(completed: Boolean) {
        promise.resolvePromise(completed.toString())
    }
}
