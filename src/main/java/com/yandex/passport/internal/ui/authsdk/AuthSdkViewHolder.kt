package com.yandex.passport.internal.ui.authsdk

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.passport.R
import com.yandex.passport.internal.network.requester.ImageLoadingClient

/**
 * The views of passport_fragment_sdk_login_redesign. The screen shows one of three parts at a
 * time: progress, content (client, permissions, account, allow/deny) or error.
 */
internal class AuthSdkViewHolder(
    view: View,
    val imageLoadingClient: ImageLoadingClient,
) {
    val toolbar: Toolbar? = view.findViewById(R.id.toolbar)
    val progressView: View? = view.findViewById(R.id.progress)
    /** The redesigned layout shows progress inline, so it has no progress dialog. */
    val progressDialog: Dialog? = null
    val contentView: View = view.findViewById(R.id.layout_content)
    val errorView: View = view.findViewById(R.id.layout_error)
    val errorText: TextView = view.findViewById(R.id.text_error)
    val titleText: TextView = view.findViewById(R.id.text_title)
    val clientAvatarView: ImageView = view.findViewById(R.id.image_client_avatar)
    val accountAvatarView: ImageView? = view.findViewById(R.id.image_avatar)
    val accountNameView: TextView? = view.findViewById(R.id.text_account_name)
    val accountButton: View = view.findViewById(R.id.button_account)
    val allowButton: Button = view.findViewById(R.id.button_accept)
    val denyButton: View = view.findViewById(R.id.button_decline)
    val permissionsAdapter = PermissionsAdapter()

    init {
        view.findViewById<RecyclerView>(R.id.recycler_permissions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = permissionsAdapter
        }
    }

    /** Hides all three parts; each show* of the fragment then reveals its own. */
    fun resetViews() {
        progressView?.visibility = View.GONE
        progressDialog?.dismiss()
        contentView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    /** The requested permissions, one text row each. */
    class PermissionsAdapter : RecyclerView.Adapter<PermissionsAdapter.Holder>() {
        val items = ArrayList<String>()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context)
                .inflate(R.layout.passport_item_auth_sdk_permission, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.text.text = items[position]
        }

        override fun getItemCount(): Int = items.size
    }
}
