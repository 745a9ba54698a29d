package com.valmelor.sdk.plugin.base.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Closes the screen when Home is pressed. The system's close-system-dialogs broadcast, with the
 * reason "homekey", is listened to while the screen is shown.
 */
open class HomePressListeningActivity : BaseActivity() {

    private val mHomePressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("reason") == "homekey") {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerReceiver(mHomePressReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(mHomePressReceiver)
    }
}
