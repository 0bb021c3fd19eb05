/*
 * Reasons an install can fail; Failed carries one, and MainActivity shows its name.
 */
package unnamed;

public enum InstallError {
    Installer,
    NotAllowed,
    NoSpace,
    Checksum,
    Download,
    NotOurs
}
