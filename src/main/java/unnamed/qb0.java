package unnamed;

public final class qb0 {
    private static final ThreadLocal<fk> current = new ThreadLocal<>();

    // Makes context the thread's context and returns the one before.
    public static Object T(fk context, Object unused) {
        Object old = current.get();
        current.set(context);
        return old;
    }

    public static void M(fk context, Object old) {
        current.set((fk) old);
    }

    // Launches block in scope in DEFAULT mode; mask bit 0 leaves out context.
    public static k30 D(ok scope, fk context, Function2 block, int mask) {
        fk parent = (mask & 1) != 0 ? scope.f() : scope.f().i(context);
        AbstractCoroutine coroutine = new AbstractCoroutine(parent, true) {
        };
        coroutine.f0(rk.DEFAULT, coroutine, block);
        return coroutine;
    }
}
