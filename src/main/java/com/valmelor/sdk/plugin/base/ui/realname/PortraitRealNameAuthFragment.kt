/*
 * Shows a portrait real-name verification form with name and ID number fields and a submit button,
 * without the landscape screen's separate explanation panel. The close button is always visible.
 * When the fragment is closeable, a click calls the host's close method; otherwise it navigates to
 * the reminder screen. Submitting trims both fields and passes them, with the loading button, to
 * submitRealnameAuth. The explanation and help texts get clickable spans that call the base
 * class's navigation and contact methods.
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
import com.valmelor.sdk.plugin.base.ktx.requireContext
import com.valmelor.sdk.plugin.base.widget.LoadingButton

class PortraitRealNameAuthFragment : AbstractRealNameAuthFragment() {

    private lateinit var mRealNameEdit: EditText
    private lateinit var mIdNumberEdit: EditText
    private lateinit var mSubmitButton: LoadingButton

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_portrait_realname_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Absent arguments count as closeable.
        val closeable = arguments?.getBoolean(KEY_CLOSEABLE) ?: true

        view.findViewById<View>(R.id.abc_close).run {
            // The flag is captured once here, so a non-closeable form always sends the close click
            // to the reminder instead of closing.
            setOnClickListener { if (closeable) onCloseButtonClick() else navigateToReminder() }
        }

        mRealNameEdit = view.findViewById(R.id.edit_realname)
        mIdNumberEdit = view.findViewById(R.id.edit_id)
        // Changes only the keyboard to digits; no digit key listener or input filter is added.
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

        // Runs after inflation because it rewrites the layout's text; both edit fields are
        // assigned before they are passed on.
        setSpans(view)
        restoreAndCacheUserInput(mRealNameEdit, mIdNumberEdit)
    }

    /**
     * Uses the same offsets as the landscape screen: a link on characters 2 to 8 of the
     * explanation and on 13 to 17 of the help text. Shorter strings make setSpan throw; only the
     * colors differ, and the help link is drawn white.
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
                    ds.color = Color.parseColor("#FDDD5B")
                    ds.isUnderlineText = true
                }
            }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Highlights the four-character phrase in the same color as the link; the end index is
            // the found start plus the phrase length.
            val fcmIndex = text.indexOf("专属礼包")
            s.setSpan(
                ForegroundColorSpan(Color.parseColor("#FDDD5B")),
                fcmIndex,
                fcmIndex + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setText(s, TextView.BufferType.SPANNABLE)
            // Without LinkMovementMethod the ClickableSpan would receive no taps; the transparent
            // highlight hides the tap color.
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
                    ds.color = Color.WHITE
                    ds.isUnderlineText = true
                }
            }, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(s, TextView.BufferType.SPANNABLE)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Both fields are trimmed, so whitespace-only input is submitted as empty strings.
     */
    private fun doRealnameAuth() {
        val trueName = mRealNameEdit.text.toString().trim()
        val idNumber = mIdNumberEdit.text.toString().trim()
        submitRealnameAuth(trueName, idNumber, mSubmitButton)
    }

    companion object {
        private const val TAG = "PortraitRealNameAuth"

        /**
         * The flag goes into the arguments so it is still there after the fragment is recreated.
         */
        fun newInstance(closeable: Boolean): Fragment {
            return PortraitRealNameAuthFragment().also {
                it.arguments = Bundle().apply { putBoolean(KEY_CLOSEABLE, closeable) }
            }
        }
    }
}
