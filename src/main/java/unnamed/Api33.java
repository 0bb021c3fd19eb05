/*
 * Reads Intent.EXTRA_INTENT with the typed getParcelableExtra that exists from API 33.
 */
package unnamed;

import android.content.Intent;

public final class Api33 {
    public static Intent getIntentExtra(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
