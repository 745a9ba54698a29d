/*
 * Checks LoadIndicatorDialog, LoadingButton and KeyBoard. CancelActivity and CancelFragment
 * implement the dialog's OnCancelListener and record a cancel. The dialog should report a cancel
 * to its host activity or to its parent fragment, and showing it must fail in an activity that
 * lacks the listener. LoadingButton should disable itself and show its indicator while loading.
 * KeyBoard should report shown and hidden heights from layout changes.
 */
package com.valmelor.sdk.plugin

import android.content.DialogInterface
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.widget.KeyBoard
import com.valmelor.sdk.plugin.base.widget.LoadingButton
import com.valmelor.sdk.plugin.widget.indicator.LoadingIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class CancelActivity : FragmentActivity(), LoadIndicatorDialog.OnCancelListener {
    var cancelled = false
    override fun onCancel(dialog: DialogInterface) {
        cancelled = true
    }
}

class CancelFragment : Fragment(), LoadIndicatorDialog.OnCancelListener {
    var cancelled = false
    override fun onCancel(dialog: DialogInterface) {
        cancelled = true
    }
}

class LoadingUiTest : PluginTestBase() {
    @Test
    fun dialogCancelReachesActivity() {
        val activity = Robolectric.buildActivity(CancelActivity::class.java).setup().get()
        val dialog = LoadIndicatorDialog.newInstance()
        dialog.show(activity.supportFragmentManager)
        // Runs the pending show transaction so the dialog and its view exist before the checks.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(dialog.dialog.isShowing)
        // The dialog's indicator is expected in #34c083 rather than the view's white default.
        assertEquals(Color.parseColor("#34c083"), dialog.view!!.findViewById<LoadingIndicator>(R.id.idc).indicatorColor)
        dialog.dialog.cancel()
        waitFor { activity.cancelled }
        val plain = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FragmentActivity has no OnCancelListener, so showing the dialog must throw once
        // the transaction runs.
        assertThrows(RuntimeException::class.java) {
            LoadIndicatorDialog.newInstance().show(plain.supportFragmentManager)
            plain.supportFragmentManager.executePendingTransactions()
        }
        val parent = CancelFragment()
        // commitNow attaches the parent at once, so its childFragmentManager can take the next
        // show.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(parent, null).commitNow()
        val child = LoadIndicatorDialog.newInstance()
        child.show(parent.childFragmentManager)
        parent.childFragmentManager.executePendingTransactions()
        child.dialog.cancel()
        waitFor { parent.cancelled }
    }

    @Test
    fun loadingButton() {
        val button = LoadingButton(app)
        val indicator = button.getChildAt(0) as LoadingIndicator
        button.setLabel("提交")
        // A colour set on the button is expected to reach the indicator child at index 0.
        button.setIndicatorColor(Color.RED)
        button.showLoading()
        assertFalse(button.isEnabled)
        assertEquals(View.VISIBLE, indicator.visibility)
        assertEquals(Color.RED, indicator.indicatorColor)
        button.hideLoading()
        assertTrue(button.isEnabled)
        assertEquals(View.GONE, indicator.visibility)
        assertEquals("提交", (button.getChildAt(1) as android.widget.TextView).text)
    }

    @Test
    fun keyboardFromWindowHeight() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var shown: Int? = null
        var hidden: Int? = null
        // Heights go 470, 200, 224, 470. Only the drop to 200 and the return to 470 should report;
        // the 24-pixel rise is taken as the status bar, not as a closed keyboard.
        val keyBoard = KeyBoard.bind(activity, { shown = it }, { hidden = it })
        keyBoard.layout(0, 0, 1, 470)
        keyBoard.layout(0, 0, 1, 200)
        keyBoard.layout(0, 0, 1, 224) // grows by the status bar only
        assertEquals(200, shown)
        assertNull(hidden)
        keyBoard.layout(0, 0, 1, 470)
        assertEquals(470, hidden)
        keyBoard.unbind()
    }
}
