package com.yandex.passport.common.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import javax.inject.Inject;

/**
 * Identity of the host application as the backend wants it: package name, version and the
 * SHA-256 fingerprint of its signing certificate.
 */
public class ApplicationDetailsBinder {
    private final Context context;

    @Inject
    public ApplicationDetailsBinder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String applicationPackageName() {
        return getPackageName();
    }

    /** The name the backend records as the source application. */
    public String sourceApp() {
        return getPackageName();
    }

    /** versionName of the application, or null when it can't be read. */
    public String applicationVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Base64 SHA-256 of the first signing certificate, or null when there is none. */
    @SuppressWarnings("deprecation")
    public String getFingerprint() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
