package com.yandex.passport.internal.di

import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import io.appmetrica.analytics.IReporterYandex
import java.util.concurrent.CountDownLatch

/**
 * Holder of the passport process component. The application sets [component] (and [reporter])
 * once at start and then counts [latch] down; readers on other threads wait on the latch.
 */
object PassportDi {

    @Volatile
    @JvmField
    var component: PassportProcessGlobalComponent? = null

    @Volatile
    @JvmField
    var reporter: IReporterYandex? = null

    @JvmField
    val latch = CountDownLatch(1)

    /** The component, waiting until the application has built it. */
    @JvmStatic
    fun getPassportProcessGlobalComponent(): PassportProcessGlobalComponent {
        component?.let { return it }
        latch.await()
        return component ?: throw IllegalStateException("passport component is not initialized")
    }

    @JvmStatic
    fun getComponent(): PassportProcessGlobalComponent = getPassportProcessGlobalComponent()

    @JvmStatic
    fun component(): PassportProcessGlobalComponent = getPassportProcessGlobalComponent()

    @JvmStatic
    fun getInstance(): PassportProcessGlobalComponent = getPassportProcessGlobalComponent()

    /** Sets the component built by the application and releases the waiting readers. */
    @JvmStatic
    fun init(component: PassportProcessGlobalComponent, reporter: IReporterYandex) {
        this.reporter = reporter
        this.component = component
        latch.countDown()
    }
}
