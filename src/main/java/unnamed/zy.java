package unnamed;

/**
 * The release of a press.
 */
public final class zy {
    public final yy a;

    public zy(yy press) {
        this.a = press;
    }
}
