/*
 * Lets the user enter the server settings by hand, reusing the parent form's address, password,
 * progress and "Next" handling. Its own fields have to be bound before the parent's setup runs,
 * because that setup checks the form through the overridden validity check. The screen never
 * leaves settings mode, and one SSL checkbox decides SSL for both servers.
 */
package com.yandex.passport.internal.ui.social.gimap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.ui.actions.ClickAction
import com.yandex.passport.R
import com.yandex.passport.internal.impl.CallbackDispatcher
import com.yandex.passport.internal.ui.domik.suggestions.ActionClickListener
import com.yandex.passport.internal.ui.util.TextWatcherAdapter

/**
 * Asks for the IMAP and SMTP servers of the address when the backend could not find them: host
 * and port of each, and whether they take SSL ([toggleButton]; its label toggles it, [ClickAction]
 * kind 5). "Next" signs in again with them ([Mode.SETTINGS]).
 */
class GimapSettingsFragment : GimapFragment() {

    lateinit var toggleButton: CheckBox
    private lateinit var imapHost: EditText
    private lateinit var imapPort: EditText
    private lateinit var smtpHost: EditText
    private lateinit var smtpPort: EditText

    override val mode: Mode get() = Mode.SETTINGS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.passport_fragment_gimap_settings, container, false)

    /**
     * The four server fields and the checkbox are bound before super.onViewCreated, because the
     * parent's showMode calls the overridden isFormValid, which reads these lateinit fields and
     * would throw if they were not yet set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imapHost = view.findViewById(R.id.input_imap_host)
        imapPort = view.findViewById(R.id.input_imap_port)
        smtpHost = view.findViewById(R.id.input_smtp_host)
        smtpPort = view.findViewById(R.id.input_smtp_port)
        toggleButton = view.findViewById(R.id.checkbox_ssl)
        currentMode = Mode.SETTINGS
        super.onViewCreated(view, savedInstanceState)
        val track = viewModel.track
        imapHost.setText(track.imapSettings.host)
        imapPort.setText(track.imapSettings.port)
        smtpHost.setText(track.smtpSettings.host)
        smtpPort.setText(track.smtpSettings.port)
        // Only the IMAP server's SSL flag sets the checkbox, and it starts checked when the track
        // has no value for it.
        toggleButton.isChecked = track.imapSettings.ssl ?: true
        // Watchers are added after the fields are filled in, so the text set from the track does
        // not set off change callbacks.
        for (field in listOf(imapHost, imapPort, smtpHost, smtpPort)) {
            field.addTextChangedListener(TextWatcherAdapter(CallbackDispatcher(2, this)))
        }
        view.findViewById<View>(R.id.text_ssl).setOnClickListener(ClickAction(5, this))
        // The button state is worked out again here, because the parent's showMode ran while the
        // server fields were still empty.
        mLoginButton.isEnabled = isFormValid()
    }

    /** This screen stays in [Mode.SETTINGS]; a new refusal only shows its error. */
    override fun switchMode(newMode: Mode?, view: View?) {
        // Ignores newMode and view and does not call super, so a new settings refusal never pushes
        // another GimapSettingsFragment onto the back stack.
        currentMode = Mode.SETTINGS
    }

    /**
     * The parent sets email and password first; login and password inside each server entry are
     * kept from track, and host and port are trimmed, so " 993 " becomes "993".
     */
    override fun updateTrack(track: GimapAccount): GimapAccount {
        val ssl = toggleButton.isChecked
        return super.updateTrack(track).copy(
            imapSettings = track.imapSettings.copy(host = imapHost.text.toString().trim(), port = imapPort.text.toString().trim(), ssl = ssl),
            smtpSettings = track.smtpSettings.copy(host = smtpHost.text.toString().trim(), port = smtpPort.text.toString().trim(), ssl = ssl),
        )
    }

    /**
     * In settings mode the parent's check needs an address with a domain and a non-empty password.
     * All four server fields must also be non-blank, so a port of "  " keeps "Next" disabled.
     */
    override fun isFormValid(): Boolean =
        super.isFormValid() && listOf(imapHost, imapPort, smtpHost, smtpPort).all { it.text.isNotBlank() }

    companion object {
        const val TAG = "com.yandex.passport.internal.ui.social.gimap.GimapSettingsFragment"
    }
}
