/*
 * Fragment counterpart of the activity base without CallSupervisor: registered calls are cleared
 * in onDestroyView, tying them to the view's lifetime.
 */
package com.valmelor.sdk.plugin.base.ui

import android.support.v4.app.Fragment
import com.valmelor.sdk.plugin.api.CallContainer
import retrofit2.Call

open class BaseFragment : Fragment() {

    val callContainer = CallContainer()

    protected fun manageCall(call: Call<*>) {
        callContainer.add(call)
    }

    override fun onDestroyView() {
        callContainer.clear()
        super.onDestroyView()
    }
}
