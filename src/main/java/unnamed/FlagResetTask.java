package unnamed;

public final class FlagResetTask implements Function0 {

    public final int tag;

    public final m7 target;

    @Override
    public final Object invoke() {
        NoValue unit = NoValue.INSTANCE;

        int tag = this.tag;
        m7 target = this.target;

        // Every tag clears target.j and returns unit, so the tag never changes the outcome.
        switch (tag) {
            case 0:
                target.j = false;
                return unit;
            default:
                target.j = false;
                return unit;
        }
    }

    public FlagResetTask(int tag, m7 target) {
        this.tag = tag;
        this.target = target;
    }
}
