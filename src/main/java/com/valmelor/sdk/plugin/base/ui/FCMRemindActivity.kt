/*
 * Shows a prompt asking a guest player to complete real-name authentication, using the message
 * from the intent or a default string. starter does nothing when this prompt or the real-name auth
 * screen is already flagged as showing. onCreate sets this screen's flag and onDestroy clears it.
 * Back is blocked, so the only way out is the OK button, which opens RealNameAuthActivity and
 * closes this screen.
 */
package com.valmelor.sdk.plugin.base.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.sIsFCMRemindActivityShowing
import com.valmelor.sdk.plugin.base.sIsRealNameAuthActivityShowing
import com.valmelor.sdk.plugin.base.widget.LoadingButton

/**
 * 游客提醒完成实名认证
 */
internal class FCMRemindActivity : BaseActivity() {

    companion object {
        private const val KEY_MESSAGE = "MESSAGE"

        fun starter(ctx: Context, message: String) {
            // Either shared flag being set makes the call a silent no-op.
            if (sIsFCMRemindActivityShowing.get() || sIsRealNameAuthActivityShowing.get()) {
                return
            }
            val intent = Intent(ctx, FCMRemindActivity::class.java)
            intent.putExtra(KEY_MESSAGE, message)
            // FLAG_ACTIVITY_NEW_TASK lets ctx be a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fcm_remind)
        var message = intent.getStringExtra(KEY_MESSAGE)
        if (message == null) {
            message = getString(R.string.base_default_not_realname_auth_message)
        }
        findViewById<TextView>(R.id.message)?.let {
            it.text = message
        }
        val okBtn = findViewById<LoadingButton>(R.id.abc_ok)
        okBtn.setLabel(getString(R.string.base_ok))
        okBtn.setOnClickListener {
            startRealnameAuth()
        }
        // The flag is set only after the view is built, and it stays set until onDestroy.
        sIsFCMRemindActivityShowing.set(true)
    }

    // 屏蔽返回键，必须去实名认证
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        sIsFCMRemindActivityShowing.set(false)
    }

    /**
     * 实名认证
     */
    private fun startRealnameAuth() {
        // finish leads to onDestroy, which clears the flag while the auth screen's own flag blocks
        // new prompts.
        RealNameAuthActivity.starter(this, RealNameAuthActivity.SCENE_ACCOUNT_NOTIFY, false)
        finish()
    }
}
