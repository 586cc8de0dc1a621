/*
 * Keeps read-only int lists as text through one shared instance, using the same StridRwUtils form
 * as IntListEditKeeper. EMPTY_LIST and EMPTY_LIST_AV are computed during class initialization by
 * passing the empty list through KEEPER, so they must stay declared after KEEPER. If they came
 * before it, KEEPER would still be null and class initialization would fail.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Хранитель {@link IIntList}.
 */
public class IntListKeeper
                extends AbstractEntityKeeper<IIntList> {

  /**
   * Одиночный экземпляр класса.
   */
  public static IEntityKeeper<IIntList> KEEPER = new IntListKeeper();

  /**
   * Строковое представление пустого списка.
   */
  public static String EMPTY_LIST = KEEPER.toStr( IIntList.EMPTY );

  /**
   * Представление пустого списка в виде {@link IAtomicValue}
   */
  public static IAtomicValue EMPTY_LIST_AV = DvUtils.dv( KEEPER.toAv( IIntList.EMPTY ) );

  private IntListKeeper() {
    super( false, IIntList.EMPTY );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IIntList aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeIntList( sw, aEntity );
  }

  @Override
  protected IIntList doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return StridRwUtils.readIntList( sr );
  }

}
