package ru.miverex.tslib.datavalue.math;

import static ru.miverex.tslib.datavalue.math.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Comparison operations of atomic values, applied in the form <code>value1 OP value2</code>.
 */
@SuppressWarnings( "nls" )
public enum EAvCompareOp
    implements INameable {

  EQ( "EQ", E_AVCOMP_EQ, "=" ),

  NE( "NE", E_AVCOMP_NE, "!=" ),

  GT( "GT", E_AVCOMP_GT, ">" ),

  GE( "GE", E_AVCOMP_GE, ">=" ),

  LT( "LT", E_AVCOMP_LT, "<" ),

  LE( "LE", E_AVCOMP_LE, "<=" ),

  /**
   * String matches the regular expression, applicable to strings only.
   */
  MATCH( "MATCH", E_AVCOMP_MATCH, "~" );

  private final String id;
  private final String description;
  private final String nmName;

  EAvCompareOp( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    nmName = aName;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return nmName;
  }

  /**
   * Compares two integers as <code>aValue1 OP aValue2</code>.
   *
   * @param aValue1 int - left operand
   * @param aValue2 int - right operand
   * @return boolean - comparison result
   * @throws TsUnsupportedFeatureRtException the operation is {@link #MATCH}
   */
  public boolean compareInt( int aValue1, int aValue2 ) {
    return compareLong( aValue1, aValue2 );
  }

  /**
   * Compares two long integers as <code>aValue1 OP aValue2</code>.
   *
   * @param aValue1 long - left operand
   * @param aValue2 long - right operand
   * @return boolean - comparison result
   * @throws TsUnsupportedFeatureRtException the operation is {@link #MATCH}
   */
  public boolean compareLong( long aValue1, long aValue2 ) {
    return switch( this ) {
      case EQ -> aValue1 == aValue2;
      case NE -> aValue1 != aValue2;
      case GT -> aValue1 > aValue2;
      case GE -> aValue1 >= aValue2;
      case LT -> aValue1 < aValue2;
      case LE -> aValue1 <= aValue2;
      case MATCH -> throw new TsUnsupportedFeatureRtException();
    };
  }

  /**
   * Finds the constant by its identifier.
   *
   * @param aId String - the identifier
   * @return {@link EAvCompareOp} - found constant
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no constant with such identifier
   */
  public static EAvCompareOp findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EAvCompareOp item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
