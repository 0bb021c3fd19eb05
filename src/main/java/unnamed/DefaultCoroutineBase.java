package unnamed;

/**
 * Declares no members of its own. All behavior is inherited from Coroutines.
 */
public abstract class DefaultCoroutineBase extends Coroutines {}
