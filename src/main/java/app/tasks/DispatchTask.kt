/*
 * Runs one of six jobs picked by kind, casting owner and payload to that branch's types. The
 * branches queue or store a provider's value in a CountParam, and run a Runnable under a thread
 * priority and optional StrictMode policy. They also finish a scheduler job, resolve a deep link
 * for the selected account, and pass a W_2's values through a v_2 with error handling. The last
 * passes a dismissed notification's intent extras to the push reporter before finishing the
 * broadcast.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import androidx.datastore.preferences.protobuf.s_2
import androidx.fragment.app.Q_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.yandex.passport.internal.c_2
import com.yandex.passport.internal.entities.t_2
import com.yandex.passport.internal.interaction.j_2
import com.yandex.passport.internal.interaction.v_2
import com.yandex.passport.internal.push.NotificationDismissedReceiver
import com.yandex.passport.internal.report.U_2
import com.yandex.passport.internal.ui.domik.W_2
import converters.UnsubscribeFlagConverter
import coroutines.CoroutineLauncher
import logging.Log
import providers.Provider
import scopes.AppProviders
import threads.ThreadSettings
import java.util.ArrayList

/**
 * owner and payload carry no type; a pair that does not fit the kind fails with ClassCastException
 * when run.
 */
class DispatchTask(val owner: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val countParam = owner as CountParam
                val action = payload as Provider
                // While values is null the provider is kept unevaluated in pending; once values
                // exists its get() runs now and the result is stored. The null check and the add
                // share the CountParam's lock.
                synchronized(countParam) {
                    if (countParam.values == null) {
                        countParam.pending.add(action)
                    } else {
                        countParam.values!!.add(action.get())
                    }
                }
                return
            }
            1 -> {
                val resources = owner as ThreadSettings
                val processPriority = resources.priority
                // Priority and policy are set on the thread executing run(), before payload runs
                // on it; a null policy leaves the existing StrictMode policy.
                Process.setThreadPriority(processPriority)
                val policy = resources.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (payload as Runnable).run()
                return
            }
            // Passing false tells the scheduler not to reschedule the finished job.
            2 -> {
                val params = JobInfoSchedulerService.a
                (owner as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
                return
            }
            3 -> {
                val accountInteraction = owner as j_2
                var snapshot: c_2
                var accounts: ArrayList<*>
                // A SecurityException while reading accounts is logged, and work goes on with an
                // empty account list and an empty c_2 snapshot.
                try {
                    snapshot = accountInteraction.d.a()
                    accounts = snapshot.e()
                } catch (accountsSnapshot: SecurityException) {
                    com.yandex.passport.legacy.a_2.b("SecurityException: ", accountsSnapshot)
                    accounts = ArrayList<Any?>()
                    snapshot = c_2(ArrayList())
                }
                var loginProperties = payload as com.yandex.passport.internal.properties.h_2
                var accountsFilter = loginProperties.d
                // Each filter change goes through a builder seeded with the current filter:
                // builder.e gets SOCIAL when loginProperties.p.d holds, and LITE only when e(LITE)
                // is false.
                if (loginProperties.p.d) {
                    val builder = com.yandex.passport.internal.entities.h_2.a_2(accountsFilter)
                    builder.e(com.yandex.passport.api.l_2.SOCIAL)
                    accountsFilter = builder.d()
                }
                val liteType = com.yandex.passport.api.l_2.LITE
                if (!accountsFilter.e(liteType)) {
                    val builder = com.yandex.passport.internal.entities.h_2.a_2(accountsFilter)
                    builder.e(liteType)
                    accountsFilter = builder.d()
                }
                accountsFilter.d(accounts)
                val holder = accountInteraction.e as Q_2
                val widgetListener = holder.b as com.yandex.passport.internal.links.c_2
                val current = widgetListener.j.a()
                // selectedAccount is null when there is no current value or its b is null;
                // otherwise it comes from snapshot.c(current.b), which uses the empty snapshot
                // after a SecurityException.
                val selectedAccount = if (current != null && current.b != null) {
                    snapshot.c(current.b)
                }
                else null
                // Linear search over the kinds from s_2.b(2) for the first whose
                // UnsubscribeFlagConverter path equals the link's path; 0 marks no match, which
                // throws UnsupportedOperationException naming the link.
                val linkKinds = s_2.b(2)
                val size = linkKinds.size
                var linkKind = 0
                var index = 0
                val link = widgetListener.m
                while (true) {
                    if (index < size) {
                        val currentKind = linkKinds[index]

                        if (UnsubscribeFlagConverter.pathOf(currentKind) == link.path) {
                            linkKind = currentKind
                            break
                        }
                        index += 1
                    } else {
                        break
                    }
                }

                if (linkKind == 0) {
                    throw UnsupportedOperationException("Unknown deeplink $link")
                }

                // s_2.a picks the target URI: 0 keeps the link itself, 1 parses its url query
                // parameter, and anything else throws LoginResult.
                val linkHandlingResultUri = when (s_2.a(linkKind)) {
                    0 -> {
                        link
                    }

                    1 -> {
                        Uri.parse(link.getQueryParameter("url"))
                    }

                    else -> throw LoginResult()
                }
                // getQueryParameter gives null when BrowserName is absent, and that null is passed
                // on.
                val authEntryPoint = link.getQueryParameter("BrowserName")
                when (s_2.a(linkKind)) {
                    0 -> {
                        widgetListener.r.l(
                            com.yandex.passport.internal.links.a_2.a_3(
                                linkHandlingResultUri,
                                selectedAccount,
                                authEntryPoint
                            )
                        )
                    }
                    1 -> {
                        // When p.b(k_2.y) is true the work moves into a coroutine launched on the
                        // widget's scope with a b_2 block; otherwise r.l gets a_2.b_2's result
                        // directly, as branch 0 does with a_2.a_3.
                        if (widgetListener.p.b(com.yandex.passport.internal.flags.k_2.y)) {
                            CoroutineLauncher.launch(
                                AppProviders.scopeOf(widgetListener),
                                null,
                                com.yandex.passport.internal.links.b_2(
                                    loginProperties, widgetListener, selectedAccount, linkHandlingResultUri,
                                    authEntryPoint, null
                                ),
                                3
                            )
                        } else {
                            widgetListener.r.l(
                                com.yandex.passport.internal.links.a_2.b_2(
                                    linkHandlingResultUri,
                                    selectedAccount,
                                    authEntryPoint
                                )
                            )
                        }
                    }
                }
                return
            }
            4 -> {
                val socialEvent = payload as W_2
                val credentialsInteraction = owner as v_2
                // Any Exception here, including the NullPointerException from a null k or l, leads
                // to c.l(false) and e.a's result for it passed to b.l; other throwables propagate.
                try {
                    val environment = socialEvent.h()
                    val masterAccount = credentialsInteraction.d.k(
                        environment,
                        socialEvent.m(),
                        socialEvent.i(),
                        socialEvent.j(),
                        socialEvent.k!!,
                        socialEvent.l!!,
                        socialEvent.f.l,
                        socialEvent.u
                    )
                    credentialsInteraction.f.b(socialEvent, masterAccount)
                }catch (exc: Exception) {
                    credentialsInteraction.c.l(false)
                    val uiError = credentialsInteraction.e.a(exc)
                    credentialsInteraction.b.l(uiError)
                }
                return
            }
            else -> {
                val intent = owner as Intent
                val pendingResult = payload as BroadcastReceiver.PendingResult
                val params = NotificationDismissedReceiver.a
                // A missing uid, app_id or device_id extra, or a uid that is not a Bundle, throws
                // inside the try and is only logged.
                try {
                    val message = intent.getStringExtra("notification_message")
                    val uid = t_2.Companion.a(intent.getParcelableExtra<Parcelable>("uid")!! as Bundle)
                    val string2 = intent.getStringExtra("app_id")
                    val string3 = intent.getStringExtra("device_id")
                    val component = com.yandex.passport.internal.di.a_2.a()
                    val securityProperties = component.getPushReporter()
                    securityProperties.q(U_2.d_2.c, uid, string3!!, string2!!, message)
                }catch (th: Throwable) {
                    // finish() runs once either way: after the try/catch normally, or before
                    // rethrowing when logging itself throws.
                    try {
                        if (Log.logger.isEnabled()) {
                            Log.error("", th)
                        }
                    } catch (th2: Throwable) {
                        pendingResult.finish()
                        throw th2
                    }
                }
                pendingResult.finish()
                return
            }
        }
    }
}
