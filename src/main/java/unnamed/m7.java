package unnamed;

public class m7 {
    public boolean j;
}
