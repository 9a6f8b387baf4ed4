/*
 * Dialog button listener that sends a back wish to the callback's wish handler on any button
 * click, whatever the button index.
 */
package com.yandex.passport.sloth.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class BackClickListener(private val slab: Callback) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di as AlertDialog
        slab.wishHandler.handle(WishData.BACK)
    }
}
