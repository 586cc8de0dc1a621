/*
 * Serializes INamedAtomicValue as id, quoted name, quoted description and atomic value, separated
 * by commas. doRead checks each comma with ensureChar and rebuilds the entity as a
 * NamedAtomicValue.
 */
package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Keeper of {@link INamedAtomicValue} entities.
 *
 */
public class NamedAtomicValueKeeper
    extends AbstractEntityKeeper<INamedAtomicValue> {

  public static IEntityKeeper<INamedAtomicValue> KEEPER = new NamedAtomicValueKeeper();

  private NamedAtomicValueKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, INamedAtomicValue aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    // Plain commas are used here rather than writeSeparatorChar, and the reader expects exactly
    // this ',' between fields.
    sw.writeChar( ',' );
    // In the text the name comes before the description, the reverse of the constructor's argument
    // order.
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeChar( ',' );
    sw.writeQuotedString( aEntity.description() );
    sw.writeChar( ',' );
    aDw.writeAtomicValue( aEntity.value() );
  }

  @Override
  protected INamedAtomicValue doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdPath();
    sr.ensureChar( ',' );
    String name = sr.readQuotedString();
    sr.ensureChar( ',' );
    String descr = sr.readQuotedString();
    sr.ensureChar( ',' );
    IAtomicValue value = aDr.readAtomicValue();
    // The constructor takes the description before the name, hence descr, name here. For
    // a.b,"Speed","Max speed",… nmName() is "Speed" and description() is "Max speed". Swapping the
    // two arguments would exchange the texts without any error.
    return new NamedAtomicValue( id, descr, name, value );
  }

}
