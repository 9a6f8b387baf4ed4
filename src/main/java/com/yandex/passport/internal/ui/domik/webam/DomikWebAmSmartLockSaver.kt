/*
 * Saves credentials through SmartLockDelegate and delivers the outcome to one caller callback at a
 * time. save keeps the callback in pendingCallback and starts the save, and smartLockCallbacks
 * invokes and then clears it. A save requested while another is pending is answered with false at
 * once. If no answer arrived synchronously, destruction of the lifecycle owner clears the pending
 * callback, so it is not invoked afterwards.
 */
package com.yandex.passport.internal.ui.domik.webam

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.yandex.passport.internal.social.SmartLockDelegate
import com.yandex.passport.internal.ui.domik.webam.commands.SmartLockSaver

class DomikWebAmSmartLockSaver(
    val activity: FragmentActivity,
    val fragment: Fragment,
    val smartLockDelegate: SmartLockDelegate,
) : SmartLockSaver {

  /**
   * Non-null exactly while a save waits for its result.
   */
  var pendingCallback: ((isSuccess: Boolean?) -> Unit)? = null

  val smartLockCallbacks = object : SmartLockDelegate.Callback {
    override fun onSaveResult(isSaved: Boolean) {
      // A failed save is reported as null; false is only given to a rejected concurrent save.
      pendingCallback?.invoke(if (isSaved) true else null)
      pendingCallback = null
    }

    // Retrieval callbacks are left empty because this object is only used for saving.
    override fun onCredentialsRetrieved(smartLockCredentials: SmartLockDelegate.SmartLockCredentials, isRetrieved: Boolean) {}

    override fun onCredentialsRetrievalFailed(message: String) {}
  }

  override fun save(login: String, password: String, url: String?, lifecycleOwner: LifecycleOwner, callback: (isSuccess: Boolean?) -> Unit) {
    if (pendingCallback != null) {
      callback(false)
      return
    }
    pendingCallback = callback
    val credentials = SmartLockDelegate.SmartLockCredentials(login, password, url?.let { Uri.parse(it) })
    smartLockDelegate.saveToSmartLock(
        fragment,
        smartLockCallbacks,
        credentials
    )
    if (pendingCallback != null) {
      /* otherwise the result has already been delivered synchronously */
      lifecycleOwner
          .lifecycle
          .addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
              pendingCallback = null
            }
          })
    }
  }
}
