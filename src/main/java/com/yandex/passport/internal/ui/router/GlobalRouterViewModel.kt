/*
 * Turns a launching Intent into one routing event published on a shared flow. wire parses the
 * road-sign extra to an int and emits RouteData, which carries the whole extras bundle and the
 * optional correction string. A missing bundle, a missing or unparseable sign, or a parsed value
 * of 0 makes it emit EmptyRoute instead, so each call emits exactly one event.
 */
package com.yandex.passport.internal.ui.router

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import util.RoadSignParser

class GlobalRouterViewModel : ViewModel() {
    val globalComponent: PassportProcessGlobalComponent = PassportDi.getPassportProcessGlobalComponent()
    /**
     * Has no replay and no buffer. While collectors exist, emit suspends until each takes the
     * event; with none, the event is dropped.
     */
    val routeChannel = MutableSharedFlow<RouteEvent>()

    suspend fun wire(intent: Intent?) {
        val bundle = intent?.extras
        if (bundle != null) {
            val roadSign = try {
                bundle.getString("ROAD_SIGN_EXTRA")?.let {
                    RoadSignParser.parse(it)
                } ?: 0
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException from the parser is turned into 0; other exceptions
                // propagate out of wire.
                0
            }
            if (roadSign != 0) {
                routeChannel.emit(
                    RouteData(
                        roadSign = roadSign,
                        bundle = bundle,
                        correction = bundle.getString("CORRECTION_EXTRA")
                    )
                )
                return
            }
        }
        routeChannel.emit(EmptyRoute)
    }

    interface RouteEvent

    data class RouteData(
        val roadSign: Int,
        val bundle: Bundle,
        val correction: String?
    ) : RouteEvent {
        override fun toString(): String {
            // Maps the int back to a readable name for toString; any value outside 1 to 15 prints
            // as the text null.
            val roadSignName = when (roadSign) {
                1 -> "LOGIN"
                2 -> "AUTOLOGIN"
                3 -> "SOCIAL_BIND"
                4 -> "SOCIAL_APPLICATION_BIND"
                5 -> "ACCOUNT_NOT_AUTHORIZED"
                6 -> "AUTHORIZATION_BY_QR"
                7 -> "TURBO_APP_AUTH"
                8 -> "CONFIRM_QR_AUTHORIZATION"
                9 -> "LOGOUT"
                10 -> "SET_CURRENT_ACCOUNT"
                11 -> "WEB_VIEW"
                12 -> "AUTOLOGIN_RETRY"
                13 -> "NOTIFICATION_BUILDER"
                14 -> "SHOW_USER_MENU"
                15 -> "DELETE_ACCOUNT"
                else -> "null"
            }
            return "RouteData(roadSign=$roadSignName, bundle=$bundle, correction=$correction)"
        }
    }

    object EmptyRoute : RouteEvent
}
