/*
 * Singleton keeper that stores a UGWI as its quoted text and reads it back by parsing that text
 * with Ugwi, so a malformed stored string throws on read.
 */
package ru.miverex.s5.common.ugwi;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

public class UgwiKeeper
    extends AbstractEntityKeeper<IUgwi> {

  public static final IEntityKeeper<IUgwi> KEEPER = new UgwiKeeper();
  
  private UgwiKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IUgwi aEntity ) {
    aDw.stridWriter().writeQuotedString( aEntity.asString() );
  }

  @Override
  protected IUgwi doRead( IDvReader aDr ) {
    String ugwiString = aDr.stridReader().readQuotedString();
    return new Ugwi(ugwiString);
  }

}
