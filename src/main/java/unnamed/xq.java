package unnamed;

import java.util.Collections;
import java.util.Map;

public final class xq {
    public static final Map e = Collections.emptyMap();
}
