/*
 * String helpers; removeSuffix("app.apk", ".apk") gives "app", and a text without the suffix is
 * returned unchanged.
 */
package unnamed;

import java.util.Locale;

public final class TextUtil {
    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }

    public static String removeSuffix(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    // A fingerprint in the form that is compared: no colons, lower case.
    public static String normalizeFingerprint(String hex) {
        // Locale.ROOT keeps case mapping independent of the device language; "AB:CD" becomes
        // "abcd".
        return hex.replace(":", "").toLowerCase(Locale.ROOT);
    }
}
