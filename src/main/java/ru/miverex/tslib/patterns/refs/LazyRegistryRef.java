package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * A lazy reference implementation that takes the reference from an {@link IRefRegistry} by ID.
 *
 * @param <T> - reference class
 */
public final class LazyRegistryRef<T>
    implements ILazyRef<T> {

  /**
   * An actual reference.
   */
  private T ref = null;

  /**
   * A reference ID in the registry.
   */
  private final String id;

  /**
   * The references registry.
   */
  private final IRefRegistry<T> registry;

  /**
   * Initializes {@link LazyRegistryRef} from an object.
   *
   * @param aRef the reference
   * @throws TsNullArgumentRtException ref==null argument
   */
  public LazyRegistryRef( T aRef ) {
    TsNullArgumentRtException.checkNull( aRef );
    ref = aRef;
    id = null;
    registry = null;
  }

  /**
   * Initializes {@link LazyRegistryRef} from a reference ID in the registry.
   *
   * @param aId String - the reference ID
   * @param aRegistry {@link IRefRegistry} - the references registry
   * @throws TsIllegalArgumentRtException the reference ID is not a proper path
   * @throws TsNullArgumentRtException aRegistry==null argument
   */
  public LazyRegistryRef( String aId, IRefRegistry<T> aRegistry ) {
    // The ID is checked against the same rule register() uses, so an ID that could never be
    // registered fails here instead of at first access.
    StridUtils.checkValidIdPath( aId );
    TsNullArgumentRtException.checkNull( aRegistry );
    ref = null;
    id = aId;
    registry = aRegistry;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( getClass().getSimpleName() );
    sb.append( ": " );
    if( ref != null ) {
      sb.append( ref.toString() );
    }
    else {
      sb.append( id );
    }
    return sb.toString();
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof LazyRegistryRef ) {
      @SuppressWarnings( "unchecked" )
      LazyRegistryRef<T> that = (LazyRegistryRef<T>)aThat;
      // Loaded instances compare by their objects; unloaded ones compare by registry and ID
      // together.
      if( ref != null && that.ref != null ) {
        return ref.equals( that.ref );
      }
      if( registry != null && that.registry != null ) {
        if( registry.equals( that.registry ) && id.equals( that.id ) ) {
          return true;
        }
        return false;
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
      // The hash changes once the reference is loaded, because it then uses the object instead of
      // registry and ID.
      result = prime * result + registry.hashCode();
      result = prime * result + id.hashCode();
    }
    return result;
  }

  // ------------------------------------------------------------------------------------
  // ILazyRef
  //

  @Override
  public T ref() {
    if( ref == null ) {
      // The first successful lookup is cached, so unregistering the ID later does not affect this
      // handle. A failed lookup caches nothing and is retried on the next call.
      ref = registry.get( id );
    }
    return ref;
  }

}
