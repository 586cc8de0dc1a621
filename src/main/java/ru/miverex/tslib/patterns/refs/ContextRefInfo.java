package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.tscontext.ITsContext;
import ru.miverex.tslib.patterns.tscontext.ITsContextReadonly;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link IContextRefInfo} implementation.
 *
 * @param <T> - the reference type
 */
public class ContextRefInfo<T>
    implements IContextRefInfo<T> {

  private final String   key;
  private final Class<T> refClass;
  private final String   name;
  private final String   description;
  private final boolean  mandatory;

  /**
   * Constructor.
   *
   * @param aKey String - the reference key
   * @param aRefClass {@link Class}&lt;T&gt; - the reference class
   * @param aName String - the name
   * @param aDescription String - the description
   * @param aMandatory boolean - is the reference mandatory
   */
  public ContextRefInfo( String aKey, Class<T> aRefClass, String aName, String aDescription, boolean aMandatory ) {
    // Name and description must be non-null as well as the class; the key is checked separately
    // because it also has to be non-empty.
    TsNullArgumentRtException.checkNulls( aRefClass, aName, aDescription );
    StringUtils.checkNonEmpty( aKey );
    key = aKey;
    refClass = aRefClass;
    name = aName;
    description = aDescription;
    mandatory = aMandatory;
  }

  /**
   * Constructor. Uses {@link Class#getName()} as the key.
   *
   * @param aRefClass {@link Class}&lt;T&gt; - the reference class
   * @param aName String - the name
   * @param aDescription String - the description
   * @param aMandatory boolean - is the reference mandatory
   */
  public ContextRefInfo( Class<T> aRefClass, String aName, String aDescription, boolean aMandatory ) {
    // The key becomes the fully qualified class name, for example "java.lang.String" for
    // String.class.
    this( TsNullArgumentRtException.checkNull( aRefClass.getName() ), aRefClass, aName, aDescription, aMandatory );
  }

  /**
   * Checks and returns the reference.
   *
   * @param aRef {@link Object} - the reference
   * @return &lt;T&gt; - the reference object
   * @throws TsItemNotFoundRtException the reference is mandatory, but not found
   * @throws ClassCastException reference object has other type
   */
  @SuppressWarnings( "unchecked" )
  protected T getRef( Object aRef ) {
    // A missing value is an error only for a mandatory reference; an optional one yields null.
    if( aRef == null ) {
      if( mandatory ) {
        throw new TsItemNotFoundRtException( "В контексте отсутстввует обязательная ссылка '%s' с ключом '%s'", name, key );
      }
      return null;
    }
    // The type is checked explicitly so the exception names the key and both class names rather
    // than failing later at the use site.
    if( !refClass.isInstance( aRef ) ) {
      String msg = String.format( "Ссылка '%s' в контексте имеет тип '%s', а ожидался '%s'", //
          key, aRef.getClass().getName(), refClass.getName() );
      throw new ClassCastException( msg );
    }
    // isInstance has already confirmed the type, so this cast cannot fail.
    return (T)aRef;
  }

  // ------------------------------------------------------------------------------------
  // IContextRefInfo
  //

  @Override
  public String refKey() {
    return key;
  }

  @Override
  public String nmName() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public Class<T> refClass() {
    return refClass;
  }

  @Override
  public boolean isMandatory() {
    return mandatory;
  }

  @Override
  public T getValue( ITsContextReadonly aContext ) {
    Object ref = aContext.find( key );
    return getRef( ref );
  }

  @Override
  public T getValue( ITsContextReadonly aContext, T aDefaultRef ) {
    Object ref = aContext.find( key );
    // The default is returned only when the key is absent, so it also bypasses the mandatory
    // check; a present value of the wrong type still throws.
    if( ref == null ) {
      return aDefaultRef;
    }
    return getRef( ref );
  }

  @Override
  public void setValue( ITsContext aContext, T aRef ) {
    // A null value is rejected, so this method can never remove a reference from the context.
    TsNullArgumentRtException.checkNulls( aContext, aRef );
    // The cast checks the runtime type, which the generic signature alone cannot guarantee for raw
    // or unchecked callers.
    aContext.put( key, refClass.cast( aRef ) );
  }

}
