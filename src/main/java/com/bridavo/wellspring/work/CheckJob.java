/*
 * Job service for the scheduled check: it refreshes the store list on a worker thread, then
 * reports the job finished without asking for a reschedule.
 */
package com.bridavo.wellspring.work;

import android.app.job.JobParameters;
import android.app.job.JobService;

import unnamed.Apps;
import unnamed.RemoteListStore;

// The periodic check: refreshes the store list off the main thread.
public final class CheckJob extends JobService {
    public static final int JOB_ID = 1;

    @Override
    public boolean onStartJob(JobParameters params) {
        RemoteListStore store = Apps.from(this).getListStore();
        new Thread(() -> {
            store.refresh();
            jobFinished(params, false);
        }, "store-check").start();
        // True tells the system the work goes on after this returns, until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }
}
