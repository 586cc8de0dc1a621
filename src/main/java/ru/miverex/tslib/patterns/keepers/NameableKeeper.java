/*
 * Writes and reads an INameable as three comma-separated STRID items (its id, name and
 * description) and rebuilds it as a NameableDef; doRead must consume the items in the same order
 * doWrite emits them.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.impl.NameableDef;

/**
 * The keeper for {@link INameable}.
 *
 */
public class NameableKeeper
    extends AbstractEntityKeeper<INameable> {

  /**
   * The implemented keeper singleton.
   */
  public static final IEntityKeeper<INameable> KEEPER = new NameableKeeper();

  private NameableKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, INameable aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeSpace();
    // The id is written unquoted, which is why doRead takes it back with readIdPath rather than
    // readQuotedString.
    sw.writeAsIs( aEntity.id() );
    sw.writeChar( ',' );
    sw.writeSpace();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeChar( ',' );
    sw.writeSpace();
    sw.writeQuotedString( aEntity.description() );
  }

  @Override
  protected INameable doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdPath();
    sr.ensureChar( ',' );
    String nmName = sr.readQuotedString();
    sr.ensureChar( ',' );
    String descr = sr.readQuotedString();
    // The constructor takes its arguments in the order id, description, name, not in the order the
    // items were read.
    return new NameableDef( id, descr, nmName, true );
  }

}
