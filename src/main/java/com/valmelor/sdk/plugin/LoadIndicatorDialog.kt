/*
 * Shows a title-less dialog containing a loading indicator and passes the user's cancellation on
 * to the host screen. Callers create it with newInstance() and add it with show(fm) under TAG.
 * When it attaches, it looks up the cancel listener on the host activity, or else on the parent
 * fragment. It then applies the plugin dialog style, inflates the layout and tints the indicator.
 * Each cancel event goes to that listener, and the reference is dropped in onDestroy.
 */
package com.valmelor.sdk.plugin

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.widget.indicator.LoadingIndicator

open class LoadIndicatorDialog : DialogFragment() {
    companion object {
        const val TAG = "LoadIndicatorDialog"

        fun newInstance() = LoadIndicatorDialog()
    }

    interface OnCancelListener {
        fun onCancel(dialog: DialogInterface)
    }

    /**
     * Set by setOnCancelListener or in onAttach and cleared in onDestroy; while it is null,
     * cancellation is not passed on.
     */
    private var onCancelListener: OnCancelListener? = null

    fun setOnCancelListener(onCancelListener: OnCancelListener) {
        this.onCancelListener = onCancelListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity, else the parent fragment, must implement OnCancelListener, so the
        // dialog cannot be attached without one. A listener passed to setOnCancelListener before
        // attaching is replaced by the host.
        onCancelListener = context as? OnCancelListener ?: parentFragment as? OnCancelListener
            ?: throw RuntimeException("Host Activity or parentFragment must impl the OnCancelListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.PluginBaseDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the DialogFragment places the returned view in the dialog
        // itself.
        return inflater.inflate(R.layout.plugin_abc_loading_indicator, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the indicator with id idc after inflation.
        this.view!!
            .findViewById<LoadingIndicator>(R.id.idc)
            .indicatorColor = Color.parseColor("#34c083")
    }

    override fun onDestroy() {
        // Clears the reference so the destroyed fragment keeps no link to its host.
        onCancelListener = null
        super.onDestroy()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs when the dialog is cancelled, for example by the back key; nothing is passed on if
        // the listener is null.
        onCancelListener?.onCancel(dialog)
    }

    fun show(fm: FragmentManager) {
        // The fixed tag lets findFragmentByTag(TAG) find the shown dialog.
        super.show(fm, TAG)
    }
}
