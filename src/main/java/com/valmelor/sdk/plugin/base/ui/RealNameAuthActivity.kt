/*
 * Hosts the real-name authentication flow inside an activity started through either starter
 * overload, which passes a scene and a closeable flag as extras. onCreate picks a portrait or
 * landscape auth fragment from the host game's orientation, places it in a single container and
 * records a remind timestamp for most scenes. Fragments drive everything after that through the
 * RealNameAuthHost callbacks: they navigate within the same container, register a back handler,
 * close the screen or report an auth result. Two shared flags link it to the rest of the plugin:
 * the showing flag is true between onCreate and onDestroy, and the restart flag is raised for
 * non-closeable launches and cleared only on an accepted adult result or a skip.
 */
package com.valmelor.sdk.plugin.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.valmelor.sdk.plugin.base.KEY_LAST_REMIND_REALNAME_AUTH_TIME
import com.valmelor.sdk.plugin.base.PluginCache
import com.valmelor.sdk.plugin.base.PluginHostCompat
import com.valmelor.sdk.plugin.base.R
import com.valmelor.sdk.plugin.base.internal.RealnameAuthResult
import com.valmelor.sdk.plugin.base.ktx.gToast
import com.valmelor.sdk.plugin.base.ktx.replaceFragment
import com.valmelor.sdk.plugin.base.ui.realname.ContactUsDialog
import com.valmelor.sdk.plugin.base.ui.realname.LandscapeRealNameAuthFragment
import com.valmelor.sdk.plugin.base.ui.realname.MinorBannedDialog
import com.valmelor.sdk.plugin.base.ui.realname.MinorFcmIntroductionFragment
import com.valmelor.sdk.plugin.base.ui.realname.OnBackPressedHandler
import com.valmelor.sdk.plugin.base.ui.realname.PortraitRealNameAuthFragment
import com.valmelor.sdk.plugin.base.ui.realname.RealNameAuthHost
import com.valmelor.sdk.plugin.base.ui.realname.RealnameAuthReminderFragment
import com.valmelor.sdk.plugin.base.widget.KeyBoard
import com.valmelor.sdk.plugin.base.sIsRealNameAuthActivityShowing
import com.valmelor.sdk.plugin.base.sRequireRestartRealNameAuthActivity
import com.valmelor.sdk.util.Preferences

class RealNameAuthActivity : BaseActivity(), RealNameAuthHost {

