/*
 * Puts a loaded avatar bitmap into the fragment's avatar view, but only while that view is still
 * tagged with this account's avatar URL.
 */
package com.yandex.passport.internal.ui.authsdk

import android.graphics.Bitmap
import android.text.TextUtils
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.legacy.lx.ErrorListener

internal class AvatarLoadCallback(
    private val fragment: AuthSdkFragment,
    private val masterAccount: MasterAccount
) : ErrorListener<Bitmap> {

    override fun accept(bitmap: Bitmap) {
        // If the tag now holds another URL, this bitmap is out of date and is dropped.
        if (TextUtils.equals(fragment.imageAvatar.tag as String, masterAccount.avatarUrl)) {
            fragment.imageAvatar.setImageBitmap(bitmap)
        }
    }

}
