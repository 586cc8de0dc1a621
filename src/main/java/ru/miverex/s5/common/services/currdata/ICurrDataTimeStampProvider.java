package ru.miverex.s5.common.services.currdata;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Интерфейс поставщика временных меток для значений данных, которые предоставляет {@link IReadCurrDataSet}.
 */
public interface ICurrDataTimeStampProvider {

  /**
   * Возвращает время последнего обновления значения для указанных кодов данных.
   * <p>
   * Возвращаемый список содержит временные метки в том же порядке, что и переданный список кодов.
   * 
   * @param aCods {@link IList}&lt;{@link Cod}&gt; - запрашиваемые коды данных
   * @return {@link ILongList} Список временных меток по кодам данных.
   */
  ILongList getStampTimes( IList<Cod> aCods );

}
