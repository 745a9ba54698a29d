/*
 * Shows a reminder screen with two choices. Logging out finishes the activity and then calls
 * performLogout. Continuing forwards to the activity's onBackPressed. Which screen that back press
 * leads to is decided by the activity and its back stack, not by this fragment.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.performLogout
import com.valmelor.sdk.plugin.base.ktx.requireActivity

class RealnameAuthReminderFragment : AbstractRealNameAuthFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_realname_auth_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.base_realname_logout).setOnClickListener {
            requireActivity().finish()
            performLogout()
        }

        view.findViewById<View>(R.id.base_realname_go).setOnClickListener {
            // Reuses the activity's back handling instead of navigating directly, so continuing
            // behaves exactly like pressing the back key.
            requireActivity().onBackPressed()
        }
    }

    companion object {
        fun newInstance(): RealnameAuthReminderFragment {
            return RealnameAuthReminderFragment()
        }
    }
}
