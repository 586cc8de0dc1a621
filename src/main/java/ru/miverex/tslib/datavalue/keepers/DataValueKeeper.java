/*
 * Stores and restores any IDataValue through the stream's general data-value methods, and is
 * reached through the single KEEPER instance.
 */
package ru.miverex.tslib.datavalue.keepers;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Сохранитель {@link IDataValue}.
 * <p>
 * Значение по умолчанию - {@link IAtomicValue#NULL}.
 */
public class DataValueKeeper
    extends AbstractEntityKeeper<IDataValue> {

  /**
   * Сохранитель {@link IDataValue} как энтитета.
   */
  public static IEntityKeeper<IDataValue> KEEPER = new DataValueKeeper();

  private DataValueKeeper() {
    // The default is the atomic IAtomicValue.NULL, so IAtomicValue must be an IDataValue for this
    // to compile.
    super( false, IAtomicValue.NULL );
  }

  @Override
  protected void doWrite( IDvWriter aDv, IDataValue aEntity ) {
    // Mirrors readDataValue in doRead; the parameter is named aDv on both sides although one is a
    // writer and one a reader.
    aDv.writeDataValue( aEntity );
  }

  @Override
  protected IDataValue doRead( IDvReader aDv ) {
    return aDv.readDataValue();
  }

}
