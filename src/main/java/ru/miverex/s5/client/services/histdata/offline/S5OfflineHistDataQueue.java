package ru.miverex.s5.client.services.histdata.offline;

import ru.miverex.s5.client.services.currdata.offline.S5AbstractOfflineRtDataQueue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Кэш очередь исторических данных.
 */
public class S5OfflineHistDataQueue
    extends S5AbstractOfflineRtDataQueue<S5OfflineHistData> {

  private static final long serialVersionUID = 157157L;

  /**
   * 3*24*60*60*1000 = 259200000 ms. This is computed in int arithmetic and stays below 2^31, so it
   * widens to long without overflow.
   */
  private static final long TIMEOUT = 3 * 24 * 60 * 60 * 1000; // 3 дня

  /**
   * Конструктор
   *
   * @param aQueueDir String - каталог хранения очереди
   * @param aPersistent boolean - признак хранения очереди между сессиями
   * @param aId String - id кэш очереди
   */
  public S5OfflineHistDataQueue( String aQueueDir, boolean aPersistent, String aId ) {
    // Java requires the super call first, so the id path is validated only after the superclass
    // has been constructed.
    super( aQueueDir, aId, 0, aPersistent );
    StridUtils.checkValidIdPath( aId );
  }

  /**
   * Добавить данные в очередь с ограниченным сроком хранения в оффлайн кэше.
   *
   * @param aOfflineData {@link S5OfflineHistData} - кэшируемые данные
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void add( S5OfflineHistData aOfflineData ) {
    TsNullArgumentRtException.checkNull( aOfflineData );
    // Every element added here gets the same three-day lifetime.
    add( aOfflineData, TIMEOUT );
  }

  /**
   * Возвращает следующие данные оффлайн кэша
   *
   * @return {@link S5OfflineHistData} - следующие данные оффлайн кэша, или null следующее данное не найдено.
   */
  public S5OfflineHistData getNextOrNull() {
    return nextOrNull();
  }

  /**
   * Очистить кэш очередь
   */
  public final void clear() {
    // Declared final, so subclasses cannot change how the queue is cleared.
    removeAll();
  }

}
