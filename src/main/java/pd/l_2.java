package pd;

// Function of one argument.
public interface l_2 {
    Object k(Object value);
}
