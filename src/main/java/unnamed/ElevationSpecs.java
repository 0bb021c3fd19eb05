package unnamed;

public abstract class ElevationSpecs {
    public static final kc0 rotationSpec;

    static {
        j1 first = new j1(0);
        hc0 base = hc0.a;
        // The result is discarded; only the second spec is stored.
        la1.K(mu0.a(yd.r(base, first), true, new m0(1)), 10.0F, 0.0F, 2);
        rotationSpec = la1.K(mu0.a(yd.r(base, new j1(1)), true, new m0(2)), 0.0F, 10.0F, 1);
    }
}
