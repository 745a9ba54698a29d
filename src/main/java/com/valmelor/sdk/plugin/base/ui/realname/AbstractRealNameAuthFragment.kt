/*
 * Base fragment for a real-name verification screen. It checks a name and an 18-digit ID, sends
 * them to one of two authentication endpoints, and passes the outcome to the hosting activity. The
 * host is captured in onAttach only when the context implements RealNameAuthHost; every navigation
 * and result goes through it, so without such a host those calls do nothing. Typed input is
 * mirrored into PluginCache on each keystroke and cleared once the request succeeds or times out.
 * Requests run through TimeoutCall, which pairs the Retrofit callback with a six-second
 * main-thread timer.
 */
package com.valmelor.sdk.plugin.base.ui.realname

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.isIDCard18
import com.valmelor.sdk.plugin.base.internal.API
import com.valmelor.sdk.plugin.base.ktx.gToast
import com.valmelor.sdk.plugin.base.ui.BaseFragment
import com.valmelor.sdk.plugin.base.widget.LoadingButton
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.SocketTimeoutException

abstract class AbstractRealNameAuthFragment : BaseFragment(), OnBackPressedHandler {
    /**
     * Stays null unless onAttach sees a context implementing RealNameAuthHost; every use is a safe
     * call, so host actions are silently skipped when it is null.
     */
    private var mHost: RealNameAuthHost? = null

    companion object {
        const val KEY_CLOSEABLE = "CLOSEABLE"
        private const val KEY_REALNAME_INPUT_NAME = "REALNAME_INPUT_NAME"
        private const val KEY_REALNAME_INPUT_ID = "REALNAME_INPUT_ID"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RealNameAuthHost) {
            mHost = context
            // Registers this fragment so the host routes back presses to onBackPressed.
            context.setOnBackPressedHandler(this)
        }
    }

    fun navigateToMinorFcmIntro() {
        mHost?.navigateToMinorFcmIntro()
    }

    fun navigateToReminder() {
        mHost?.navigateToReminder()
    }

    protected fun onCloseButtonClick() {
        mHost?.onCloseButtonClick()
    }

    protected fun showContactUsDialog() {
        mHost?.showContactUsDialog()
    }

    /**
     * Restores the last cached name and ID first, then attaches watchers that write each change
     * back to the cache, so typed text survives the fragment being recreated. Each call adds
     * another pair of watchers to the same fields.
     */
    protected fun restoreAndCacheUserInput(nameEdit: EditText, idEdit: EditText) {
        PluginCache.get<String?>(KEY_REALNAME_INPUT_NAME)?.also { nameEdit.setText(it) }
        PluginCache.get<String?>(KEY_REALNAME_INPUT_ID)?.also { idEdit.setText(it) }
        nameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                PluginCache.put(KEY_REALNAME_INPUT_NAME, s.toString())
            }
        })
        idEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                PluginCache.put(KEY_REALNAME_INPUT_ID, s.toString())
            }
        })
    }

    /**
     * Writes empty strings rather than removing the keys, so a later restore sets both fields to
     * empty text.
     */
    private fun cleanUserInputCache() {
        PluginCache.put(KEY_REALNAME_INPUT_NAME, "")
        PluginCache.put(KEY_REALNAME_INPUT_ID, "")
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, then empty ID,
     * then the ID format check. For example, a filled name with an empty ID shows only the ID
     * hint, and no request is sent.
     */
    protected fun submitRealnameAuth(realname: String, id: String, loadingButton: LoadingButton) {
        if (realname.isEmpty()) {
            gToast(getString(R.string.base_input_hint_realname))
            return
        }

        if (id.isEmpty()) {
            gToast(getString(R.string.base_input_hint_id_number))
            return
        }

        if (!isIDCard18(id)) {
            gToast(getString(R.string.base_input_hint_valid_id_number))
            return
        }

        loadingButton.showLoading()
        // The host flag picks which authentication endpoint receives the same name and ID.
        val call = if (PluginHostCompat.useOfficialRealnameAuthApi) {
            API.officialAuthentication(realname, id)
        } else {
            API.authentication(realname, id)
        }

        // Cached input is cleared only on success and on timeout. On an error the message is
        // toasted and the typed values stay cached for another attempt. A timeout is reported to
        // the host as skipping verification rather than as an error.
        TimeoutCall(
            call,
            { result ->
                cleanUserInputCache()
                mHost?.onRealnameAuthSuccess(result)
            },
            { _, error -> gToast(error) },
            { loadingButton.hideLoading() },
            {
                cleanUserInputCache()
                mHost?.onSkipRealnameAuth()
            }
        ).enqueue()
    }

    override fun onBackPressed() {}

    // Cancels the request after 6 seconds and reports it through complete and timeout.
    private class TimeoutCall<T>(
        private val call: Call<ApiResponse<T>>,
        val success: (T) -> Unit,
        val error: (Int, String) -> Unit,
        private val complete: () -> Unit,
        private val timeout: () -> Unit
    ) {
        /**
         * Main-looper handler, so the timeout runnable runs on the UI thread, the same thread
         * Retrofit uses for its Android callbacks.
         */
        val mHandler = Handler(Looper.getMainLooper())
        /**
         * If the timer fires first, it cancels the call; the later onFailure or onResponse then
         * sees isCanceled and returns early, so complete runs only once.
         */
        val timeoutTask = Runnable {
            if (!call.isCanceled) {
                call.cancel()
            }
            complete()
            timeout()
        }

        fun enqueue() {
            // The timer starts before the call is enqueued, so it covers the whole request; every
            // callback path that is not canceled removes it again.
            mHandler.postDelayed(timeoutTask, 6000)
            call.enqueue(object : Callback<ApiResponse<T>> {
                override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
                    t.printStackTrace()
                    // A call canceled by timeoutTask arrives here; returning keeps complete and
                    // error from running after the timeout path has already reported.
                    if (call.isCanceled) return
                    complete()
                    // Both branches stop the timer and report a fixed message; only the text
                    // differs between a socket timeout and any other failure.
                    if (t is SocketTimeoutException) {
                        mHandler.removeCallbacks(timeoutTask)
                        val result = ApiResult.Error("网络连接超时，请稍后重试")
                        error(result.code, result.error)
                    } else {
                        mHandler.removeCallbacks(timeoutTask)
                        val result = ApiResult.Error("网络连接失败，请稍后重试")
                        error(result.code, result.error)
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<T>>,
                    response: Response<ApiResponse<T>>
                ) {
                    if (call.isCanceled) return
                    complete()
                    // An HTTP status outside the 2xx range is reported as an error before the body
                    // is read.
                    if (!response.isSuccessful) {
                        mHandler.removeCallbacks(timeoutTask)
                        val result = ApiResult.Error("服务器不稳定，请稍后重试")
                        error(result.code, result.error)
                        return
                    }
                    val body = response.body()
                    if (body == null) {
                        mHandler.removeCallbacks(timeoutTask)
                        val result = ApiResult.Error("网络连接失败，请稍后重试")
                        error(result.code, result.error)
                        return
                    } else if (body.code != 0) {
                        mHandler.removeCallbacks(timeoutTask)
                        // A non-zero code in the body is an API-level failure; the server's own
                        // message and code are passed on to error.
                        val result = ApiResult.Error(body.message, body.code)
                        error(result.code, result.error)
                        return
                    } else if (body.data == null) {
                        mHandler.removeCallbacks(timeoutTask)
                    } else {
                        mHandler.removeCallbacks(timeoutTask)
                        // Only a body with code 0 and non-null data reaches success.
                        success(body.data)
                    }
                }

            })
        }
    }
}
