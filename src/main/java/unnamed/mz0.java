package unnamed;

public final class mz0 {
    public static CharSequence q0(CharSequence text) {
        return text.toString().trim();
    }

    public static String l0(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }
}
