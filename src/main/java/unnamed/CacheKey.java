/*
 * Immutable lookup key built from drawing parameters: elevation, corner radius, size limits,
 * shape, color, mode and visibility. equals and hashCode use exactly these eight fields, so keys
 * built from equal arguments match in hash maps. serialId comes from the shared instanceCount,
 * taken under LOCK, and is left out of both methods, so it numbers instances without affecting
 * lookup.
 */
package unnamed;

public final class CacheKey {
    public static int instanceCount;
    public static final LockObject LOCK = new LockObject(24);

    public final float elevation;
    public final float cornerRadius;
    public final float maxWidth;
    public final float maxHeight;
    public final Shape shape;
    public final long color;
    public final int mode;
    public final boolean visible;
    public final int serialId;

    public CacheKey(float elevation, float cornerRadius, float maxWidth, float maxHeight, Shape shape, long color, int mode, boolean visible) {
        int instanceId;
        // The increment happens while holding LOCK, so two constructors running at once read
        // different values, e.g. 5 and 6 rather than both 5.
        synchronized (LOCK) {
            instanceId = instanceCount++;
        }
        this.elevation = elevation;
        this.cornerRadius = cornerRadius;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.shape = shape;
        this.color = color;
        this.mode = mode;
        this.visible = visible;
        this.serialId = instanceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            CacheKey other = (CacheKey) obj;

            // Width and height use primitive !=, so 0.0 and -0.0 count as equal and NaN never
            // equals itself.
            if (!Dp.areEqual(elevation, other.elevation) || !Dp.areEqual(cornerRadius, other.cornerRadius) || maxWidth != other.maxWidth || maxHeight != other.maxHeight) {
                return false;
            }
            // shape is dereferenced, so a key with a null shape throws NullPointerException here
            // and in hashCode.
            if (!shape.equals(other.shape)) {
                return false;
            }

            if (!Color.areEqual(color, other.color)) {
                return false;
            }
            if (mode != other.mode || visible != other.visible) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(visible) + Hashing.combine(mode, Hashing.combine(color, (shape.hashCode() + Hashing.combine(maxHeight, Hashing.combine(maxWidth, Hashing.combine(cornerRadius, Float.hashCode(elevation) * 31, 31), 31), 31)) * 31, 31), 31);
    }
}
