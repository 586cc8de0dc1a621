package ru.miverex.tslib.datavalue.keepers;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Сохраняет/восстанавливает значение типа {@link IDataType} в поток.
 */
public class DataTypeKeeper
    extends AbstractEntityKeeper<IDataType> {

  /**
   * Сохранитель {@link IDataType} как энтитета.
   */
  public static IEntityKeeper<IDataType> KEEPER = new DataTypeKeeper();

  /**
   * Атомарное значение, представляющее {@link IDataType#NULL}.
   */
  public static IAtomicValue NULL_TYPE_AV   = KEEPER.toAv( IDataType.NULL );

  /**
   * Строковое представление типа "пусто", результат {@link #NULL_TYPE_AV} как строки.
   */
  public static String       NULL_TYPE_STR = NULL_TYPE_AV.asString();

  /**
   * The constructor runs while KEEPER is initialised; NULL_TYPE_AV calls KEEPER, so KEEPER must
   * stay declared above NULL_TYPE_AV and NULL_TYPE_STR.
   */
  private DataTypeKeeper() {
    // IDataType.NULL is the default here and the source of NULL_TYPE_AV.
    super( false, IDataType.NULL );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IDataType aEntity ) {
    // Paired with readDataType in doRead.
    aDw.writeDataType( aEntity );
  }

  @Override
  protected IDataType doRead( IDvReader aDr ) {
    return aDr.readDataType();
  }

}
