package ru.miverex.s5.common.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

/**
 * S5 дискретная последовательность значений.
 * <p>
 * Содержит отсортированную по времени последовательность значений.
 */
public interface IHistDataSequenceEdit
    extends ISequenceEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>, IHistDataSequence {

  /**
   * Устанавливает идентификатор информации ДПЗ
   *
   * @param aNewInfoId Long
   */
  public void updateInfoId( Long aNewInfoId );

  /**
   * Обновляет информацию о ДПЗ
   *
   * @param aNewInfo {@link S5HistDataInfoEntity} - новая информация о ДПЗ
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void updateInfo( S5HistDataInfoEntity aNewInfo );

}