    companion object {

        private const val TAG = "RealNameAuthActivity"
        /**
         * Same view as mContentView, and every fragment in this class is placed here.
         */
        private var FRAGMENT_CONTAINER_ID = R.id.base_realname_auth_container

        /**
         * Both extra keys are read back in onCreate. A missing scene falls back to
         * SCENE_LOGIN_REMIND and a missing closeable to true.
         */
        private const val KEY_SCENE = "SCENE"
        private const val KEY_CLOSEABLE = "CLOSEABLE"

        // 实名弹窗的几种场景
        const val SCENE_LOGIN_REMIND = 2    // 账号登录时提醒
        const val SCENE_CP_CALLED = 4       // CP 主动调用
        const val SCENE_ACCOUNT_NOTIFY = 1  // 游戏内账号提醒
        const val SCENE_PAYMENT = 3         // 进入充值时
        const val SCENE_FCM = 5

        /**
         * Indicates whether the [RealNameAuthActivity] can be closed.
         */
        @JvmStatic
        fun starter(activity: Activity, scene: Int, closeable: Boolean = true, requestCode: Int) {
            // Every path that finishes this activity sets RESULT_OK, so the caller cannot tell
            // close, success, submit and skip apart by result code.
            val intent = Intent(activity, RealNameAuthActivity::class.java)
            intent.putExtra(KEY_SCENE, scene)
            intent.putExtra(KEY_CLOSEABLE, closeable)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Indicates whether the [RealNameAuthActivity] can be closed.
         */
        @JvmStatic
        fun starter(context: Context, scene: Int, closeable: Boolean = true) {
            val intent = Intent(context, RealNameAuthActivity::class.java)
            intent.putExtra(KEY_SCENE, scene)
            intent.putExtra(KEY_CLOSEABLE, closeable)
            if (context !is Activity) {
                // Starting an activity from a non-activity context requires a new task on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var backPressedHandler: OnBackPressedHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        setContentView(R.layout.activity_realname_auth)

        // 设置场景
        mScene = intent?.getIntExtra(KEY_SCENE, SCENE_LOGIN_REMIND) ?: SCENE_LOGIN_REMIND
        // 设置是否能关闭页面
        val closeable = intent?.getBooleanExtra(KEY_CLOSEABLE, true) ?: true
        // A non-closeable launch raises the restart flag. Only an accepted adult result or
        // onSkipRealnameAuth lowers it, and closing or destroying the activity leaves it set.
        if (!closeable && !sRequireRestartRealNameAuthActivity.get()) {
            sRequireRestartRealNameAuthActivity.set(true)
        }

        // 界面绑定
        mRootView = findViewById(R.id.base_realname_auth_root)
        mContentView = findViewById(R.id.base_realname_auth_container)

        listenKeyboardStateChanged()

        // Orientation comes from the host game activity, not from this activity's own
        // configuration.
        val fragment = if (PluginHostCompat.gameActivityOrientation == ORIENTATION_PORTRAIT) {
            PortraitRealNameAuthFragment.newInstance(closeable)
        } else {
            LandscapeRealNameAuthFragment.newInstance(closeable)
        }
        replaceFragment(FRAGMENT_CONTAINER_ID, fragment, true)
        sIsRealNameAuthActivityShowing.set(true)

        // Login remind, payment, FCM and any unknown scene update the last remind time.
        // Account-notify and CP-called launches leave it as it was.
        if (mScene != SCENE_ACCOUNT_NOTIFY && mScene != SCENE_CP_CALLED) {
            Preferences.putLong(KEY_LAST_REMIND_REALNAME_AUTH_TIME, System.currentTimeMillis())
        }
    }

    private lateinit var mRootView: View

    private lateinit var mContentView: View

    /**
     * 软键盘弹出收起时，调整实名认证界面位置
     */
    private var mKeyBoard: KeyBoard? = null
    private fun listenKeyboardStateChanged() {
        // The first listener runs when the keyboard shows and the second when it hides.
        mKeyBoard = KeyBoard.bind(this, KeyBoard.KeyboardListener { keyboardHeight ->
            Log.d(TAG, "软键盘弹出，高：$keyboardHeight")
            // Only portrait moves the view, and landscape is left in place.
            if (PluginHostCompat.gameActivityOrientation == ORIENTATION_PORTRAIT) {
                val bottom = mContentView.bottom
                if (bottom > keyboardHeight) {
                    // Example: with a content bottom of 1800 and a keyboard height of 700, the
                    // root is shifted up by 1100. If the bottom is at or below the keyboard
                    // height, nothing moves.
                    val offset = bottom - keyboardHeight
                    mRootView.translationY = -offset.toFloat()
                }
            }
        }, KeyBoard.KeyboardListener {
            Log.d(TAG, "软键盘收起，高：$it")
            // Resets on hide in either orientation, undoing any shift applied while in portrait.
            if (mRootView.translationY != 0f) {
                mRootView.translationY = 0f
            }
        })
    }

    // 场景
    private var mScene = SCENE_LOGIN_REMIND

    override fun onBackPressed() {
        // The registered handler is told first, then the stack pops only when it holds more than
        // one entry. So back never removes the first auth fragment and never finishes the activity
        // from here.
        backPressedHandler?.onBackPressed()
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sIsRealNameAuthActivityShowing.set(false)
        // Unbinding releases the keyboard listeners, which refer to this activity's views.
        mKeyBoard?.unbind()
        mKeyBoard = null
    }

    // ------------------------------ RealNameAuthHost ------------------------------

    override fun setOnBackPressedHandler(handler: OnBackPressedHandler?) {
        // Passing null removes the handler, so onBackPressed then only checks the back stack.
        backPressedHandler = handler
    }

    override fun navigateToMinorFcmIntro() {
        // Navigation targets reuse the same container as the initial auth fragment.
        val fragment = MinorFcmIntroductionFragment.newInstance()
        replaceFragment(FRAGMENT_CONTAINER_ID, fragment, true)
    }

    override fun navigateToReminder() {
        val fragment = RealnameAuthReminderFragment.newInstance()
        replaceFragment(FRAGMENT_CONTAINER_ID, fragment, true)
    }

    override fun onCloseButtonClick() {
        // Closing reports the same result code as a successful auth.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showContactUsDialog() {
        val dialog = ContactUsDialog.newInstance()
        dialog.show(supportFragmentManager, null)
    }

    override fun onRealnameAuthSuccess(result: RealnameAuthResult) {
        Log.d(TAG, "onRealnameAuthSuccess: 实名认证成功，$result")

        // Marks the cached profile as authenticated when one exists. It then tells the host the
        // age and whether this launch came from the CP-called scene.
        fun realnameAuthSuccess() {
            gToast("认证成功")

            val userProfile = PluginCache.getUserProfileOrNull()
            userProfile?.run {
                isRealnameAuth = true
                realnameAuthState = 0
                age = result.age
            }

            // 调用 CP 的实名认证回调
            PluginHostCompat.onRealnameAuthSuccess(result.age, mScene == SCENE_CP_CALLED)
        }

        fun fromOfficial(result: RealnameAuthResult) {
            // State 0 is success, state 1 is a submission awaiting review, and any other value
            // only shows a toast and keeps the activity open for another try.
            when (result.state) {
                0 -> { // 成功
                    realnameAuthSuccess()

                    setResult(Activity.RESULT_OK)
                    finish()
                }

                1 -> { // 提交
                    gToast("提交成功")
                    val userProfile = PluginCache.getUserProfileOrNull()
                    userProfile?.run {
                        // A submission marks the state as 1 but does not set isRealnameAuth or
                        // age.
                        realnameAuthState = 1
                    }

                    setResult(Activity.RESULT_OK)
                    finish()
                }

                else -> { // 失败
                    gToast("认证失败")
                }
            }
        }

        fun fromSDK(result: RealnameAuthResult) {
            // The SDK path ignores result.state and always treats an adult result as success.
            realnameAuthSuccess()

            setResult(Activity.RESULT_OK)
            finish()
        }

        val age = result.age
        // An under-18 result only shows the banned dialog. The profile is untouched, the restart
        // flag keeps its value and the activity stays open. So does a failed official check.
        if (age < 18) {
            val dialog = MinorBannedDialog.newInstance()
            dialog.show(supportFragmentManager, null)
        } else {
            // Example: with the official API, state 0 or 1 clears the flag and state 2 keeps it.
            // Without the official API, it is always cleared here.
            if (!PluginHostCompat.useOfficialRealnameAuthApi || result.state in 0..1)
                sRequireRestartRealNameAuthActivity.set(false)
            if (PluginHostCompat.useOfficialRealnameAuthApi) {
                fromOfficial(result)
            } else {
                fromSDK(result)
            }
        }
    }

    override fun onSkipRealnameAuth() {
        Log.d(TAG, "onSkipRealnameAuth: 验证超时，跳过实名认证")

        // Skipping clears the restart flag even when the launch was non-closeable, so the screen
        // is not required again.
        sRequireRestartRealNameAuthActivity.set(false)
        setResult(Activity.RESULT_OK)
        finish()
    }

}
