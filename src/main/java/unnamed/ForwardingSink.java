/*
 * Continuation that reports a fixed context while handing every result straight to its delegate,
 * and exposes that delegate as the caller frame when it is one.
 */
package unnamed;

public final class ForwardingSink implements Continuation, CoroutineStackFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ForwardingSink(Continuation delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation current = this.delegate;
        // Only a delegate that is itself a CoroutineStackFrame is exposed; any other delegate gives
        // null.
        return current instanceof CoroutineStackFrame ? (CoroutineStackFrame) current : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        // No dispatch happens here; the context only changes what getContext reports.
        this.delegate.resumeWith(obj);
    }
}
