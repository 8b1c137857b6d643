/*
 * Implements the CardFormat bridge: a card number is valid only by its length, the number and
 * expiry masks are fixed strings, and the expiry hint is a localized string from application
 * resources.
 */
package card;

import com.briretia.core.bridge.CardFormat;
import com.briretia.paylater.R;
import com.blankj.utilcode.util.Utils;

import kotlin.ranges.IntRange;

public final class CardFormatter implements CardFormat {
    @Override
    public boolean isValid(String from) {
        // Inclusive on both ends: lengths 14, 15 and 16 pass, while 13 and 17 fail, whatever the
        // characters are.
        IntRange range = new IntRange(14, 16);
        Integer length = from != null ? Integer.valueOf(from.length()) : null;
        // A null input returns false without consulting the range.
        return length != null && range.contains(length);
    }

    @Override
    public String getNumberMask(String from) {
        return "[0000] [0000] [0000] [0000]";
    }

    @Override
    public String getExpiryMask() {
        return "[00]{/}[00]";
    }

    @Override
    public String getExpiryHint() {
        String string = Utils.getApp().getString(R.string.mm_yy);
        return string;
    }
}
