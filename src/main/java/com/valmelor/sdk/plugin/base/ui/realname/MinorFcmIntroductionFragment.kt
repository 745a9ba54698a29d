/*
 * A BaseFragment that inflates fragment_minor_fcm_introduction and passes a click on abc_back to
 * the activity's onBackPressed, so the activity decides whether going back pops a fragment or
 * closes the screen.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.ktx.requireActivity
import com.valmelor.sdk.plugin.base.ui.BaseFragment

/**
 * Shows the anti-addiction rules for minors, with a control that goes back.
 */
internal class MinorFcmIntroductionFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_minor_fcm_introduction, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.abc_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    companion object {
        fun newInstance(): MinorFcmIntroductionFragment {
            return MinorFcmIntroductionFragment()
        }
    }
}
