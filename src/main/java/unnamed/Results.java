package unnamed;

public final class Results {
    public static Throwable exceptionOrNull(Object result) {
        return dq0.a(result);
    }
}
