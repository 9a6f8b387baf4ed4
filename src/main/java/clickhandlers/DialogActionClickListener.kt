package clickhandlers

import android.content.DialogInterface

/** Dialog button that only closes the dialog (kind 0). */
class DialogActionClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
