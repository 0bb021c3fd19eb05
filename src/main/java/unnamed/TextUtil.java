package unnamed;

public final class TextUtil {
    public static CharSequence trim(CharSequence text) {
        return mz0.q0(text);
    }
}
