package unnamed;

public final class Failure extends cq0 {
    public Failure(Throwable exception) {
        super(exception);
    }
}
