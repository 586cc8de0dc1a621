package ru.miverex.tslib.datavalue.plexy.impl;

import static ru.miverex.tslib.datavalue.plexy.EPlexyKind.*;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.plexy.EPlexyKind;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.plexy.IPlexyValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Factory of plexy types {@link IPlexyType} and values {@link IPlexyValue}.
 */
public class PlexyValueUtils {

  /**
   * Type of the option set values.
   */
  public static final IPlexyType PT_OPSET = new PlexyType( OPSET, IDataType.NULL, null );

  private PlexyValueUtils() {
    // no instances
  }

  /**
   * Plexy type: kind, data type of atomic values and the class of references.
   */
  private record PlexyType( EPlexyKind kind, IDataType dataType, Class<?> refClass )
      implements IPlexyType, Serializable {

    @Override
    public Class<?> refClass() {
      TsUnsupportedFeatureRtException.checkNull( refClass );
      return refClass;
    }

  }

  /**
   * Plexy value of kinds other than {@link EPlexyKind#OPSET}, content is checked by the factory methods.
   */
  private static final class PlexyValue
      extends AbstractPlexyValue {

    private static final long serialVersionUID = 157157L;

    private final Object content;

    PlexyValue( IPlexyType aType, Object aContent ) {
      super( aType );
      content = TsNullArgumentRtException.checkNull( aContent );
    }

    private Object content( EPlexyKind aKind ) {
      TsUnsupportedFeatureRtException.checkTrue( type().kind() != aKind );
      return content;
    }

    @Override
    public IAtomicValue singleValue() {
      return (IAtomicValue)content( SINGLE_VALUE );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public IList<IAtomicValue> valueList() {
      return (IList<IAtomicValue>)content( VALUE_LIST );
    }

    @Override
    public Object singleRef() {
      return content( SINGLE_REF );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public IList<Object> refList() {
      return (IList<Object>)content( REF_LIST );
    }

    @Override
    public String toString() {
      return content.toString();
    }

    @Override
    public boolean equals( Object aObj ) {
      return aObj instanceof PlexyValue that && type().equals( that.type() ) && content.equals( that.content );
    }

    @Override
    public int hashCode() {
      return 31 * type().hashCode() + content.hashCode();
    }

  }

  // ------------------------------------------------------------------------------------
  // Types
  //

  /**
   * Creates the type of single atomic values.
   *
   * @param aDataType {@link IDataType} - data type of the value
   * @return {@link IPlexyType} - created type
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyType ptSingleValue( IDataType aDataType ) {
    return new PlexyType( SINGLE_VALUE, TsNullArgumentRtException.checkNull( aDataType ), null );
  }

  /**
   * Creates the type of atomic value lists.
   *
   * @param aDataType {@link IDataType} - data type of the list elements
   * @return {@link IPlexyType} - created type
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyType ptValueList( IDataType aDataType ) {
    return new PlexyType( VALUE_LIST, TsNullArgumentRtException.checkNull( aDataType ), null );
  }

  /**
   * Returns the type of option set values.
   *
   * @return {@link IPlexyType} - {@link #PT_OPSET}
   */
  public static IPlexyType ptOpset() {
    return PT_OPSET;
  }

  /**
   * Creates the type of single references.
   *
   * @param aRefClass {@link Class} - class of the reference
   * @return {@link IPlexyType} - created type
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyType ptSingleRef( Class<?> aRefClass ) {
    return new PlexyType( SINGLE_REF, IDataType.NULL, TsNullArgumentRtException.checkNull( aRefClass ) );
  }

  /**
   * Creates the type of reference lists.
   *
   * @param aRefClass {@link Class} - class of the list elements
   * @return {@link IPlexyType} - created type
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyType ptRefList( Class<?> aRefClass ) {
    return new PlexyType( REF_LIST, IDataType.NULL, TsNullArgumentRtException.checkNull( aRefClass ) );
  }

  // ------------------------------------------------------------------------------------
  // Values
  //

  /**
   * Creates the single atomic value, its type is taken from the value.
   *
   * @param aValue {@link IAtomicValue} - the value
   * @return {@link IPlexyValue} - created value
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyValue pvSingleValue( IAtomicValue aValue ) {
    return new PlexyValue( ptSingleValue( DvUtils.dv( aValue ).dataType() ), aValue );
  }

  /**
   * Creates the list of atomic values.
   *
   * @param aType {@link IPlexyType} - type of kind {@link EPlexyKind#VALUE_LIST}
   * @param aValues {@link IList}&lt;{@link IAtomicValue}&gt; - the values
   * @return {@link IPlexyValue} - created value
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException the type is of other kind
   */
  public static IPlexyValue pvValueList( IPlexyType aType, IList<IAtomicValue> aValues ) {
    TsIllegalArgumentRtException.checkTrue( aType.kind() != VALUE_LIST );
    return new PlexyValue( aType, aValues );
  }

  /**
   * Creates the option set value.
   *
   * @param aOpset {@link IOptionSet} - the option set
   * @return {@link IPlexyValue} - created value
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPlexyValue pvOpset( IOptionSet aOpset ) {
    return new PlexyValueOpsetImpl( aOpset );
  }

  /**
   * Creates the single reference value.
   *
   * @param aType {@link IPlexyType} - type of kind {@link EPlexyKind#SINGLE_REF}
   * @param aRef Object - the reference
   * @return {@link IPlexyValue} - created value
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException the type is of other kind
   */
  public static IPlexyValue pvSingleRef( IPlexyType aType, Object aRef ) {
    TsIllegalArgumentRtException.checkTrue( aType.kind() != SINGLE_REF );
    return new PlexyValue( aType, aRef );
  }

  /**
   * Creates the reference list value.
   *
   * @param aType {@link IPlexyType} - type of kind {@link EPlexyKind#REF_LIST}
   * @param aRefs {@link IList}&lt;Object&gt; - the references
   * @return {@link IPlexyValue} - created value
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException the type is of other kind
   */
  public static IPlexyValue pvRefList( IPlexyType aType, IList<Object> aRefs ) {
    TsIllegalArgumentRtException.checkTrue( aType.kind() != REF_LIST );
    return new PlexyValue( aType, aRefs );
  }

}
