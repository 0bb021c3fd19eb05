/*
 * Gets the process's WellspringApp from any Context. The cast fails if the application object is
 * another class.
 */
package unnamed;

import android.content.Context;

import com.bridavo.wellspring.WellspringApp;

public final class Apps {
    public static WellspringApp from(Context context) {
        return (WellspringApp) context.getApplicationContext();
    }
}
