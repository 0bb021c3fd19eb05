/*
 * Suspend lambda that completes with whether its float argument is greater than zero. invoke
 * builds a fresh instance through create and runs it immediately.
 */
package unnamed;

public final class PositiveFloatCheck extends SuspendLambda implements Function2 {
    public float value;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PositiveFloatCheck) create((Continuation) completion, ((Number) value).floatValue()))
                .invokeSuspend(NoValue.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // Arity 2 matches the two arguments that invoke takes: the value and the completion.
        PositiveFloatCheck continuation = new PositiveFloatCheck(2, completion);
        continuation.value = ((Number) value).floatValue();
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Results.throwOnFailure(result);
        // The comparison is strict, so 0.0f and -0.0f give false, and NaN also gives false.
        return value > 0.0f;
    }

    public PositiveFloatCheck(int arity, Continuation completion) {
        super(arity, completion);
    }
}
