/*
 * Detects the soft keyboard opening and closing by adding a one-pixel-wide, full-height view to an
 * activity's window and watching its height. On each resize, onSizeChanged compares the new and
 * old heights against a 100dp threshold. A shrink calls the show listener and a growth calls the
 * hide listener, each with the new height. Call unbind to remove the view from the window.
 */
package com.valmelor.sdk.plugin.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class KeyBoard extends View {
    private int softKeyboardHeight = 0;
    private int realKeyBoardHeight = 0;

    private WindowManager manager;
    private KeyboardListener showListener;
    private KeyboardListener hideListener;

    public static KeyBoard bind(Activity activity, KeyboardListener sl, KeyboardListener hl) {
        return new KeyBoard(activity, sl, hl);
    }

    public KeyBoard(Activity activity, KeyboardListener sl, KeyboardListener hl) {
        super(activity);
        showListener = sl;
        hideListener = hl;
        createView(activity);
    }

    private void createView(Activity activity) {
        manager = activity.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.x = 0;
        params.y = 0;
        // Width 1 keeps the view barely present, while MATCH_PARENT height makes it follow every
        // change in the window's height.
        params.width = 1;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Neither focusable nor touchable, so it never takes input away from the activity's own
        // views.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        manager.addView(this, params);
        setSoftKeyboardHeight(getContext());
    }

    public void unbind() {
        try {
            // A second unbind finds manager null; the resulting exception is printed and
            // swallowed.
            manager.removeViewImmediate(KeyBoard.this);
            manager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 判断是否为横屏, 横屏时不处理
        if (isLand()) {
            return;
        }

        // oldh is 0 on the first layout, which is not a keyboard change.
        if (oldh == 0) {
            return;
        }
        // A growth equal to the status bar height, within 1px, is skipped; e.g. oldh 1800, h 1872
        // and a 72px status bar give 0, so it is ignored.
        if (h <= oldh || Math.abs(h - oldh - getStatusBarHeight()) > 1) {
            if (h > oldh) {
                // Changes smaller than softKeyboardHeight are ignored; only the first accepted
                // change is stored in realKeyBoardHeight.
                if (h - oldh < softKeyboardHeight) {
                    return;
                }
                if (0 == realKeyBoardHeight) {
                    realKeyBoardHeight = h - oldh;
                }
                hideListener.onHeightChanged(h);
            } else {
                // E.g. density 3 gives a 300px threshold; going from oldh 1920 to h 1100 is an
                // 820px shrink, so the show listener receives 1100.
                if (oldh - h < softKeyboardHeight) {
                    return;
                }
                if (0 == realKeyBoardHeight) {
                    realKeyBoardHeight = oldh - h;
                }
                showListener.onHeightChanged(h);
            }
        }
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Stays 0 below KitKat or when the platform dimen is not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isLand() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        assert wm != null;

        // Landscape means the default display is wider than it is tall.
        return wm.getDefaultDisplay().getWidth() > wm.getDefaultDisplay().getHeight();
    }

    private void setSoftKeyboardHeight(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // 100dp in pixels, rounded to nearest: density 2.625 gives 262.5 + 0.5 = 263.
        softKeyboardHeight = (int) (100.0f * dm.density + 0.5f);
    }

    public interface KeyboardListener {
        void onHeightChanged(int size);
    }
}
