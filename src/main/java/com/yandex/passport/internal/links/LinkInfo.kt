package com.yandex.passport.internal.links

import android.net.Uri

/** The link being handled and the browser it came from (its name as the web page reports it), if known. */
data class LinkInfo(val uri: Uri?, val browserName: String?)
