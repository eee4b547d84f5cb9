package unnamed;

/**
 * A simple wrapper around an object.
 *
 * @param <T> The type of value being stored.
 */
public final class Box<T> {
  /**
   * Public and non-final, so code holding a final Box can still replace the value.
   */
  public T value;
}
