/*
 * Serializes a point as its x coordinate, a separator character, then its y coordinate. It parses
 * that same sequence back into a new TsPoint. ITsPoint.ZERO is handed to the base keeper as its
 * default value.
 */
package ru.miverex.tslib.utils.graphics.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.graphics.ITsPoint;

/**
 * Хранитель точки
 * <ul>
 * <li>хранит как два целоя числа, разаделенные запятой.</li>
 * </ul>
 *
 */
public class TsPointKeeper
    extends AbstractEntityKeeper<ITsPoint> {

  /**
   * Экземпляр.
   */
  public static final IEntityKeeper<ITsPoint> KEEPER = new TsPointKeeper();

  protected TsPointKeeper() {
    super( true, ITsPoint.ZERO );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITsPoint aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeInt( aEntity.x() );
    sw.writeSeparatorChar();
    sw.writeInt( aEntity.y() );
  }

  @Override
  protected ITsPoint doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    int x = sr.readInt();
    // The read order must mirror doWrite: a point (3, 7) is written as 3, separator, 7 and read
    // back as TsPoint(3, 7).
    sr.ensureSeparatorChar();
    int y = sr.readInt();
    return new TsPoint( x, y );
  }

}
