/*
 * A Function0 whose invoke cancels the pending job under CheckJob.JOB_ID and returns
 * NoValue.INSTANCE.
 */
package unnamed;

import android.app.job.JobScheduler;
import android.content.Context;

import com.bridavo.wellspring.work.CheckJob;

/**
 * Runs before a restore replaces the data: the scheduled check stops, so that it writes no
 * store.json meanwhile.
 */
public final class RestoreHook implements Function0 {
    public final Context context;
    public final BackupComponent component;

    public RestoreHook(Context context, BackupComponent component) {
        this.context = context;
        this.component = component;
    }

    @Override
    public Object invoke() {
        // Cancelling an id that has no scheduled job does nothing, so repeated calls have the same
        // effect.
        context.getSystemService(JobScheduler.class).cancel(CheckJob.JOB_ID);
        return NoValue.INSTANCE;
    }
}
