package unnamed;

public final class m0 {
    public final int index;

    public m0(int index) {
        this.index = index;
    }
}
