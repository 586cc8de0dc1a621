/*
 * Stores an EStridFilterKind by writing its id as ID-path text, and restores it by reading an ID
 * path and looking the kind up with findById. KEEPER is the shared instance, since the constructor
 * is private.
 */
package ru.miverex.tslib.polyfilter.stdfilters.strid;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Кипер для типа {@link EStridFilterKind}.
 */
public class StridFilterKindKeeper
    extends AbstractEntityKeeper<EStridFilterKind> {

  /**
   * Единственный экземпляр.
   */
  public static IEntityKeeper<EStridFilterKind> KEEPER = new StridFilterKindKeeper();

  private StridFilterKindKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EStridFilterKind aEntity ) {
    // Writes the id as raw ID-path text, in the form that doRead reads back.
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EStridFilterKind doRead( IDvReader aDr ) {
    return EStridFilterKind.findById( aDr.stridReader().readIdPath() );
  }
}
