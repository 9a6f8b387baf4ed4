/*
 * On a click, the login fragment goes to its password form through a navigation-graph action with
 * no arguments. The fragment must be inside a navigation host.
 */
package app.ui.clicklisteners

import android.view.View
import androidx.navigation.fragment.findNavController
import ru.yandex.cloud.mobile_core.core_app.R
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCLoginFragment

class FragmentNavClickListener(
    private val fragment: YCMCLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigate(R.id.action_ycmcLoginFragment_to_ycmcPasswordAuthFormFragment, null)
    }
}
