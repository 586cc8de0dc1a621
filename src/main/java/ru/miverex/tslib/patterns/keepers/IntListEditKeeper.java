/*
 * Keeps editable int lists as text through one shared instance made by the private constructor.
 * Writing and reading go through the same StridRwUtils calls that IntListKeeper uses, so text
 * written by either keeper can be read by the other.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;

/**
 * Хранитель редактируемый целочисленных списков {@link IIntListEdit}.
 */
public class IntListEditKeeper
                extends AbstractEntityKeeper<IIntListEdit> {

  /**
   * Одиночный экземпляр класса.
   */
  public static IEntityKeeper<IIntListEdit> KEEPER = new IntListEditKeeper();

  private IntListEditKeeper() {
    super( false, IIntList.EMPTY );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IIntListEdit aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeIntList( sw, aEntity );
  }

  @Override
  protected IIntListEdit doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // The list that readIntList returns goes to the caller as the editable result.
    return StridRwUtils.readIntList( sr );
  }

}
