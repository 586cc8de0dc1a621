package ru.miverex.s5.client.services.events.offline;

import ru.miverex.s5.client.connection.offline.impl.S5OfflineDataQueue;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Класс работы с offline-очередью событий.
 *
 */
public class S5OfflineEventsQueue
    extends S5OfflineDataQueue<S5Event> {

  private static final long  serialVersionUID = 157157L;
  private static final String QUEUE_ID        = "events"; //$NON-NLS-1$
  /**
   * Three days in milliseconds: 3 * 24 * 60 * 60 * 1000 = 259,200,000.
   */
  private static final long   TIMEOUT         = 3 * 24 * 60 * 60 * 1000L;

  /**
   * Конструктор.
   *
   * @param aQueueDir String - директория для файлов БД
   * @param aPersistent boolean - признак использования файлового хранилища очереди
   */
  public S5OfflineEventsQueue(final String aQueueDir, final boolean aPersistent) {
    super( aQueueDir, QUEUE_ID, 0, aPersistent );
  }

  /**
   * Добавить событие в БД offline-очереди.
   *
   * @param aEvent {@link S5Event} - событие
   */
  public void add( final S5Event aEvent ) {
    // A null is rejected here because getNextOrNull uses null to mean an empty queue, so a stored
    // null event could not be told apart from no event.
    TsNullArgumentRtException.checkNull( aEvent );
    // Every event is queued with the same three-day TIMEOUT.
    add( aEvent, TIMEOUT );
  }

  /**
   * Получить событие из БД offline-очереди.
   *
   * @return {@link S5Event} - событие, null если отсутствует
   */
  public S5Event getNextOrNull() {
    return nextOrNull();
  }

}
