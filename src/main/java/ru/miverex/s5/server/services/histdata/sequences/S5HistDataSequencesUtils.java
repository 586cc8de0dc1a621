package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

/**
 * Методы для работы с последовательностями исторических данных.
 */
public class S5HistDataSequencesUtils {

  /**
   * Создаёт фабрику последовательностей.
   *
   * @return {@link ISequenceFactory} - созданная фабрика
   */
  public static ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createFactory() {
    return new S5HistDataSequenceFactory();
  }

  /**
   * Создаёт описатель последовательности с идентификатором объекта-владельца.
   *
   * @param aObjId идентификатор объекта-владельца.
   * @return {@link IHistDataInfoEdit} - созданный описатель последовательности
   */
  public static IHistDataInfoEdit createInfo( long aObjId ) {
    return new S5HistDataInfoEntity( aObjId );
  }

  /**
   * Создаёт описатель последовательности с заданным идентификатором и идентификатором объекта-владельца.
   *
   * @param aId идентификатор последовательности
   * @param aObjId идентификатор объекта-владельца.
   * @return {@link IHistDataInfoEdit} - созданный описатель последовательности
   */
  public static IHistDataInfoEdit createInfo( long aId, long aObjId ) {
    return new S5HistDataInfoEntity( aId, aObjId );
  }

}
