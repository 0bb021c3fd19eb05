package unnamed;

/**
 * Declares no members of its own. All behavior is inherited from t41.
 */
public abstract class DefaultCoroutineBase extends t41 {}
