/*
 * Models one physical quantity: a prefixed string id with a name and description, the atomic type
 * of its values, the id of its standard unit and an editable list of measure units. The registry
 * in this package creates each instance, adds units through measureUnits() and then calls
 * setStdUnitId with the first unit's id. Equality and the hash code combine base-class state with
 * the standard unit id and atomic type, while ordering uses the id alone.
 */
package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.physquantity.IMeasureUnit;
import ru.miverex.tslib.datavalue.physquantity.IPhysicalQuantity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.NameableBase2;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Класс реализации физической величины.
 *
 */
final class PhysicalQuantity
    extends NameableBase2
    implements IPhysicalQuantity {

  private final EAtomicType                        atomicType;
  /**
   * Holds a placeholder until setStdUnitId is called, so stdUnitId(), equals and hashCode never
   * meet null.
   */
  private String                                   stdUnitId   = "fooId"; // StdUnitId may be not filled in //$NON-NLS-1$
  /**
   * measureUnits() returns this list itself, so callers add units directly into it.
   */
  private IStridablesListEdit<IMeasureUnit>        measureUnits = new StridablesList<>();

  /**
   * Constructor.
   *
   * @param aId
   *          String - строковый идентификатор физической величины
   * @param aName
   *          String - отображаемое имя физической величины
   * @param aDescription
   *          String - описание физической величины
   * @param aAtomicType
   *          {@link EAtomicType} - атомарный тип значений физической величины
   */
  public PhysicalQuantity( final String aId, final String aName, final String aDescription, final EAtomicType aAtomicType ) {
    // The base class gets an id built from PQ_ID_PREFIX and aId, not aId alone.
    super( StridUtils.createIdPath( PhysicalQuantitiesUtils.PQ_ID_PREFIX, aId ), aDescription, aName );
    TsNullArgumentRtException.checkNull( aAtomicType );
    atomicType = aAtomicType;
  }

  void setStdUnitId( final String aStdUnitId ) {
    // An invalid id path is rejected before it can replace the current value.
    StridUtils.checkValidIdPath( aStdUnitId );
    this.stdUnitId = aStdUnitId;
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IPhysicalQuantity
  //

  @Override
  public String stdUnitId() {
    return this.stdUnitId;
  }

  @Override
  public EAtomicType atomicType() {
    return atomicType;
  }

  @Override
  public IStridablesListEdit<IMeasureUnit> measureUnits() {
    return measureUnits;
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов класса Object
  //

  @Override
  public String toString() {
    return new StringBuilder().append( id() ).append( " - " ).append( nmName() ).toString(); //$NON-NLS-1$
  }

  @Override
  public boolean equals( final Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof PhysicalQuantity that ) {
      if( super.equals( aThat ) ) {
        // The measure unit list takes no part in equality, only the base state, standard unit id
        // and atomic type.
        return (this.stdUnitId.equals( that.stdUnitId ) && (this.atomicType == that.atomicType));
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields that equals compares, so equal objects give equal hash codes.
    int result = super.hashCode();
    result = (31 * result) + stdUnitId.hashCode();
    result = (31 * result) + atomicType.hashCode();
    return result;
  }

  @Override
  public int compareTo( final IPhysicalQuantity aThat ) {
    if( aThat == null ) {
      throw new NullPointerException();
    }
    // Order is by id string alone.
    return this.id().compareTo( aThat.id() );
  }

}
