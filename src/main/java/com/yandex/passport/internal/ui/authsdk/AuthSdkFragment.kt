/*
 * Runs the Auth SDK permission screen: it builds an AuthSdkViewModel from process-wide components,
 * the "auth_sdk_properties" argument and any saved state, inflates the layout into an
 * AuthSdkViewHolder, and sends button and menu clicks to that view model. The view model's
 * LiveData streams, observed for the view's lifetime, drive the screen back through the
 * AuthSdkView methods showLoading, showPermissions and showError, or start other activities.
 * Results, retries and allow clicks are posted to the activity-scoped AuthSdkEventsViewModel
 * rather than handled here. View access goes through requireViewHolder, which works only once
 * onCreateView has run.
 */
package com.yandex.passport.internal.ui.authsdk

import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.R
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.di.component.imageLoadingClient
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.network.requester.ImageLoadingClient
import com.yandex.passport.internal.network.response.PermissionsResult
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.UiError
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.legacy.LegacyViewUtils
import com.yandex.passport.legacy.lx.ImageLoadChain
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.io.IOException
import logging.LogLevel
import logging.LogTag

/** Shows the permissions an Auth SDK client asks for and lets the user grant them with the selected account.
 */
internal class AuthSdkFragment : BaseViewModelFragment<BaseViewModel>(), AuthSdkView {
    /**
     * Null until onCreateView assigns it; reads go through requireViewHolder, which throws
     * IllegalStateException while it is null.
     */
    private var viewHolder: AuthSdkViewHolder? = null

    /**
     * Scoped to the activity through ViewModelProvider(requireActivity()), so it is the same
     * instance the activity and its other fragments get; being lazy, first use must happen while
     * the fragment is attached.
     */
    private val authSdkViewModel: AuthSdkEventsViewModel by lazy {
        ViewModelProvider(requireActivity())
            .get(AuthSdkEventsViewModel::class.java)
    }

    /** The flow state of the hosting AuthSdkActivity (its flow errors go back to the client). */
    val commonViewModel get() = (requireActivity() as AuthSdkActivity).commonViewModel

    /**
     * The bundle from onCreate, handed to AuthSdkViewModel so it can restore its own state after
     * recreation.
     */
    private var savedState: Bundle? = null
    /**
     * Read from the arguments in onCreate; when true, onCreateOptionsMenu hides the change-account
     * menu item.
     */
    private var disallowAccountChange: Boolean = false
    /**
     * Resolved from the global DI component on first use, which happens in onCreateView when the
     * view holder is built.
     */
    private val imageLoadingClient: ImageLoadingClient by lazy {
        PassportDi.getComponent().imageLoadingClient
    }

