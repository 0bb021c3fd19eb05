/*
 * Creates one of the app's components, chosen by the index given at construction; every invoke
 * builds a new object.
 */
package unnamed;

import com.bridavo.wellspring.WellspringApp;

/**
 * Builds the app's parts: 0 BackupComponent, 1 Repository, 2 RemoteListStore, 3 ApkInstaller.
 */
public final class ComponentFactory implements Function0 {
    public final WellspringApp app;
    public final int index;

    public ComponentFactory(WellspringApp app, int index) {
        this.app = app;
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                return new BackupComponent(app);
            case 1:
                return new Repository();
            case 2:
                return new RemoteListStore(app);
            // Any index outside 0 to 2 builds the installer.
            default:
                return new ApkInstaller(app);
        }
    }
}
