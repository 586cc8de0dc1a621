/*
 * Stores a comparison operator as its textual id and restores it by looking that id up, so the
 * stream holds names rather than ordinals.
 */
package ru.miverex.tslib.datavalue.math;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Сохранитель {@link EAvCompareOp} в поток.
 * <p>
 * Операция сохраняется как ее идентификатор.
 */
public class AvCompareOpKeeper
    extends AbstractEntityKeeper<EAvCompareOp> {

  /**
   * Сохранитель {@link EAvCompareOp} как энтитета.
   */
  public static IEntityKeeper<EAvCompareOp> KEEPER = new AvCompareOpKeeper();

  private AvCompareOpKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EAvCompareOp aEntity ) {
    // Written unchanged; doRead must read the same text back with readIdPath.
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EAvCompareOp doRead( IDvReader aDr ) {
    // What happens for an id that names no operator depends on findById.
    return EAvCompareOp.findById( aDr.stridReader().readIdPath() );
  }

}
