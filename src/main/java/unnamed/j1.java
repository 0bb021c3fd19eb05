package unnamed;

public final class j1 {
    public final int index;

    public j1(int index) {
        this.index = index;
    }
}
