package app.ui.tasks

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.widget.FrameLayout
import compat.AppLocaleManager
import locales.LocaleListHolder
import locales.PlatformLocaleList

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
            val list = modal.modalContainer.findViewById<FrameLayout>(2131362003)
            list.removeAllViews()
            modal.rootViewGroup.removeView(modal.modalContainer)
            return
        }

        val ctx = payload as Context
        // Below level 33 nothing is synced here, but localesSynced is still set.
        if (Build.VERSION.SDK_INT >= 33) {
            val cls = "androidx.appcompat.app.AppLocalesMetadataHolderService"
            val name = ComponentName(ctx, cls)
            val state = ctx.packageManager.getComponentEnabledSetting(name)

            // Runs only while the holder service is not enabled; enabling it at the end means
            // later runs skip the sync.
            if (state != 1) { // COMPONENT_ENABLED_STATE_ENABLED
                val locales = if (Build.VERSION.SDK_INT >= 33) {
                    var systemService: Any? = null
                    val refs = AppLocaleManager.activeDelegates
                    val refIterator = refs.iterator()
                    // locale service of the first live delegate that has a context
                    while (refIterator.hasNext()) {
                        val ref = refIterator.next()
                        // Cleared references and delegates without a context are skipped.
                        val target = ref.get() ?: continue
                        val context = target.findContext() ?: continue
                        systemService = context.getSystemService("locale")
                        break
                    }
                    if (systemService != null) {
                        val list = AppLocaleManager.Api33Calls.getApplicationLocales(systemService)
                        LocaleListHolder(PlatformLocaleList(list))
                    } else {
                        LocaleListHolder.empty
                    }
                } else {
                    AppLocaleManager.requestedLocales ?: LocaleListHolder.empty
                }

                // When the framework reports no app locales, the tags from b_2.b(ctx) are parsed
                // and set, if the locale service exists.
                if (locales.wrapped.isEmpty()) {
                    val fallback = androidx.core.app.b_2.b(ctx)
                    val systemService = ctx.getSystemService("locale")
                    if (systemService != null) {
                        AppLocaleManager.Api33Calls.setApplicationLocales(
                            systemService,
                            AppLocaleManager.Api24Calls.forLanguageTags(fallback)
                        )
                    }
                }

                ctx.packageManager.setComponentEnabledSetting(name, 1, 1) // DONT_KILL_APP = 1
            }
        }
        // Set on every path, including when the sync was skipped.
        AppLocaleManager.localesSynced = true
    }
}
