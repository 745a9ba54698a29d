package com.valmelor.sdk.plugin.util;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * 11 digits starting with 1, the same rule as REGEX_MOBILE_SIMPLE in base/Validators.kt.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";

    public static boolean isMobileSimple(CharSequence input) {
        return Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }
}
