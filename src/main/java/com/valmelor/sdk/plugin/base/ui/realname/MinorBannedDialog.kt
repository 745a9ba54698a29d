/*
 * A dialog fragment with no title, in the BaseDialog style, that inflates base_dialog_minor_banned
 * and dismisses itself on a click of abc_ok. newInstance takes no arguments, so the dialog holds
 * no state of its own.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valmelor.sdk.plugin.base.R

/**
 * Tells a minor that playing is not allowed now. Its one button closes it.
 */
internal class MinorBannedDialog : DialogFragment() {
    companion object {
        fun newInstance(): MinorBannedDialog {
            return MinorBannedDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so that STYLE_NO_TITLE and the
        // theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.base_dialog_minor_banned, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.abc_ok).setOnClickListener { dismiss() }
    }
}
