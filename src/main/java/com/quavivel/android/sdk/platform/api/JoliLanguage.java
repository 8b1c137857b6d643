/*
 * String constants for language tags. StringDef limits a String annotated @JoliLanguage to exactly
 * these eighteen values under lint checks.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.StringDef;

@StringDef({JoliLanguage.ENGLISH, JoliLanguage.TURKISH, JoliLanguage.JAPANESE, JoliLanguage.INDONESIAN,
        JoliLanguage.HINDI, JoliLanguage.BENGALI, JoliLanguage.TAGALOG, JoliLanguage.DEUTSCH, JoliLanguage.FRENCH,
        JoliLanguage.VIETNAMESE, JoliLanguage.THAI, JoliLanguage.SPANISH, JoliLanguage.PORTUGUESE,
        JoliLanguage.MALAY, JoliLanguage.KOREAN, JoliLanguage.CHINESE_SIMPLIFIED, JoliLanguage.CHINESE_TRADITIONAL,
        JoliLanguage.RUSSIAN})
public @interface JoliLanguage {
    String ENGLISH = "en";
    String TURKISH = "tr";
    String JAPANESE = "ja";
    // Indonesian uses the value "in", so a comparison with "id" will not match it.
    String INDONESIAN = "in";
    String HINDI = "hi";
    String BENGALI = "bn";
    // Tagalog uses the three-letter value "fil"; most other values here have two letters.
    String TAGALOG = "fil";
    String DEUTSCH = "de";
    String FRENCH = "fr";
    String VIETNAMESE = "vi";
    String THAI = "th";
    String SPANISH = "es";
    String PORTUGUESE = "pt";
    String MALAY = "ms";
    String KOREAN = "ko";
    // Both Chinese values carry a script subtag ("Hans" or "Hant") after a hyphen.
    String CHINESE_SIMPLIFIED = "zh-Hans";
    String CHINESE_TRADITIONAL = "zh-Hant";
    String RUSSIAN = "ru";
}
