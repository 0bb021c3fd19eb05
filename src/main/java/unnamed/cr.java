package unnamed;

public final class cr {
    // Creates a continuation that runs block with receiver, then resumes completion.
    public static zj r(Object receiver, zj completion, qw block) {
        if (block instanceof ga) {
            return ((ga) block).m(completion, receiver);
        }
        return new ga(completion) {
            @Override
            public Object o(Object result) {
                Results.throwOnFailure(result);
                return block.f(receiver, completion);
            }
        };
    }

    // No context here holds a dispatcher, so a continuation runs where it is resumed.
    public static zj v(zj continuation) {
        return continuation;
    }

    // Runs block at once and returns its value, or COROUTINE_SUSPENDED.
    public static Object T(qw block, Object receiver, zj completion) {
        return block.f(receiver, completion);
    }
}
