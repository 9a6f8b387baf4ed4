/*
 * Collects texts and listeners in fields, then show builds an appcompat AlertDialog from them and
 * shows it at once. The message and negative button are set directly; the positive button only
 * through setPositiveButton.
 */
package com.yandex.passport.internal.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** An alert of the account SDK's screens: a message, a positive and a negative button. */
class AlertDialogBuilder(private val activity: Activity) {

    var message: CharSequence? = null
    var negativeButtonText: CharSequence? = null
    var negativeButtonListener: DialogInterface.OnClickListener? = null
    private var positiveButtonText: CharSequence? = null
    private var positiveButtonListener: DialogInterface.OnClickListener? = null

    fun setPositiveButton(@StringRes text: Int, listener: DialogInterface.OnClickListener): AlertDialogBuilder {
        // The string resource is resolved against the activity here, so its text is fixed before
        // show runs.
        positiveButtonText = activity.getText(text)
        positiveButtonListener = listener
        return this
    }

    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, positiveButtonListener)
        .setNegativeButton(negativeButtonText, negativeButtonListener)
        .show()
}
