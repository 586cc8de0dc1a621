package ru.miverex.tslib.patterns.refs;

/**
 * Interface describing lazy handle to the class instance.
 * <p>
 * This interface encapsulates lazy loading mechanism. Whenever an actual reference is required, {@link #ref()} should
 * be called. This method will load real object (if not yet).
 *
 * @param <T> - the references type
 */
public interface ILazyRef<T> {

  /**
   * The {@link ILazyRef} that have the {@link ILazyRef#ref()} that throws {@link TsNullObjectErrorRtException}.
   */
  static final ILazyRef NONE = new InternalNoneLazyRef();

  /**
   * Initializes and gets the reference, encapsulated into the lazy handle.
   *
   * @return &lt;T&gt; - object requested
   */
  T ref();

}
