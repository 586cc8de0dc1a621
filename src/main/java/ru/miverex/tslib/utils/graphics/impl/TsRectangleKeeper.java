/*
 * Serializes a rectangle as its two corner points, a() then b(), joined by a separator character.
 * Each point is written and read by TsPointKeeper, and the two points are read back in the same
 * order to build a new TsRectangle. ITsRectangle.NONE is the default handed to the base keeper.
 */
package ru.miverex.tslib.utils.graphics.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.graphics.ITsPoint;
import ru.miverex.tslib.utils.graphics.ITsRectangle;

/**
 * Хранитель прямоугольника
 * <ul>
 * <li>хранит как две точки, разделенные запятой.</li>
 * </ul>
 *
 */
public class TsRectangleKeeper
    extends AbstractEntityKeeper<ITsRectangle> {

  /**
   * Экземпляр.
   */
  public static final IEntityKeeper<ITsRectangle> KEEPER = new TsRectangleKeeper();

  protected TsRectangleKeeper() {
    super( true, ITsRectangle.NONE );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITsRectangle aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // Passing the same IDvWriter to the point keeper puts both points and the separator into one
    // stream, so corners (0,0) and (1,1) come out as 0, sep, 0, sep, 1, sep, 1.
    TsPointKeeper.KEEPER.write( aDw, aEntity.a() );
    sw.writeSeparatorChar();
    TsPointKeeper.KEEPER.write( aDw, aEntity.b() );
  }

  @Override
  protected ITsRectangle doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    ITsPoint a = TsPointKeeper.KEEPER.read( aDr );
    sr.ensureSeparatorChar();
    ITsPoint b = TsPointKeeper.KEEPER.read( aDr );
    return new TsRectangle( a, b );
  }

}
