/*
 * A mutable boolean box that code inside a lambda can change.
 */
package unnamed;

public class FlagHolder {
    public boolean flag;
}
