/*
 * Builds a button as a FrameLayout holding a label and a loading indicator stacked in its centre,
 * with the plugin's button background. showLoading disables the button and swaps the label for the
 * indicator, and hideLoading reverses both, so the two are used in pairs. The children are created
 * in code and found again by fixed ids.
 */
package com.valmelor.sdk.plugin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmelor.sdk.plugin.base.R;
import com.valmelor.sdk.plugin.widget.indicator.LoadingIndicator;
import com.valmelor.sdk.util.DensityUtils;

public class LoadingButton extends FrameLayout {
    private static final String TAG = "LoadingButton";
    /**
     * Ids set on the two children in createViews and used by the constructor's findViewById calls;
     * the two values must stay distinct.
     */
    private static final int ID_INDICATOR = 0x5f010000;
    private static final int ID_LABEL = 0x5f010001;

    private LoadingIndicator mIndicator;
    private TextView mLabel;

    public LoadingButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must be added before the findViewById calls below, which would otherwise
        // return null.
        createViews(context);

        setBackgroundResource(R.drawable.plugin_base_button);

        mIndicator = findViewById(ID_INDICATOR);
        mLabel = findViewById(ID_LABEL);
    }

    private void createViews(Context context) {
        // 指示器
        LoadingIndicator indicator = new LoadingIndicator(context);
        indicator.setId(ID_INDICATOR);
        // Hidden until showLoading, so a new button shows only its label.
        indicator.setVisibility(GONE);
        LayoutParams indicatorLayoutParams = new LayoutParams(
                DensityUtils.dip2px(20),
                DensityUtils.dip2px(20),
                Gravity.CENTER
        );
        addView(indicator, indicatorLayoutParams);

        // 标签
        TextView tv = new TextView(context);
        tv.setId(ID_LABEL);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams tvLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        addView(tv, tvLayoutParams);
    }

    public void setIndicatorColor(@ColorInt int color) {
        mIndicator.setIndicatorColor(color);
    }

    public void setLabel(String text) {
        mLabel.setText(text);
    }

    public void setLabel(@StringRes int text) {
        mLabel.setText(text);
    }

    /**
     * Size is in sp, matching the 16sp default set in createViews.
     */
    public void setLabelTextSize(int sp) {
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void showLoading() {
        // A disabled view does not fire its click listener, so repeat clicks are blocked until
        // hideLoading.
        setEnabled(false);
        mLabel.setVisibility(GONE);
        mIndicator.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setEnabled(true);
        mLabel.setVisibility(VISIBLE);
        mIndicator.setVisibility(GONE);
    }
}
