/*
 * A Runnable that ends the current process by its own pid when run; run does not read index.
 */
package unnamed;

import android.os.Process;

/**
 * Index 1 ends the process, so that the app starts again on restored data.
 */
public final class MainThreadTask implements Runnable {
    public final int index;

    public MainThreadTask(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
