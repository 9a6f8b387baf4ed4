/*
 * Watches battery broadcasts. The constructor builds a filter for ACTION_BATTERY_CHANGED.
 * onReceive turns each intent into this class's own status and plug codes through updateState,
 * which compares them with lastStatus and lastPlugged. When updateState reports a real change,
 * message 0 (MSG_STATE_CHANGED) is sent to handler, whose callback is a PowerStateHandlerCallback.
 * Both saved codes start at -1, which counts as unknown.
 */
package com.yandex.pulse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Keep;

import com.yandex.pulse.utils.CallbackHandler;

import power.PowerStateObserver;

public class PowerStateChangeDetector extends BroadcastReceiver {

    public interface PowerStateListener {
    }

    public static final int MSG_STATE_CHANGED = 0;

    /**
     * These are this class's own codes and differ from the BatteryManager values. For example, USB
     * is 0 here. UNKNOWN_STATE, BATTERY_UNKNOWN and BATTERY_PLUGGED_UNKNOWN are all -1, so they
     * are treated as one value.
     */
    private static final int UNKNOWN_STATE = -1;
    private static final int BATTERY_UNKNOWN = -1;
    private static final int BATTERY_DISCHARGING = 0;
    private static final int BATTERY_NOT_CHARGING = 1;
    private static final int BATTERY_CHARGING = 2;
    private static final int BATTERY_FULL = 3;
    private static final int BATTERY_PLUGGED_UNKNOWN = -1;
    private static final int BATTERY_PLUGGED_USB = 0;
    private static final int BATTERY_PLUGGED_AC = 1;
    private static final int BATTERY_PLUGGED_WIRELESS = 2;

    /**
     * Assigned before handler because field initializers run in the order written.
     */
    @Keep
    private final CallbackHandler.Callback mHandlerCallback = new PowerStateHandlerCallback(this);
    public final CallbackHandler handler = new CallbackHandler(mHandlerCallback);

    public final Context context;
    public final PowerStateListener listener;
    public final boolean enabled;
    public final IntentFilter filter;
    public boolean registered;
    public int lastStatus = -1;
    public int lastPlugged = -1;

    public PowerStateChangeDetector(Context context, PowerStateObserver l) {
        this.context = context;
        this.listener = l;
        enabled = true;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sends the same code as MSG_STATE_CHANGED, which is 0.
        if (updateState(intent)) handler.sendEmptyMessage(0);
    }

    /**
     * Returns true only when the status becomes a known new value, or when the charger type
     * changes while charging. Example: DISCHARGING gives true. CHARGING on AC then gives true and
     * lastPlugged becomes 1. CHARGING on USB gives true. CHARGING with an unknown plug gives false
     * and keeps 1.
     */
    public boolean updateState(Intent intent) {
        int status = UNKNOWN_STATE;
        int plugged = UNKNOWN_STATE;

        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING: {
                status = BATTERY_CHARGING;
                // The plug type is read only while charging. In every other status, plugged stays
                // -1.
                int p = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                switch (p) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        plugged = BATTERY_PLUGGED_AC;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        plugged = BATTERY_PLUGGED_USB;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        plugged = BATTERY_PLUGGED_WIRELESS;
                        break;
                    default:
                        plugged = BATTERY_PLUGGED_UNKNOWN;
                        break;
                }
                break;
            }
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = BATTERY_NOT_CHARGING;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = BATTERY_DISCHARGING;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = BATTERY_FULL;
                break;
            default:
                status = BATTERY_UNKNOWN;
                break;
        }

        // At the start lastStatus is -1, so an unknown first status counts as unchanged and
        // returns false.
        boolean isChanged = status != lastStatus;
        if (isChanged) {
            if (status != BATTERY_UNKNOWN) {
                lastStatus = status;
                lastPlugged = plugged;
            } else {
                lastPlugged = plugged;
                return false;
            }
        } else {
            // An unknown plug type is ignored, so a vague broadcast during charging does not erase
            // the known charger.
            if (lastStatus == BATTERY_CHARGING &&
                    plugged != lastPlugged &&
                    plugged != BATTERY_PLUGGED_UNKNOWN) {
                lastPlugged = plugged;
                return true;
            } else {
                return false;
            }
        }

        return true;
    }
}
