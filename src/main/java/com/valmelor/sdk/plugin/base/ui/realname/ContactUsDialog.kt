/*
 * Shows a fixed-width, centered dialog with contact options. It has a close button, two buttons
 * that copy preset text to the clipboard with a confirmation toast, and one that opens the dialer
 * with a preset number. The style is set in onCreate, before the dialog exists, and the window
 * size in onStart, once the dialog window is available.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.ktx.copyText
import com.valmelor.sdk.plugin.base.ktx.dial
import com.valmelor.sdk.plugin.base.ktx.requireContext
import com.valmelor.sdk.plugin.base.ktx.toast
import com.valmelor.sdk.util.getDp

internal class ContactUsDialog : DialogFragment() {
    companion object {
        fun newInstance(): ContactUsDialog {
            return ContactUsDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before the dialog is built, which happens after onCreate; it drops the title
        // bar and applies BaseDialog.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            // The width is 300 dp, converted by getDp, and the height wraps the content. It is set
            // in onStart because the dialog window exists by then.
            it.setLayout(getDp(300), ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.base_dialog_contact_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.abc_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.copy_wx_num).setOnClickListener {
            copy("example_service")
        }
        view.findViewById<View>(R.id.copy_qq_num).setOnClickListener {
            copy("10000000")
        }
        view.findViewById<View>(R.id.dial).setOnClickListener {
            requireContext().dial("01000000000")
        }
    }

    /**
     * Shared by both copy buttons: puts the given text on the clipboard and confirms with a toast.
     */
    private fun copy(text: String) {
        requireContext().copyText(text)
        toast("复制成功")
    }
}
