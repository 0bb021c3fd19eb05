package unnamed;

public final class FlagResetTask implements Function0 {

    public final int tag;

    public final FlagHolder target;

    @Override
    public final Object invoke() {
        NoValue unit = NoValue.INSTANCE;

        int tag = this.tag;
        FlagHolder target = this.target;

        // Every tag clears target.flag and returns unit, so the tag never changes the outcome.
        switch (tag) {
            case 0:
                target.flag = false;
                return unit;
            default:
                target.flag = false;
                return unit;
        }
    }

    public FlagResetTask(int tag, FlagHolder target) {
        this.tag = tag;
        this.target = target;
    }
}
