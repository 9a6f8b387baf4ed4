package app.ui.tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.FrameLayout
import android.app.LocaleManager
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import ru.yandex.cloud.mobile_core.core_app.R

// Either removes a shown modal dialog or syncs the stored app locales to the framework's locale service.
class LocaleMetadataTask(
    val actionCode: Int, // 0 = dismiss modal, otherwise sync locales
    val payload: Any
) : Runnable {
    override fun run() {
        // Dismissal empties the custom view container before detaching the modal, so the custom
        // view has no parent and a later show() can add it again.
        if (actionCode == 0) {
            val modal = payload as ModalDialog
            // container of the custom view
            val list = modal.modalContainer.findViewById<FrameLayout>(R.id.ycmc_modal_custom_container)
            list.removeAllViews()
            modal.rootViewGroup.removeView(modal.modalContainer)
            return
        }

        val ctx = payload as Context
        // Below level 33 nothing is synced here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val cls = "androidx.appcompat.app.AppLocalesMetadataHolderService"
            val name = ComponentName(ctx, cls)
            val state = ctx.packageManager.getComponentEnabledSetting(name)

            // Runs only while the holder service is not enabled; enabling it at the end means
            // later runs skip the sync.
            if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                val localeManager = ctx.getSystemService(LocaleManager::class.java)
                // When the framework reports no app locales, the ones AppCompat keeps are handed
                // to it, if the locale service exists.
                if (localeManager != null && localeManager.applicationLocales.isEmpty) {
                    val stored = AppCompatDelegate.getApplicationLocales()
                    if (!stored.isEmpty) {
                        localeManager.applicationLocales = LocaleList.forLanguageTags(stored.toLanguageTags())
                    }
                }

                ctx.packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            }
        }
    }
}
