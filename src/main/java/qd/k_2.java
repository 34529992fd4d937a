package qd;

// Argument checks.
public final class k_2 {
    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
