/*
 * The outcomes of a restore; the provider reports them by name.
 */
package unnamed;

public enum RestoreResult {
    Done,
    NotSupported,
    NoUpload,
    NotABundle,
    OtherPackage,
    NoSnapshot
}
