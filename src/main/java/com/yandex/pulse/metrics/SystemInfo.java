/*
 * Collects device facts for metrics. Display metrics are loaded once from the WindowManager and
 * cached in an atomic reference using a double-checked lock. Every other value sits in its own
 * nested class whose static initializer runs on first access, so each is computed once per
 * process, with a fallback where the system call can fail.
 */
package com.yandex.pulse.metrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructUtsname;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicReference;

@SuppressLint("ObsoleteSdkInt")
public final class SystemInfo {

    public static final AtomicReference<DisplayMetrics> cachedDisplayMetrics = new AtomicReference<>(null);

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        DisplayMetrics metrics = cachedDisplayMetrics.get();

        if (metrics == null)
            synchronized (cachedDisplayMetrics) {
                // Checking again under the lock stops a second thread from querying the display
                // after another thread has filled the cache.
                if ((metrics = cachedDisplayMetrics.get()) == null) {
                    final WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                    final Display display = wm.getDefaultDisplay();
                    metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    cachedDisplayMetrics.set(metrics);
                }
            }

        return metrics;
    }

    public static final class ProcessorCount {
        public static final int processorCount = Runtime.getRuntime().availableProcessors();
    }

    public static final class BuildFingerprint {
        public static final String fingerprint;

        static {
            // Caps the fingerprint at 128 characters; shorter ones are kept as they are.
            fingerprint = Build.FINGERPRINT.substring(0, Math.min(Build.FINGERPRINT.length(), 128));
        }

    }

    public static final class ClockTicks {
        public static final long ticksPerSecond;

        static {
            final long tps = Os.sysconf(OsConstants._SC_CLK_TCK);
            // A failed or non-positive sysconf result falls back to 100 ticks per second.
            ticksPerSecond = tps > 0 ? tps : 100;
        }
    }

    public static final class PageSize {
        public static final long pageSize;

        static {
            final long size = Os.sysconf(OsConstants._SC_PAGESIZE);
            // Falls back to 4096 bytes when sysconf returns a non-positive size.
            pageSize = size > 0 ? size : 4096;
        }
    }

    public static final class PhysicalMemory {
        public static final long physicalMemoryBytes;

        static {
            final long pages = Os.sysconf(OsConstants._SC_PHYS_PAGES);
            final long pageSize = Os.sysconf(OsConstants._SC_PAGESIZE);
            // Reports 0 when either query returns -1; the product is a long, so 1000000 pages of
            // 4096 bytes gives 4096000000 without int overflow.
            physicalMemoryBytes = pages != -1 && pageSize != -1 ? pages * pageSize : 0;
        }
    }

    public static final class Architecture {
        public static final String machine;

        static {
            final StructUtsname uname = Os.uname();
            // When uname returns null, the build's CPU ABI is used in place of the machine name.
            machine = uname != null ? uname.machine : Build.CPU_ABI;
        }
    }
}
