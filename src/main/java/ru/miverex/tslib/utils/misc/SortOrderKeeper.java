/*
 * Serializes ESortOrder values through the keeper framework. doWrite writes the constant's id() as
 * is, and doRead reads an id path back and resolves it with ESortOrder.findById, so the write and
 * read formats must stay matched.
 */
package ru.miverex.tslib.utils.misc;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Enumerated type {@link ESortOrder} keeper.
 *
 */
public class SortOrderKeeper
    extends AbstractEntityKeeper<ESortOrder> {

  /**
   * The only instance.
   */
  public static IEntityKeeper<ESortOrder> KEEPER = new SortOrderKeeper();

  /**
   * Private, so instances come only through KEEPER.
   */
  private SortOrderKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ESortOrder aEntity ) {
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected ESortOrder doRead( IDvReader aDr ) {
    String id = aDr.stridReader().readIdPath();
    return ESortOrder.findById( id );
  }

}
