package unnamed;

public final class ForwardingSink implements zj, qk {
    public final zj delegate;
    public final fk context;

    public ForwardingSink(zj delegate, fk context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final qk d() {
        zj current = this.delegate;
        // Only a delegate that is itself a qk is exposed; any other delegate gives null.
        return current instanceof qk ? (qk) current : null;
    }

    @Override
    public final fk e() {
        return this.context;
    }

    @Override
    public final void g(Object obj) {
        this.delegate.g(obj);
    }
}
