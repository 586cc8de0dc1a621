/*
 * Measure unit bound to one physical quantity and to a convertor between its values and that
 * quantity's standard unit. Equality and ordering both use the owning quantity's id together with
 * the unit's own data. Sorting therefore groups units by quantity.
 */
package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.physquantity.IMeasureConvertor;
import ru.miverex.tslib.datavalue.physquantity.IMeasureUnit;
import ru.miverex.tslib.datavalue.physquantity.IPhysicalQuantity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.impl.NameableBase2;

/**
 * {@link IMeasureUnit} implementation - implements {@link Comparable} interface in order to sort measue units list by
 * physical quantitie.
 *
 */
final class MeasureUnit
    extends NameableBase2
    implements IMeasureUnit {

  private final String           notes;
  private final IPhysicalQuantity physicalQuantity;
  private final IMeasureConvertor measureConvertor;

  public MeasureUnit( String aId, String aName, String aDescription, String aNotes,
      IPhysicalQuantity aPhysicalQuantity, IMeasureConvertor aMeasureConvertor ) {
    // The stored id is built by StridUtils.createIdPath from the "ts.mu." prefix and aId, so id()
    // is not aId itself. The parameters come as name, description, but the super call takes
    // description, name.
    super( StridUtils.createIdPath( "ts.mu.", aId ), aDescription, aName );
    // These checks run after the superclass constructor, so a null notes, quantity or convertor is
    // rejected only after the id and texts have been accepted.
    TsNullArgumentRtException.checkNulls( aNotes, aPhysicalQuantity, aMeasureConvertor );
    notes = aNotes;
    physicalQuantity = aPhysicalQuantity;
    measureConvertor = aMeasureConvertor;
  }

  @Override
  public String notes() {
    return notes;
  }

  @Override
  public IPhysicalQuantity physicalQuantity() {
    return physicalQuantity;
  }

  @Override
  public IMeasureConvertor measureConvertor() {
    return measureConvertor;
  }

  @Override
  public String toString() {
    return new StringBuilder( String.valueOf( id() ) ).append( " - " ).append( nmName() ).toString();
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof MeasureUnit ) {
      MeasureUnit that = (MeasureUnit)aThat;
      // Units are equal when the base data, the notes and the owning quantity's id all match. The
      // convertor is not compared.
      return super.equals( that ) && notes.equals( that.notes )
          && physicalQuantity.id().equals( that.physicalQuantity.id() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + notes.hashCode();
    result = 31 * result + physicalQuantity.hashCode();
    return result;
  }

  /**
   * Compare units of measures by Physical Quantity identifier and then by identifiers.
   *
   * @param aThat {@link IMeasureUnit} - who we campare to
   */
  @Override
  public int compareTo( IMeasureUnit aThat ) {
    // A null argument raises NullPointerException, as Comparable expects.
    if( aThat == null ) {
      throw new NullPointerException();
    }

    // Example: a unit of quantity "a" sorts before any unit of quantity "b"; two units of quantity
    // "a" are then ordered by their own ids.
    int c = physicalQuantity.id().compareTo( aThat.physicalQuantity().id() );
    if( c == 0 ) {
      c = id().compareTo( aThat.id() );
    }
    return c;
  }
}
