package unnamed;

import java.util.Objects;

public final class v20 {
    public static boolean h(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
