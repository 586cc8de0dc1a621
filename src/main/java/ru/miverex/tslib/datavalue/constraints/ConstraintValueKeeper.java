/*
 * Serializes a ConstraintValue as its id, a comma and its atomic value, and reads the same layout
 * back into a new ConstraintValue.
 */
package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * {@link ConstraintValue} keeper.
 *
 */
public class ConstraintValueKeeper
    extends AbstractEntityKeeper<ConstraintValue> {

  /**
   * The only one instance.
   */
  public static IEntityKeeper<ConstraintValue> KEEPER = new ConstraintValueKeeper();

  private ConstraintValueKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ConstraintValue aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    sw.writeChar( ',' );
    // The value is written through the data-value writer rather than the strid writer, matching
    // readDataValue in doRead.
    aDw.writeAtomicValue( aEntity.value() );
  }

  @SuppressWarnings( { "resource", "boxing" } )
  @Override
  protected ConstraintValue doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Read as an id path; the ConstraintValue constructor validates it again as one.
    String id = sr.readIdPath();
    sr.ensureChar( ',' );
    IAtomicValue value = aDr.readDataValue();
    return new ConstraintValue( id, value );
  }

}
