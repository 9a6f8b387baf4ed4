/*
 * Shows the accounts suggested for a registration track, read from the fragment arguments in
 * onCreate, either as a RecyclerView list or, when the list is empty, as a message with the Next
 * button. onViewCreated decides whether adding another account is offered, from the registration
 * types, the track's account filter and its origin, and it sets up the mailing checkbox. Each row
 * holder owns an AccountClickListener that reads the row's current account and
 * trackWithMailingChoice. The other-account button comes back through ActionClickListener to
 * onNotMyAccountClick.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.UnsubscribeFlag

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.yandex.passport.R
import com.yandex.passport.api.AccountType
import com.yandex.passport.api.SocialConfiguration
import com.yandex.passport.common.resources.ResourceIcon
import com.yandex.passport.common.resources.StringResolver
import com.yandex.passport.common.util.ApplicationContextProvider
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.di.component.imageLoadingClient
import com.yandex.passport.internal.impl.CallbackDispatcher
import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.network.response.AccountSuggestions
import com.yandex.passport.internal.network.response.AccountSuggestions.AccountSuggestion
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.legacy.LegacyViewUtils
import com.yandex.passport.legacy.lx.ImageLoadChain
import com.yandex.passport.legacy.lx.LegacySubscription
import callbacks.LoadErrorCallback
import clickhandlers.ActionClickListener as FragmentClickListener
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Collections

internal class AccountSuggestionsFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {

    /**
     * Set in onCreate from the arguments and read by onViewCreated, reportShown and
     * onNotMyAccountClick, so none of these may run before onCreate.
     */
    private lateinit var suggestedAccounts: AccountSuggestions
    private lateinit var recycler: RecyclerView
    private lateinit var imageLoadingClient: ImageLoadingClient
    /**
     * Assigned near the end of onViewCreated; reading trackWithMailingChoice before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkBoxUnsubscribeMailing: CheckBox

    // Unsubscribe mailing status: 1 when the checkbox is hidden, 2 when checked, 3 otherwise
    val trackWithMailingChoice: RegTrack
        get() = (currentTrack as RegTrack).withUnsubscribeMailingStatus(if (checkBoxUnsubscribeMailing.visibility != View.VISIBLE) {
            1
        } else if (checkBoxUnsubscribeMailing.isChecked) {
            2
        } else {
            3
        })

    override fun handleErrorCode(
        errorCode: String
    ): Boolean {
        // Returns false for every error code, so no code gets special handling here.
        return false
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        // The !! throws if the "suggested_accounts" argument is missing, so the argument must
        // always be supplied.
        suggestedAccounts = requireArguments().getParcelable<AccountSuggestions>("suggested_accounts")!!
        // Taken from the process-wide component; the adapter and each row's avatar holder load
        // images through it.
        imageLoadingClient = PassportDi.getComponent().imageLoadingClient
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(domikComponent.domikDesignProvider.accountSuggestions, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById(R.id.recycler)

        val textMessage = view.findViewById<TextView>(R.id.text_message)
        val textSpaceTop: Space? = view.findViewById(R.id.space_top)
        val buttonOtherAccountMultipleMode: View = view.findViewById(R.id.button_other_account_multiple_mode)
        val buttonOtherAccountMultipleModeText: TextView = view.findViewById(R.id.text_add_account)

        buttonOtherAccountMultipleModeText.setText(R.string.passport_account_suggest_create_account)

        // Adding an account is offered only outside turbo auth and when registration is possible
        val track = currentTrack as RegTrack
        val hasPortal = suggestedAccounts.registrationTypes.contains(AccountSuggestions.RegistrationType.PORTAL)
        val hasNeoPhonish = suggestedAccounts.registrationTypes.contains(AccountSuggestions.RegistrationType.NEO_PHONISH)
        val liteForbidden = !track.properties.filter.includes(AccountType.LITE)
        val regOrigin = track.regOrigin
        val isTurbo = regOrigin == RegTrack.RegTrackStage.TURBO_AUTH_AUTH || regOrigin == RegTrack.RegTrackStage.TURBO_AUTH_REG
        // Worked cases: a non-turbo track with PORTAL shows the offer. NEO_PHONISH alone shows it
        // only if the filter includes LITE. Any turbo origin hides it, whatever the types are.
        val showAddAccount = !isTurbo && (hasPortal || (hasNeoPhonish && !liteForbidden))

        // отображаем или список аккаунтов или кнопку "Добавить"
        if (suggestedAccounts.accounts.isEmpty()) {
            // Empty list: only the Next button can offer adding an account, and the multiple-mode
            // button stays hidden.
            textMessage.setText(R.string.passport_account_suggest_empty_text)
            recycler.visibility = View.GONE

            buttonNext.visibility = if (showAddAccount) View.VISIBLE else View.GONE
            textSpaceTop?.visibility = View.VISIBLE
            buttonOtherAccountMultipleMode.visibility = View.GONE
        } else {
            // Non-empty list: Next is hidden and the other-account button takes over the
            // add-account offer.
            textMessage.setText(R.string.passport_account_suggest_multiple_text)
            buttonNext.visibility = View.GONE
            textMessage.visibility = View.VISIBLE
            recycler.visibility = View.VISIBLE
            textSpaceTop?.visibility = View.GONE

            recycler.layoutManager = LinearLayoutManager(context)
            recycler.adapter = AccountsAdapter(suggestedAccounts.accounts as ArrayList<AccountSuggestion>)

            buttonOtherAccountMultipleMode.visibility = if (showAddAccount) View.VISIBLE else View.GONE
        }
        // Accessibility focus is moved to the message so a screen reader announces it first.
        textMessage?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        textMessage?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)

        statefulReporter.regOrigin = (currentTrack as RegTrack).regOrigin
        LegacyViewUtils.hideKeyboard(view)

        // Action 0 of ActionClickListener calls back into onNotMyAccountClick.
        buttonOtherAccountMultipleMode.setOnClickListener(ActionClickListener(this, 0))

        buttonNext.setOnClickListener(FragmentClickListener(3, this))

        val textLegal: TextView = view.findViewById(R.id.text_legal)
        checkBoxUnsubscribeMailing = view.findViewById(R.id.checkbox_unsubscribe_mailing)

        textLegal.visibility = if ((currentTrack as RegTrack).legalHidden) View.GONE else View.VISIBLE
        // The checkbox is shown only while the mailing choice was not yet shown, and the check below hides it again
        // whenever accounts are listed.
        checkBoxUnsubscribeMailing.visibility = if ((currentTrack as RegTrack).unsubscribeMailingStatus == UnsubscribeFlag.NOT_SHOWED) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // при наличии аккаунтов галочку не показываем
        if (suggestedAccounts.accounts.isNotEmpty()) {
            checkBoxUnsubscribeMailing.visibility = View.GONE
        }
    }

    override fun createViewModel(
        component: PassportProcessGlobalComponent
    ): BaseViewModel {
        // AccountClickListener and onNotMyAccountClick cast the view model to
        // AccountSuggestionsViewModel, so the component must return that type.
        return domikComponent.newAccountSuggestionsViewModel()
    }

    /**
     * 12 is also the step passed to reportScreen and reportEvent by this screen and its row click
     * listener.
     */
    override fun getStepId() = 12

    override fun reportShown() {
        // With three suggested accounts the screen is reported with {"count": "3"}; an empty list
        // reports "0".
        val map = Collections.singletonMap("count", suggestedAccounts.accounts.size.toString())
        statefulReporter.reportScreen(12, map)
    }

    // Обработчики действий

    fun onNotMyAccountClick() {
        statefulReporter.reportEvent(12, 6)
        statefulReporter.reportMessage(DomikStatefulReporter.Message.notMyAccount)

        val router = domikComponent.regRouter
        router.routeSuggestionsFallback(
            trackWithMailingChoice,
            suggestedAccounts,
            (viewModel as AccountSuggestionsViewModel).regInteraction
        ) {
            inject(UiError("no auth methods", 0))
        }
    }

    /**
     * Binds each AccountSuggestion to a row; the item count follows the list's size.
     */
    inner class AccountsAdapter(val accounts: ArrayList<AccountSuggestion>) : RecyclerView.Adapter<AccountViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.passport_item_account,
                parent,
                false
            )
            return AccountViewHolder(view)
        }

        /**
         * Rows are recycled, so every view touched here is reset on each bind. This includes
         * clearing the badge background and the social icon when the new account has none.
         */
        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            val suggestedAccount: AccountSuggestion = accounts[position]

            // Stored first so the row's click listener sees the account now shown, not an earlier
            // one.
            holder.currentSuggestedAccount = suggestedAccount
            holder.primaryNameView.text = suggestedAccount.primaryDisplayName

            val socialNetwork: SocialConfiguration? = suggestedAccount.socialConfiguration
            var secondaryName: String? = suggestedAccount.socialDisplayName

            // Secondary line: the social display name if present; otherwise, for type 6, the
            // provider name chosen by configuration ordinal, or null without a configuration;
            // otherwise the login. Example: a type-6 account with no social display name and
            // ordinal 5 gets the Google string.
            if (secondaryName == null) {
                secondaryName = if (suggestedAccount.accountType == 6) {
                    socialNetwork?.let {
                        StringResolver.getString(
                            when (it.ordinal) {
                                0 -> R.string.passport_am_social_vk
                                1 -> R.string.passport_am_social_fb
                                2 -> R.string.passport_am_social_twitter
                                3 -> R.string.passport_am_social_ok
                                4 -> R.string.passport_am_social_mailru
                                5 -> R.string.passport_am_social_google
                                6 -> R.string.passport_am_social_esia
                                else -> -1
                            }
                        )
                    }
                } else {
                    suggestedAccount.login
                }
            }
            holder.secondaryNameView.text = secondaryName

            // Cancels the load started for the account this row showed before, so a late result
            // cannot land on the recycled row.
            holder.avatarRequest?.cancel()

            // The placeholder replaces any avatar left from the previous bind.
            holder.avatarView.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.passport_next_avatar_placeholder,
                    requireContext().theme
                )
            )
            val avatarBackground = holder.avatarHolder.avatarBackground
            avatarBackground.background = if (suggestedAccount.isPlus) {
                VectorDrawableCompat.create(avatarBackground.resources, R.drawable.passport_ic_plus, avatarBackground.context.theme)
            } else {
                null
            }

            // The subscription is kept on the holder so the next bind of this row can cancel it.
            holder.avatarRequest = ImageLoadChain(imageLoadingClient.loadImage(suggestedAccount.avatarUrl.orEmpty()))
                .subscribe(CallbackDispatcher(3, holder), LoadErrorCallback())

            // Social network icon; an icon whose drawable fails to load is not shown
            val resourceIcon: ResourceIcon? = if (socialNetwork != null) {
                // Uses the same ordinal order as the name mapping above; an unmapped ordinal gives
                // -1, which the check below rejects.
                val iconRes = when (socialNetwork.ordinal) {
                    0 -> R.drawable.passport_social_roundabout_vk
                    1 -> R.drawable.passport_social_roundabout_fb
                    2 -> R.drawable.passport_social_roundabout_twitter
                    3 -> R.drawable.passport_social_roundabout_ok
                    4 -> R.drawable.passport_social_roundabout_mail
                    5 -> R.drawable.passport_social_roundabout_google
                    6 -> R.drawable.passport_social_roundabout_esia
                    else -> -1
                }
                if (iconRes > 0) {
                    // Loading the drawable once here works as a probe: if it throws, runCatching
                    // yields null and the row shows no social icon.
                    runCatching {
                        ResourceIcon(iconRes).also {
                            ResourceIcon.getDrawable(ApplicationContextProvider.getContext(), iconRes)
                        }
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                null
            }
            val socialIcon: Drawable? = resourceIcon?.let {
                // The drawable is loaded a second time for display, from the resource id kept in
                // the icon.
                ResourceIcon.getDrawable(ApplicationContextProvider.getContext(), it.resId)
            }

            // A null drawable clears any icon left on a recycled row.
            holder.socialIconView.setImageDrawable(socialIcon)
        }

        override fun getItemCount() = accounts.size
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set on every bind and read by AccountClickListener at tap time.
         */
        lateinit var currentSuggestedAccount: AccountSuggestion
        var avatarRequest: LegacySubscription? = null

        val avatarView: CircleImageView = itemView.findViewById(R.id.image_avatar)
        val primaryNameView: TextView = itemView.findViewById(R.id.text_primary_display_name)
        val secondaryNameView: TextView = itemView.findViewById(R.id.text_secondary_display_name)
        val socialIconView: ImageView = itemView.findViewById(R.id.image_social)
        /**
         * Wraps the same image_avatar view as avatarView, plus the background view that carries
         * the plus badge.
         */
        val avatarHolder: SuggestionAvatarHolder = SuggestionAvatarHolder(
            itemView.findViewById(R.id.image_avatar),
            itemView.findViewById(R.id.image_avatar_background),
            imageLoadingClient
        )

        init {
            // One listener per holder, created once; it reads currentSuggestedAccount on each tap,
            // so it stays correct after the holder is rebound.
            view.setOnClickListener(AccountClickListener(this@AccountSuggestionsFragment, this))
        }
    }

    companion object {

        @JvmField
        val FRAGMENT_TAG: String = AccountSuggestionsFragment::class.java.canonicalName!!

    }
}
