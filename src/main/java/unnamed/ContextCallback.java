/*
 * Callback bound to a context; invoke reschedules the periodic checks through Util.scheduleChecks.
 */
package unnamed;

import android.content.Context;

/**
 * Index 1 runs after a restore has replaced the data: the scheduled check starts again.
 */
public final class ContextCallback implements Function0 {
    public final int index;
    public final Context context;

    public ContextCallback(int index, Context context) {
        this.index = index;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Does the same for every index. NoValue is returned only because invoke must return an
        // Object.
        Util.scheduleChecks(context);
        return NoValue.INSTANCE;
    }
}
