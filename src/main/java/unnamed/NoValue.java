/*
 * A single shared instance, returned where a function has no result.
 */
package unnamed;

/**
 * The unit value.
 */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}
