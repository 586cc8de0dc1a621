package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * A lazy reference implementation.
 *
 * @param <T> - reference class
 */
public final class LazyRef<T>
    implements ILazyRef<T> {

  /**
   * Supplies the actual reference on first access.
   *
   * @param <T> - reference class
   */
  public interface IProvider<T> {

    T getRef();

  }

  /**
   * An actual reference.
   */
  private T ref = null;

  /**
   * A reference provider.
   */
  private final IProvider<T> provider;

  /**
   * Initializes {@link LazyRef} from an object.
   *
   * @param aRef the reference
   * @throws TsNullArgumentRtException ref==null argument
   */
  public LazyRef( T aRef ) {
    TsNullArgumentRtException.checkNull( aRef );
    ref = aRef;
    provider = null;
  }

  /**
   * Initializes {@link LazyRef} from a provider.
   *
   * @param aProvider - provider instance
   * @throws TsNullArgumentRtException aProvider==null argument
   */
  public LazyRef( IProvider<T> aProvider ) {
    TsNullArgumentRtException.checkNull( aProvider );
    provider = aProvider;
  }

  /**
   * Before the first ref() call a provider-based instance prints "<<null>>".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( getClass().getSimpleName() );
    sb.append( ": " );
    if( ref != null ) {
      sb.append( ref.toString() );
    }
    else {
      sb.append( "<<null>>" );
    }
    return sb.toString();
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof LazyRef ) {
      @SuppressWarnings( "unchecked" )
      LazyRef<T> that = (LazyRef<T>)aThat;
      // Once both sides are loaded, equality follows the referenced objects; otherwise it falls
      // back to provider equality.
      if( ref != null && that.ref != null ) {
        return ref.equals( that.ref );
      }
      if( provider != null && that.provider != null ) {
        return provider.equals( that.provider );
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    if( ref != null ) {
      result = prime * result + ref.hashCode();
    }
    else {
      // Here ref is null, so this is a provider-built instance and provider is non-null.
      result = prime * result + provider.hashCode();
    }
    return result;
  }

  // ------------------------------------------------------------------------------------
  // ILazyRef
  //

  @Override
  public T ref() {
    // A null from the provider is not cached, so getRef() is called again on the next access.
    if( ref == null ) {
      ref = provider.getRef();
    }
    return ref;
  }

}
