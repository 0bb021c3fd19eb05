/*
 * Schedules the periodic store check and wraps varargs as lists.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.bridavo.wellspring.work.CheckJob;

import java.util.Arrays;
import java.util.List;

public final class Util {
    // Checks the store list every six hours while a network is there.
    public static void scheduleChecks(Context context) {
        // Scheduling again with the same JOB_ID replaces the earlier job; the period is 21,600,000
        // ms.
        context.getSystemService(JobScheduler.class).schedule(
                new JobInfo.Builder(CheckJob.JOB_ID, new ComponentName(context, CheckJob.class))
                        .setPeriodic(6 * 60 * 60 * 1000L)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build());
    }

    public static List listOf(Object... items) {
        // The list is fixed-size and backed by the array, so add and remove throw.
        return Arrays.asList(items);
    }
}
