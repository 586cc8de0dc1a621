/*
 * Stores and restores EAtomicType values in the data-value stream by handing each one to the
 * writer's and reader's own atomic-type methods; KEEPER is the shared instance.
 */
package ru.miverex.tslib.datavalue.keepers;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Сохраняет/восстанавливает значение типа {@link EAtomicType} в поток.
 */
public class AtomicTypeKeeper
    extends AbstractEntityKeeper<EAtomicType> {

  /**
   * Сохранитель {@link EAtomicType} как энтитета.
   */
  public static IEntityKeeper<EAtomicType> KEEPER = new AtomicTypeKeeper();

  /**
   * Private, so outside code reaches this keeper only through KEEPER; the null second argument
   * differs from the value keepers, which pass IAtomicValue.NULL.
   */
  private AtomicTypeKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EAtomicType aEntity ) {
    // Must stay paired with readAtomicType in doRead, because reading relies on the exact form the
    // writer emits.
    aDw.writeAtomicType( aEntity );
  }

  @Override
  protected EAtomicType doRead( IDvReader aDr ) {
    return aDr.readAtomicType();
  }

}
