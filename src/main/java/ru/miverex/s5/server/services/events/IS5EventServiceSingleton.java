package ru.miverex.s5.server.services.events;

import javax.ejb.Local;

import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.IEventSequence;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.server.impl.sequences.IS5SequenceServiceSingleton;
import ru.miverex.s5.server.services.events.sequences.S5EventSequenceInfoEntity;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Локальный интерфейс singleton-службы событий
 *
 */
@Local
public interface IS5EventServiceSingleton
    extends IEventService,
    IS5SequenceServiceSingleton<IEventSequenceInfo, S5EventSequenceInfoEntity, IEventSequence, S5Event> {

  /**
   * Создает асинхронное событие
   *
   * @param aObjId long - идентификатор объекта
   * @param aEventId String - идентификатор события
   * @param aParams {@link IStringMap}&lt;{@link IAtomicValue}&gt; - параметры события
   * @param aTime long - время фиксации события
   */
  void fireAsyncEvent ( long aObjId, String aEventId, IStringMap<IAtomicValue> aParams, long aTime );
}
