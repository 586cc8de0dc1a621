package ru.miverex.s5.common.services.events;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Потребитель событий.
 * <p>
 * Предоставляет свои описатели потребляемых событий и получает их в станартном виде {@link IList} через колбэк
 * {@link #onEvents(IList)}.
 * <p>
 * Для регистрации потребителя необходимо, чтобы он имел интерфейс {@link IEventConsumer}, и вызвать
 * {@link IEventService#registerConsumer(IEventConsumer)}.
 *
 * @see IEventService
 * @see INeededEventsDef
 */
public interface IEventConsumer {

  /**
   * Возвращает события, необходимые данному потребителю
   *
   * @return {@link IList}&lt;{@link INeededEventsDef}&gt; - список описателей ожидаемых событий
   */
  IList<INeededEventsDef> eventDefs();

  /**
   * Вызывается при появлении событий, отвечающих описателям потребителя.
   *
   * @param aEvents {@link IList}&lt;{@link IEvent}&gt; - список событий
   */
  void onEvents( IList<IEvent> aEvents );
}
