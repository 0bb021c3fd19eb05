package unnamed;

/**
 * A continuation: its context, and g to resume it with a result.
 */
public interface zj {
    fk e();

    void g(Object result);
}
