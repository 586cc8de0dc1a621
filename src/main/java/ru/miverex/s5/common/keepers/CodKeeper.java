/*
 * Converts a Cod, a pair of a long object id and a data id, to text and back: doWrite emits the
 * id, a separator and the unquoted data id, and doRead reads the same three items in the same
 * order to build a new Cod.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * {@link Cod} keeper.
 * <p>
 * Format: [long objId], [idName dataId]
 *
 */
public class CodKeeper
    extends AbstractEntityKeeper<Cod> {

  /**
   * The keeper instance.
   */
  public static final IEntityKeeper<Cod> KEEPER = new CodKeeper();

  private CodKeeper() {
    super( true, null );
  }

  @SuppressWarnings( "boxing" )
  @Override
  protected void doWrite( IDvWriter aDw, Cod aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeLong( aEntity.objId() );
    sw.writeSeparatorChar();
    // The data id goes out without quotes because doRead takes it back with readIdName rather than
    // readQuotedString.
    sw.writeAsIs( aEntity.dataId() );
  }

  @SuppressWarnings( "boxing" )
  @Override
  protected Cod doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    long objId = sr.readLong();
    // Each ensureSeparatorChar matches a writeSeparatorChar in doWrite, so the read order must
    // stay exactly the write order.
    sr.ensureSeparatorChar();
    String dataId = sr.readIdName();
    return new Cod( objId, dataId );
  }
}
