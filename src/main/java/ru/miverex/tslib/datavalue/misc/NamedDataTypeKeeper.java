/*
 * Serializes INamedDataType as id, quoted name, quoted description and data type, separated by
 * commas. It uses the same layout as the named atomic value keeper, but the last field goes
 * through writeDataType and readDataType, and doRead builds a NamedDataType.
 */
package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Keeper of {@link INamedDataType} entities.
 *
 */
public class NamedDataTypeKeeper
    extends AbstractEntityKeeper<INamedDataType> {

  public static IEntityKeeper<INamedDataType> KEEPER = new NamedDataTypeKeeper();

  private NamedDataTypeKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, INamedDataType aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    sw.writeChar( ',' );
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeChar( ',' );
    sw.writeQuotedString( aEntity.description() );
    sw.writeChar( ',' );
    aDw.writeDataType( aEntity.dataType() );
  }

  @Override
  protected INamedDataType doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // readIdPath accepts only an id path, so ids written with writeAsIs must already have that
    // form to round-trip.
    String id = sr.readIdPath();
    sr.ensureChar( ',' );
    String name = sr.readQuotedString();
    sr.ensureChar( ',' );
    String descr = sr.readQuotedString();
    sr.ensureChar( ',' );
    IDataType dataType = aDr.readDataType();
    // The description is passed before the name to match NamedDataType's constructor order (id,
    // description, name, dataType), although the text stores the name first.
    return new NamedDataType( id, descr, name, dataType );
  }

}
