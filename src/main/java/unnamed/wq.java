package unnamed;

import java.util.Collections;
import java.util.List;

public final class wq {
    public static final List e = Collections.emptyList();
}
