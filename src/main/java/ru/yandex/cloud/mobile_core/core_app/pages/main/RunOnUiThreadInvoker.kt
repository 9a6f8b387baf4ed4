/*
 * Adapts a callback into a no-argument function that runs it on the activity's UI thread.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.main

class RunOnUiThreadInvoker(
  private val activity: YCMCMainActivity,
  private val callback: () -> Unit,
) : () -> Unit {    override fun invoke() {
    activity.runOnUiThread {
      callback.invoke()
    }
  }}