    fun onProcessComponentCreated(errorCode: UiError){}

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        // The properties argument is required: the !! throws NullPointerException if it is
        // missing.
        val properties = requireArguments().getParcelable<AuthSdkProperties>("auth_sdk_properties")!!
        val eventReporter = component.eventReporter
        val accountsRetriever = component.accountsRetriever
        val accountsUpdater = component.accountsUpdater
        val clientChooser = component.clientChooser
        // Both are looked up without being passed on to the view model
        requireActivity().application
        component.personProfileHelper
        val suggestedLanguageUseCase = component.suggestedLanguageUseCase
        return AuthSdkViewModel(eventReporter,
            accountsRetriever,
            accountsUpdater,
            clientChooser,
            properties,
            suggestedLanguageUseCase,
            savedState)
    }

    override fun onCreate(bundle: Bundle?) {
        disallowAccountChange = requireArguments().getBoolean("com.yandex.auth.DISALLOW_ACCOUNT_CHANGE")
        // createViewModel passes savedState to AuthSdkViewModel, so it must be stored before
        // ensureViewModel runs.
        savedState = bundle
        super.onCreate(bundle)
        ensureViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.passport_auth_sdk, menu)
        // Only the menu item is hidden; the account button and account name still call
        // chooseAccount.
        if (disallowAccountChange) {
            menu.findItem(R.id.action_change_account).isVisible = false
        }
    }

    /**
     * The toolbar and accountNameView may be absent from the layout, so both are checked or called
     * with ?. before use.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // inflate root view
        val view = inflater.inflate(R.layout.passport_fragment_sdk_login_redesign, container, false)

        // find views
        viewHolder = AuthSdkViewHolder(
            view = view,
            imageLoadingClient = imageLoadingClient
        )

        // setup action bar
        if (requireViewHolder().toolbar != null) {
            (requireActivity() as BaseActivity).setSupportActionBar(requireViewHolder().toolbar)
            (requireActivity() as BaseActivity).displayHomeAsUp()
        }

        // setup listeners
        requireViewHolder().accountButton.setOnClickListener {
            (viewModel as AuthSdkViewModel).chooseAccount(false)
        }
        requireViewHolder().allowButton.setOnClickListener {
            (viewModel as AuthSdkViewModel).onAcceptClicked()
        }
        requireViewHolder().denyButton.setOnClickListener {
            (viewModel as AuthSdkViewModel).onDeclineClicked()
        }
        requireViewHolder().accountNameView?.setOnClickListener {
            (viewModel as AuthSdkViewModel).chooseAccount(false)
        }
        view.findViewById<View>(R.id.button_retry).setOnClickListener(AuthSdkClickListener(this, 0))
        return view
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again when it is recreated. authResult states draw themselves by calling back into
     * this fragment as AuthSdkView. trackResult starts an activity for result, whose outcome comes
     * back through onActivityResult.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (viewModel as AuthSdkViewModel).authResult.observe(viewLifecycleOwner) { state ->
            state.updateView(this)
        }
        (viewModel as AuthSdkViewModel).trackResult.observe(viewLifecycleOwner) { info ->
            startActivityForResult(info.intent, info.requestCode)
        }
        (viewModel as AuthSdkViewModel).resultLiveData.observe(viewLifecycleOwner, SwitchObserver(0, this))
        (viewModel as AuthSdkViewModel).startActivityLiveData.observe(viewLifecycleOwner, FragmentStartObserver(this))
        viewModel.errors.observe(viewLifecycleOwner, SwitchObserver2(0, this))
    }

    /**
     * Passes the result on to the activity's events view model
     *
     * @param resultContainer result
     */
    override fun handleResult(resultContainer: SourceParam) {
        // The result goes to the resultEvent of the activity-scoped view model, not to this
        // fragment.
        authSdkViewModel.resultEvent.postEvent(resultContainer)
    }

    /**
     * Left empty; showLoading is where progress is shown.
     */
    override fun setProgressVisible(visible: Boolean) {

    }

    /**
     * Loading state
     */
    override fun showLoading(account: MasterAccount?) {
        // resetViews runs first, so only the progress indicator shows; progressView and
        // progressDialog are both optional.
        with(requireViewHolder()) {
            resetViews()
            progressView?.visibility = View.VISIBLE
            progressDialog?.show()
        }
    }

    /**
     * Shows the content: the client, the permissions it asks for and the selected account.
     */
    override fun showPermissions(permissionsResult: PermissionsResult, selectedAccount: MasterAccount) {
        with(requireViewHolder()) {

            // show content
            resetViews()
            contentView.visibility = View.VISIBLE

            // images
            val authViewModel = (viewModel as AuthSdkViewModel)
            val accountAvatarLayoutParams = accountAvatarView?.layoutParams as ViewGroup.MarginLayoutParams?
            val clientAvatarUrl = permissionsResult.avatarUrl
            // The URL is stored in the view's tag before loading starts. The callback sets the
            // bitmap only if the tag still holds that URL, so a later call with another URL drops
            // the older image. Load failures are ignored by the empty lambda, and the load is
            // registered with the view model through addCancelable.
            if (!TextUtils.isEmpty(clientAvatarUrl)) {
                clientAvatarView.tag = clientAvatarUrl
                authViewModel.addCancelable(ImageLoadChain(imageLoadingClient.loadImage(clientAvatarUrl!!))
                    .into(
                        { bitmap ->
                            if (clientAvatarView.tag == clientAvatarUrl) {
                                clientAvatarView.setImageBitmap(bitmap)
                            }
                        },
                        { }
                    )
                )

                // With a client avatar, the account avatar gets the dimen left margin; without
                // one, its margin is 0 and the client avatar is hidden.
                accountAvatarLayoutParams?.leftMargin = clientAvatarView.context.resources
                    .getDimension(R.dimen.passport_authsdk_avatar_margin_left).toInt()
            } else{
                accountAvatarLayoutParams?.leftMargin = 0
                clientAvatarView.visibility = View.GONE
            }
            // Setting the layout params again applies the changed margin; if the account avatar
            // view is absent, this does nothing.
            accountAvatarView?.layoutParams = accountAvatarLayoutParams

            val accountAvatarUrl = selectedAccount.avatarUrl
            // The tag is set to the account avatar URL, as for the client avatar, and the bitmap
            // goes to AvatarLoadCallback; when there is no URL the view is hidden.
            accountAvatarView?.apply {
                if (!TextUtils.isEmpty(accountAvatarUrl)) {
                    tag = accountAvatarUrl
                    val cancelable = imageLoadingClient.loadImage(accountAvatarUrl!!)
                    authViewModel.addCancelable(ImageLoadChain(cancelable)
                    .into(AvatarLoadCallback(this@AuthSdkFragment, selectedAccount)::accept, { }))
                } else {
                    visibility = View.GONE
                }
            }

            // text
            titleText.text = getString(
                R.string.passport_sdk_ask_access_text_redesign,
                permissionsResult.title)

            // The list is cleared before filling, so repeated calls don't duplicate rows. Each
            // permission item adds its values in order: items with values [a, b] and [c] give rows
            // a, b, c.
            permissionsAdapter.items.apply {
                clear()
                addAll(permissionsResult.items.map { it.values }.flatten())
                permissionsAdapter.notifyDataSetChanged()
            }

            accountNameView?.text = selectedAccount.displayName


            val accountName = selectedAccount.displayLogin
            // A login such as "user" gives the accept text with that login; a null or blank login
            // such as "  " gives the generic allow text.
            val allowButtonText = if (accountName != null && !accountName.isBlank()) {
                getString(R.string.passport_auth_sdk_accept_button, selectedAccount.displayLogin)
            } else {
                getString(R.string.passport_sdk_ask_access_allow_button)
            }

            // The down arrow is taken from the theme attribute, with the light drawable also
            // passed in, and is placed on the right side of the account name.
            val arrowDrawable = LegacyViewUtils.getThemedDrawable(requireContext(),
                requireContext().theme,
                R.attr.passportIcDownArrow,
                R.drawable.passport_ic_down_arrow_light)

            accountNameView?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)

            allowButton.text = allowButtonText
        }
    }

    /**
     * Stops loading and shows an error message that fits the cause of the error
     */
    override fun showError(errorCode: UiError, masterAccount: MasterAccount) {
        // The message depends on the cause. IOException is tested first, so a cause that is both
        // kinds gets the network message. A NetworkException whose message is "app_id.not_matched"
        // or "fingerprint.not_matched" gets the developer-error text, and return@run leaves the
        // block so the generic text does not overwrite it. Any other NetworkException, and every
        // other cause, gets the try-again text.
        val throwable = errorCode.cause
        if (LogTag.isEnabled()) {
            LogTag.log(LogLevel.ERROR, null, "Auth sdk error", throwable)
        }
        requireViewHolder().resetViews()
        requireViewHolder().errorView.visibility = View.VISIBLE
        when {
            throwable is IOException -> {
                requireViewHolder().errorText.setText(R.string.passport_error_network)
            }
            throwable is NetworkException -> run {
                // The client's app id or fingerprint doesn't match the registered one
                if ("app_id.not_matched" == throwable.message
                    || "fingerprint.not_matched" == throwable.message) {
                    requireViewHolder().errorText.setText(R.string.passport_error_auth_sdk_developer_error)
                    return@run
                }
                requireViewHolder().errorText.setText(R.string.passport_am_error_try_again)
            }
            else -> requireViewHolder().errorText.setText(R.string.passport_am_error_try_again)
        }
    }

    /**
     * Only posts the event to the activity-scoped view model; this fragment does not act on it.
     */
    override fun onRetryClick() {
        authSdkViewModel.retryEvent.postEvent(Unit)
    }

    override fun onAllowClick() {
        authSdkViewModel.allowEvent.postEvent(Unit)
    }

    /**
     * Passes results of activities started from the trackResult observer to the view model, which
     * receives the request code with them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (viewModel as AuthSdkViewModel).handleActivityResult(requestCode,
            resultCode,
            data)
    }

    /**
     * The change-account item calls chooseAccount(true), while the account button and name pass
     * false. Returning true marks the item as handled; false lets the framework pass other items
     * on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_change_account -> {
                (viewModel as AuthSdkViewModel).chooseAccount( true)
                true
            }
            else -> false
        }
    }

    /** The selected account's avatar; the layout must have it. */
    val imageAvatar: ImageView get() = requireViewHolder().accountAvatarView!!

    /**
     * Throws IllegalStateException with "Illegal access to viewHolder" if called before
     * onCreateView has set the holder.
     */
    fun requireViewHolder(): AuthSdkViewHolder =
        checkNotNull(viewHolder) { "Illegal access to viewHolder" }
}
