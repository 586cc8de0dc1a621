package ru.miverex.s5.client.connection.offline;

import java.io.Serializable;

import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.ITimeInterval;

/**
 * Очередь для хранения offline-данных.
 *
 * @param <T> данные, хранимые в очереди.
 */
public interface IS5OfflineDataQueue<T extends Serializable>
    extends IStridable, ICooperativeMultiTaskable {

  /**
   * Ограничение на количество данных в очереди
   *
   * @return - кол-во данных (штук).
   */
  public int capacity();

  /**
   * Признак, что очередь сохраняется в файл.
   *
   * @return признак, что очередь сохраняется в файл.
   */
  public boolean persistent();

  /**
   * Возвращает временной интервал между первыми данными в очереди и последними.
   *
   * @return временной интервал
   */
  public ITimeInterval timeInterval();

  /**
   * Список данных в очереди.
   *
   * @return список данных в очереди. Полученный список допускается только читать (без методов set(), add(), remove(),
   *     clear() и пр.)
   */
  public IList<IS5OfflineData<T>> list();
}
