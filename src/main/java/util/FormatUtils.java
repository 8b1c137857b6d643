/*
 * Formats file names and byte counts as text: the lowercased extension after the last dot, and a
 * size with one decimal place and a unit letter.
 */
package util;

import java.util.Locale;

public abstract class FormatUtils {
    public static String getFileExtension(String fileName) {
        String substring;
        String empty = "";
        if (!DismissHelper.isNotEmpty(fileName)) {
            substring = empty;
        } else {
            int lastIndexOf = fileName.lastIndexOf(".");
            // Takes the text after the last dot, lowercased and trimmed, so "Photo.JPG" gives
            // "jpg", "a.tar.gz" gives "gz", and a name without a dot gives "".
            substring = lastIndexOf == -1 ? empty : fileName.substring(lastIndexOf + 1).toLowerCase(Locale.US).trim();
        }
        return substring;
    }

    public static String formatSize(Long size) {
        return formatSizeBase(size, true);
    }

    // Decimal units (base 1000) when decimal is true, binary units (base 1024, "KiB") otherwise.
    public static String formatSizeBase(Long size, boolean decimal) {
        // A null or negative size gives "".
        if (size != null && size.longValue() >= 0) {
            int base;
            if (decimal) {
                base = 1000;
            } else {
                base = 1024;
            }
            // Values below the base are printed whole, so 999 gives "999 B".
            if (size.longValue() < base) {
                return size + " B";
            } else {
                long longValue = (long) base;
                // The exponent is the whole part of log(size) / log(base); for 1500000 with base
                // 1000 that is 2, picking "M" and giving "1.5 MB", and for 2048 with base 1024 it
                // is 1, giving "2.0 KiB".
                int exponent = (int) (Math.log(size.longValue()) / Math.log(longValue));
                char charAt = (decimal ? "kMGTPE" : "KMGTPE").charAt(exponent - 1);
                return String.format(Locale.US, "%.1f %sB", Double.valueOf(size.longValue() / Math.pow(longValue, exponent)), charAt + (!decimal ? "i" : ""));
            }
        }
        return "";
    }
}
