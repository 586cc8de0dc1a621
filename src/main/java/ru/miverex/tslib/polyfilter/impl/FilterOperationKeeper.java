/*
 * Stores an EFilterOperation as a bare identifier: writing emits the operation's id, and reading
 * parses it back and looks the operation up by that id. The private constructor leaves KEEPER as
 * the only instance.
 */
package ru.miverex.tslib.polyfilter.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.polyfilter.EFilterOperation;

/**
 * {@link IEntityKeeper} реализация для {@link EFilterOperation}.
 */
public class FilterOperationKeeper
    extends AbstractEntityKeeper<EFilterOperation> {

  /**
   * Хранитель.
   */
  public static IEntityKeeper<EFilterOperation> KEEPER = new FilterOperationKeeper();

  private FilterOperationKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EFilterOperation aEntity ) {
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EFilterOperation doRead( IDvReader aDr ) {
    // The id that doWrite wrote as-is is parsed here as an id path before findById resolves it.
    return EFilterOperation.findById( aDr.stridReader().readIdPath() );
  }

}
