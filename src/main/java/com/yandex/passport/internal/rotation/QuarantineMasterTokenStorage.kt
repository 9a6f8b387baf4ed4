/*
 * Keeps a list of quarantined master tokens, each with its uid and client id, as one JSON string
 * under a single key in encrypted shared preferences. The key and the preferences are built lazily
 * on first use. If building them throws, the store stays null, so loads return empty and saves are
 * dropped, each reporting a null-storage event. removeToken loads the whole list, edits it and
 * writes it back.
 */
package com.yandex.passport.internal.rotation

import androidx.security.crypto.MasterKeys
import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.report.MasterTokenReportParam
import com.yandex.passport.internal.report.ReportEvent
import com.yandex.passport.internal.report.reporters.AuthReporter
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class QuarantineMasterTokenStorage(
    context: Context,
    private val reporter: AuthReporter,
) {
    private val encryptionKey by lazy {
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    }

    /**
     * Kotlin's lazy keeps the null from a failed create, so creation is not retried for this
     * instance.
     */
    private val encryptedPrefs by lazy {
        try {
            EncryptedSharedPreferences.create(
                "quarantine_master_token_shared_pref",
                encryptionKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // Зашифрованные настройки недоступны — работаем без хранилища
            null
        }
    }

    fun loadTokens(): List<QuarantineMasterToken> {
        val sharedPreferences = encryptedPrefs
        if (sharedPreferences == null) {
            reporter.reportEmpty(ReportEvent.Quarantine.QuarantineSharedPreferencesIsNull)
            return emptyList()
        }
        // An absent key yields an empty list; decode errors are not caught here and reach the
        // caller.
        return sharedPreferences.getString(KEY, null)
            ?.let { serialized ->
                Json.decodeFromString<ArrayList<QuarantineMasterToken>>(serialized)
            } ?: emptyList()
    }

    fun removeToken(quarantineMasterToken: QuarantineMasterToken) {
        val currentTokens = loadTokens().toMutableList()
        // Drops only the first entry equal in all three fields; if none matches, the unchanged
        // list is still saved and the removal still reported.
        currentTokens.remove(quarantineMasterToken)
        saveTokens(currentTokens)
        reporter.report(
            ReportEvent.Quarantine.QuarantineRemove,
            MasterTokenReportParam(quarantineMasterToken.uid.value),
            MasterTokenReportParam(quarantineMasterToken.masterToken, 1)
        )
    }

    /**
     * Overwrites the whole stored list; apply writes asynchronously.
     */
    fun saveTokens(list: MutableList<QuarantineMasterToken>) {
        encryptedPrefs?.edit()?.putString(
            KEY,
            Json.encodeToString(list)
        )?.apply() ?: run {
            reporter.reportEmpty(ReportEvent.Quarantine.QuarantineSharedPreferencesIsNull)
        }
    }

    /**
     * Property names become the stored JSON keys, so renaming them stops previously saved lists
     * from decoding.
     */
    @Serializable
    data class QuarantineMasterToken(
        val masterToken: String,
        val uid: Uid,
        val clientId: String
    )

    companion object {
        private const val KEY = "quarantine_master_token_list_key"
    }
}
