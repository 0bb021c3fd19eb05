/*
 * Resolves left and right Layout.Alignment values once at class load, falling back to ALIGN_NORMAL
 * for either one not found by name.
 */
package unnamed;

import android.text.Layout;

import java.util.Objects;

public abstract class TextAlignments {
    public static final Layout.Alignment leftAlignment;
    public static final Layout.Alignment rightAlignment;

    static {
        // ALIGN_LEFT and ALIGN_RIGHT are hidden constants, so they are found by name.
        Layout.Alignment[] alignments = Layout.Alignment.values();
        Layout.Alignment left = Layout.Alignment.ALIGN_NORMAL;
        // Both start as ALIGN_NORMAL, so a platform without the named constants still gets a
        // usable, non-null alignment.
        Layout.Alignment right = left;
        for (Layout.Alignment alignment : alignments) {
            if (Objects.equals(alignment.name(), "ALIGN_LEFT")) {
                left = alignment;
            } else if (Objects.equals(alignment.name(), "ALIGN_RIGHT")) {
                right = alignment;
            }
        }

        leftAlignment = left;
        rightAlignment = right;
    }
}
