/*
 * Shows a landscape real-name verification screen with two panels: an explanation panel with
 * logout and proceed buttons, and an input panel with name and ID number fields and a submit
 * button. The proceed button, the back button and the back key switch between the panels through
 * toggle, which keeps the two panels mutually exclusive. Submitting trims both fields and passes
 * them, with the loading button, to submitRealnameAuth from the base class. newInstance stores the
 * closeable flag in the arguments that onViewCreated reads back.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.performLogout
import com.valmelor.sdk.plugin.base.ktx.requireActivity
import com.valmelor.sdk.plugin.base.ktx.requireContext
import com.valmelor.sdk.plugin.base.widget.LoadingButton

class LandscapeRealNameAuthFragment : AbstractRealNameAuthFragment() {

    private lateinit var mRealNameEdit: EditText
    private lateinit var mIdNumberEdit: EditText
    private lateinit var mSubmitButton: LoadingButton

    /**
     * Explanation panel and input panel: after any toggle call exactly one of them is visible, and
     * the back button is shown only with the input panel.
     */
    private lateinit var mExplainRoot: View
    private lateinit var mInputRoot: View
    private lateinit var mBackButton: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_landscape_realname_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments count as closeable, so a fragment created without newInstance still
        // shows the close button.
        val closeable = arguments?.getBoolean(KEY_CLOSEABLE) ?: true

        view.findViewById<View>(R.id.abc_close).run {
            visibility = if (closeable) View.VISIBLE else View.GONE
            setOnClickListener { onCloseButtonClick() }
        }

        mExplainRoot = view.findViewById(R.id.base_realname_auth_explain_root)
        mInputRoot = view.findViewById(R.id.base_realname_auth_land)

        // Finishes the host activity first, then logs out.
        view.findViewById<View>(R.id.base_realname_logout).setOnClickListener {
            requireActivity().finish()
            performLogout()
        }

        view.findViewById<View>(R.id.base_realname_go).setOnClickListener {
            toggle(inputVisible = true)
        }

        mBackButton = view.findViewById(R.id.abc_back)
        mBackButton.setOnClickListener { toggle(inputVisible = false) }

        mRealNameEdit = view.findViewById(R.id.edit_realname)
        mIdNumberEdit = view.findViewById(R.id.edit_id)
        // Setting the raw input type only changes the keyboard to digits; no digit key listener or
        // input filter is added.
        mIdNumberEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER)

        mSubmitButton = view.findViewById(R.id.abc_submit)
        mSubmitButton.run {
            setLabel("提交")
            setIndicatorColor(Color.WHITE)
            background = ContextCompat.getDrawable(
                requireContext(), R.drawable.base_btn_realname_auth_submit
            )
            setOnClickListener { doRealnameAuth() }
        }

        // setSpans rewrites the text the layout supplies, so it runs after inflation; both edit
        // fields are assigned above before restoreAndCacheUserInput receives them.
        setSpans(view)
        restoreAndCacheUserInput(mRealNameEdit, mIdNumberEdit)
    }

    /**
     * The back key only returns from the input panel to the explanation panel; on the explanation
     * panel this method does nothing.
     */
    override fun onBackPressed() {
        if (mInputRoot.visibility == View.VISIBLE) {
            toggle(false)
        }
    }

    /**
     * Styles spans at fixed character offsets, so the layout strings must be long enough: the
     * explanation needs at least 8 characters and the help text at least 17, or setSpan throws.
     */
    private fun setSpans(view: View) {
        view.findViewById<TextView>(R.id.base_realname_auth_explain).apply {
            val text = text.toString()
            val s = SpannableStringBuilder(text)
            s.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    navigateToMinorFcmIntro()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#1D5FCB")
                    ds.isUnderlineText = true
                }
            }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The colored span covers exactly the four characters of the searched phrase; for
            // example, a match at index 20 gives the range 20 to 24.
            val fcmIndex = text.indexOf("专属礼包")
            s.setSpan(
                ForegroundColorSpan(Color.parseColor("#E52727")),
                fcmIndex,
                fcmIndex + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setText(s, TextView.BufferType.SPANNABLE)
            // LinkMovementMethod delivers taps to the ClickableSpan, and the transparent highlight
            // hides the color a tapped link would otherwise show.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }

        view.findViewById<TextView>(R.id.base_realname_auth_help).apply {
            val text = text.toString()
            val s = SpannableStringBuilder(text)
            s.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    showContactUsDialog()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#297AD7")
                    ds.isUnderlineText = true
                }
            }, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(s, TextView.BufferType.SPANNABLE)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * true shows the input panel and back button and hides the explanation; false reverses all
     * three.
     */
    private fun toggle(inputVisible: Boolean) {
        mExplainRoot.visibility = if (!inputVisible) View.VISIBLE else View.GONE
        mInputRoot.visibility = if (inputVisible) View.VISIBLE else View.GONE
        mBackButton.visibility = if (inputVisible) View.VISIBLE else View.GONE
    }

    /**
     * Both values are trimmed, so whitespace-only input reaches submitRealnameAuth as empty
     * strings.
     */
    private fun doRealnameAuth() {
        val trueName = mRealNameEdit.text.toString().trim()
        val idNumber = mIdNumberEdit.text.toString().trim()
        submitRealnameAuth(trueName, idNumber, mSubmitButton)
    }

    companion object {
        private const val TAG = "LandscapeRealNameAuth"

        /**
         * Stores the flag under KEY_CLOSEABLE so onViewCreated can read it back, including after
         * the system recreates the fragment from its arguments.
         */
        fun newInstance(closeable: Boolean): Fragment {
            return LandscapeRealNameAuthFragment().also {
                it.arguments = Bundle().apply { putBoolean(KEY_CLOSEABLE, closeable) }
            }
        }
    }
}
