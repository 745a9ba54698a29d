/*
 * Shows a modal account notice on top of the current task and lets the user either leave the app
 * or act on the notice. Callers go through starter(), which packs the message and two flags into
 * the intent, and onCreate reads them back to choose the visible buttons and what the confirm
 * button does. A companion-level flag, shared by every instance, works with a PluginCache flag to
 * keep a second notice from opening while one is up, and onDestroy releases that flag.
 */
package com.valmelor.sdk.plugin.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valmelor.sdk.plugin.PluginCache
import com.valmelor.sdk.plugin.appExitComplete
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.ext.setAttrs
import com.valmelor.sdk.plugin.logout
import com.valmelor.support.widget.CardView

class AccountNotifyAct : Activity() {
    companion object {
        private val TAG = "AccountNotifyAct"

        private val KEY_NOTIFY_MESSAGE = "NOTIFY_MESSAGE"
        private val KEY_SHOW_EXIT = "SHOW_EXIT"
        private val KEY_REALNAME_AUTH = "REALNAME_AUTH"

        private var mShowing = false

        /**
         * Drops the request when a notice is already showing or the cache flag
         * REALNAME_AUTH_SHOWING is true. NEW_TASK lets ctx be a non-Activity context. mShowing is
         * set only after startActivity returns, so a start that throws leaves it false.
         */
        fun starter(ctx: Context, message: String, showExit: Boolean = false, realnameAuth: Boolean = false) {
            val shownEnabled = PluginCache.getInstance().get("REALNAME_AUTH_SHOWING", false)
            if (!mShowing && !shownEnabled) {
                val intent = Intent(ctx, AccountNotifyAct::class.java)
                intent.putExtra(KEY_NOTIFY_MESSAGE, message)
                intent.putExtra(KEY_SHOW_EXIT, showExit)
                intent.putExtra(KEY_REALNAME_AUTH, realnameAuth)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ctx.startActivity(intent)
                mShowing = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plugin_act_account_notify)

        val notifyMessage = intent.getStringExtra(KEY_NOTIFY_MESSAGE)
        val showExit = intent.getBooleanExtra(KEY_SHOW_EXIT, false)
        val realnameAuth = intent.getBooleanExtra(KEY_REALNAME_AUTH, false)

        val cardView = findViewById<CardView>(R.id.account_notify_card)
        val notifyMessageView = findViewById<TextView>(R.id.account_notify_message)
        val exitBtn = findViewById<Button>(R.id.abc_negative)
        val okBtn = findViewById<Button>(R.id.abc_positive)

        cardView.setAttrs()
        notifyMessageView.text = notifyMessage
        exitBtn.visibility = if (showExit) View.VISIBLE else View.GONE
        // Label precedence is realnameAuth first, then showExit, then the plain acknowledgment
        // label; for example realnameAuth=true with showExit=true gets the first label.
        okBtn.text = if (realnameAuth) "实名认证" else if (showExit) "重新登录" else "知道了"

        exitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog finishes with its exit animation disabled before appExitComplete() is
                // called.
                this@AccountNotifyAct.finish()
                overridePendingTransition(0, 0)
                appExitComplete()
            }
        })

        okBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // realnameAuth wins over showExit, so a notice with both flags opens the auth
                // screen and does not log out. Every branch, including the case with no flags,
                // then finishes the dialog.
                if (realnameAuth) {
                    this@AccountNotifyAct.startRealnameAuthActivity()
                } else if (showExit) {
                    logout()
                }
                this@AccountNotifyAct.finish()
                overridePendingTransition(0, 0)
            }
        })

        // Set from starter() on and again once the dialog is built. It is cleared in onDestroy, so
        // starter() can show a new notice after this one closes.
        mShowing = true
    }

    /**
     * The target screen is named only by a class-name string, and ACTION 2 plus a nested EXTRAS
     * bundle with CLOSEABLE false are passed as given. A failed start is only logged, and the
     * caller still finishes the dialog.
     */
    private fun startRealnameAuthActivity() {
        val intent = Intent()
        intent.setClassName(this, "com.valmelor.sdk.plugin.login.tip.LoggedTipsActivity")
        intent.putExtra("ACTION", 2)
        val extras = Bundle()
        extras.putBoolean("CLOSEABLE", false)
        intent.putExtra("EXTRAS", extras)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "start LoggedTipsActivity error.", e)
        }
    }

    /**
     * Back is swallowed, so the notice can only close through its buttons.
     */
    override fun onBackPressed() {
        //just do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        mShowing = false
    }
}
