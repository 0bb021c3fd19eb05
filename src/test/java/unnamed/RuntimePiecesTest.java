/*
 * Exercises small runtime classes directly, with no dispatcher or Android. Recorder is a coroutine
 * that keeps the value or exception it ends with, so a test can start work or feed a result and
 * then read what arrived. The other checks call one piece each and assert its answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RuntimePiecesTest {
    /**
     * Ends through onCompleted or onCancelled, and the other field stays null; the failure checks
     * rely on that.
     */
    static final class Recorder extends AbstractCoroutine {
        Object value;
        Throwable failure;

        Recorder() {
            super(new JobImpl(null), true);
        }

        @Override
        public void onCompleted(Object value) {
            this.value = value;
        }

        @Override
        public void onCancelled(Throwable exception, boolean handled) {
            this.failure = exception;
        }
    }

    @Test
    public void aStartedCoroutineCompletesWithItsBlock() {
        IllegalStateException boom = new IllegalStateException("boom");
        for (CoroutineStart mode : new CoroutineStart[] {CoroutineStart.DEFAULT, CoroutineStart.UNDISPATCHED}) {
            Recorder done = new Recorder();
            // DEFAULT and UNDISPATCHED both run the block before start returns, since the value is
            // read at once. A thrown exception reaches onCancelled as the same object.
            done.start(mode, done, (receiver, completion) -> 42);
            assertEquals(42, done.value);

            Recorder failed = new Recorder();
            failed.start(mode, failed, (receiver, completion) -> {
                throw boom;
            });
            assertSame(boom, failed.failure);
            assertNull(failed.value);
        }
        Recorder lazy = new Recorder();
        // LAZY must not run the block: if it did, the AssertionError would either escape start or
        // end up in failure.
        lazy.start(CoroutineStart.LAZY, lazy, (receiver, completion) -> {
            throw new AssertionError("ran");
        });
        assertNull(lazy.value);
        assertNull(lazy.failure);
    }

    @Test
    public void pressAndReleaseReachTheSourceOnce() {
        ClickableNode node = new ClickableNode();
        node.interactionSource = new InteractionSource();
        // The third argument 0 presses; a second press while one is held adds nothing.
        new ToggleStateContinuation(node, null, 0).invoke(null, null);
        new ToggleStateContinuation(node, null, 0).invoke(null, null);
        assertEquals(1, node.interactionSource.interactions.size());
        PressInteraction press = (PressInteraction) node.interactionSource.interactions.get(0);

        // The third argument 1 releases the held press, links the release back to it and clears
        // pressInteraction.
        new ToggleStateContinuation(node, null, 1).invoke(null, null);
        assertEquals(2, node.interactionSource.interactions.size());
        assertSame(press, ((ReleaseInteraction) node.interactionSource.interactions.get(1)).press);
        assertNull(node.pressInteraction);
    }

    @Test
    public void smallPiecesComputeTheirAnswers() {
        PositiveFloatCheck check = new PositiveFloatCheck(2, null);
        // Only values above zero pass: 0 and NaN both give false.
        assertEquals(true, check.invoke(0.5F, null));
        assertEquals(false, check.invoke(0F, null));
        assertEquals(false, check.invoke(Float.NaN, null));

        Shape shape = new Shape() { };
        CacheKey key = new CacheKey(2F, 4F, 10F, 20F, shape, 0xFF0000L, 1, true);
        CacheKey same = new CacheKey(2F, 4F, 10F, 20F, shape, 0xFF0000L, 1, true);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        // CacheKey compares by value: the same arguments give equal keys and hashes, and changing
        // only the sixth argument breaks equality.
        assertNotEquals(key, new CacheKey(2F, 4F, 10F, 20F, shape, 0x00FF00L, 1, true));

        assertEquals("ALIGN_LEFT", TextAlignments.leftAlignment.name());
        assertEquals("ALIGN_RIGHT", TextAlignments.rightAlignment.name());

        FlagHolder target = new FlagHolder();
        target.flag = true;
        new FlagResetTask(0, target).invoke();
        assertFalse(target.flag);

        // The forwarded result arrives in the delegate's onCompleted.
        Recorder delegate = new Recorder();
        new ForwardingSink(delegate, null).resumeWith("result");
        assertEquals("result", delegate.value);

        assertFalse(new NoOpExceptionHandler(null).childCancelled(new RuntimeException()));
    }
}
