/*
 * Holds what ActionRunnable's kind 0 reads: it asks personProfileHelper for the URL, passes the
 * result to onUriReady and maps failures through errors.
 */
package com.yandex.passport.internal.interaction

import android.net.Uri
import com.yandex.passport.internal.helper.PersonProfileHelper
import com.yandex.passport.internal.network.client.ClientChooser
import com.yandex.passport.internal.ui.AuthErrorMapper

class ExternalAuthUrlInteraction(
    val clientChooser: ClientChooser,
    val personProfileHelper: PersonProfileHelper,
    val errors: AuthErrorMapper,
    onUriReady: (Uri) -> Unit,
) : BaseInteraction() {

    val onUriReady: (Uri) -> Unit = onUriReady
}
