package unnamed;

/**
 * A suspend lambda that takes arity arguments.
 */
public abstract class u01 extends ga {
    public final int arity;

    public u01(int arity, zj completion) {
        super(completion);
        this.arity = arity;
    }
}
