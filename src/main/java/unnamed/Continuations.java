/*
 * Helpers that create and run continuations with no dispatcher in between.
 */
package unnamed;

public final class Continuations {
    // Creates a continuation that runs block with receiver, then resumes completion.
    public static Continuation createCoroutineUnintercepted(Object receiver, Continuation completion,
            Function2 block) {
        // A block that is itself a BaseContinuation makes a fresh copy, so its state is per run.
        // Any other block is wrapped in a continuation that calls it once.
        if (block instanceof BaseContinuation) {
            return ((BaseContinuation) block).create(completion, receiver);
        }
        return new BaseContinuation(completion) {
            @Override
            public Object invokeSuspend(Object result) {
                // A Failure passed in is thrown here and so reaches the completion through
                // BaseContinuation.resumeWith.
                Results.throwOnFailure(result);
                return block.invoke(receiver, completion);
            }
        };
    }

    // No context here holds a dispatcher, so a continuation runs where it is resumed.
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }

    // Runs block at once and returns its value, or COROUTINE_SUSPENDED.
    public static Object startUndispatched(Function2 block, Object receiver, Continuation completion) {
        // Runs on the caller's thread right away.
        return block.invoke(receiver, completion);
    }

    public static void resume(Continuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
