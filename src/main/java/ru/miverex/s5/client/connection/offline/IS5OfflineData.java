package ru.miverex.s5.client.connection.offline;

import java.io.Serializable;

/**
 * Данные в очереди.
 *
 * @param <T> данные, хранимые в очереди.
 */
public interface IS5OfflineData<T extends Serializable> {
  /**
   * Время создания.
   *
   * @return время создания (в милисекундах с 1970 года). Обычно - System.currentTimeMillis(); .
   */
  public long createTime();

  /**
   * Момент времени, после которого данные неактуальны.
   *
   * @return момент времени, после которого данные неактуальны (в милисекундах с 1970 года).
   */
  public long invalidTime();

  /**
   * Сами данные.
   *
   * @return данные (точнее то, что требуется переслать аналогу при восстановлении соединения)
   */
  public T data();
}
