package ru.miverex.s5.client.services.events;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Событийный сервис. Клиентская часть.
 *
 */
public interface IEventServiceClient
    extends IEventService {

  /**
   * Валидация возрастания порядкового номера записей.
   * <p>
   * Параметры метода передаются в <code>IOptionSet aArgs</code>.
   *
   * @param aArgs IOptionSet - параметры вызова метода
   * @return IS5SequenceValidationStat - статистика валидации
   */
  public IS5SequenceValidationStat validation( IOptionSet aArgs );

  /**
   * Объединение секвенций.
   * <p>
   * Параметры метода передаются в <code>IOptionSet aArgs</code>.
   *
   * @param aArgs IOptionSet - параметры вызова метода
   * @return IS5SequenceUnionStat - статистика объединения секвенций
   */
  public IS5SequenceUnionStat union( IOptionSet aArgs );

  /**
   * Возвращает статистику БД по исторической секвенции
   *
   * @return IStringMap<{@link IS5DbmsStatistics}> - map: key=ИД таблицы, value=записи для статистики
   * @throws TsIllegalStateRtException удалённый объект не доступен
   */
  public IStringMap<IS5DbmsStatistics> dbmsStatistics();
}
