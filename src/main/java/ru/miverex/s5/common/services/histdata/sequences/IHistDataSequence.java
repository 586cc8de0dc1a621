package ru.miverex.s5.common.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.server.services.histdata.sequences.ITemporalValueImporter;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

/**
 * S5 дискретная последовательность значений.
 * <p>
 * Содержит отсортированную по времени последовательность значений.
 */
public interface IHistDataSequence
    extends ISequence<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> {

  /**
   * Вызывается с времени, когда элемент последовательности был последний раз импортирован с сервера
   *
   * @param aImportTime long
   */
  public void setImportTime( long aImportTime );

  /**
   * Возвращает факт наличия изменений на сервере, которые нужны добавить в кеш
   *
   * @return boolean <b>true</b> - есть изменения, которые нужно добавить в кеш;<br>
   *         <b>false</b> - нет изменений.
   */
  public boolean hasImport();

  /**
   * Возвращает следующие изменения на сервере, которые нужно добавить в кеш
   *
   * @return {@link ITemporalValueImporter} - следующие изменения на сервере, которые нужно добавить в кеш, или
   *         <b>null</b> - нет таких изменений
   */
  public ITemporalValueImporter nextImport();

}
