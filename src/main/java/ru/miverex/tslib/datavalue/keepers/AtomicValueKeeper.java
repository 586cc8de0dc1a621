/*
 * Stores and restores IAtomicValue instances by delegating to the stream writer and reader, and is
 * used through the single KEEPER instance.
 */
package ru.miverex.tslib.datavalue.keepers;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Сохранитель {@link IAtomicValue}.
 * <p>
 * Значение по умолчанию - {@link IAtomicValue#NULL}.
 */
public class AtomicValueKeeper
    extends AbstractEntityKeeper<IAtomicValue> {

  /**
   * Сохранитель {@link IAtomicValue} как энтитета.
   */
  public static IEntityKeeper<IAtomicValue> KEEPER = new AtomicValueKeeper();

  private AtomicValueKeeper() {
    // IAtomicValue.NULL is the value the class documentation names as the default.
    super( false, IAtomicValue.NULL );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IAtomicValue aEntity ) {
    // Paired with readAtomicValue below, so any change to the written form must be mirrored on the
    // read side.
    aDw.writeAtomicValue( aEntity );
  }

  @Override
  protected IAtomicValue doRead( IDvReader aDr ) {
    return aDr.readAtomicValue();
  }

}
