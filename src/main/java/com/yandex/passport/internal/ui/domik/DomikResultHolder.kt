package com.yandex.passport.internal.ui.domik

/**
 * Keeps a flow's result once it is there (a magic link confirmed, an account pulled), so that a
 * screen shown again finds it; it words the flow's errors too.
 */
open class DomikResultHolderBase : ErrorMessageProvider() {

    @Volatile
    var result: DomikResult? = null
}

class DomikResultHolder : DomikResultHolderBase()
