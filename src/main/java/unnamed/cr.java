package unnamed;

public final class cr {
    // Creates a continuation that runs block with receiver, then resumes completion.
    public static zj r(Object receiver, zj completion, Function2 block) {
        if (block instanceof ga) {
            return ((ga) block).m(completion, receiver);
        }
        return new ga(completion) {
            @Override
            public Object o(Object result) {
                Results.throwOnFailure(result);
                return block.invoke(receiver, completion);
            }
        };
    }

    // No context here holds a dispatcher, so a continuation runs where it is resumed.
    public static zj v(zj continuation) {
        return continuation;
    }

    // Runs block at once and returns its value, or COROUTINE_SUSPENDED.
    public static Object T(Function2 block, Object receiver, zj completion) {
        return block.invoke(receiver, completion);
    }
}
