/*
 * Remote EJB view of the event service. It adds calls to register and unregister needed-event
 * definitions, to run validation or union over event sequences with given options, and to read
 * per-DBMS statistics keyed by string.
 */
package ru.miverex.s5.server.services.events;

import javax.ejb.Remote;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерфейс удалённого сервиса трансляции комманд и событий.
 *
 */
@Remote
public interface IEventServiceRemote
    extends IEventService, IS5ServiceRemote {

  void addRemoteEventsDefs ( IList<INeededEventsDef> aEventDefs );

  void removeRemoteEventsDefs ( IList<INeededEventsDef> aEventDefs );

  /**
   * Validation and union take their settings from an option set and report results as sequence
   * statistics.
   */
  IS5SequenceValidationStat validation ( IOptionSet aOptions );

  IS5SequenceUnionStat union ( IOptionSet aOptions );

  /**
   * Возвращает статистику посленей выгрузке рекомендованных хранителей последовательностей.
   *
   * @return {@link IStringMap}&lt;{@link IS5DbmsStatistics}&gt; - статистика по СУБД;
   */
  IStringMap<IS5DbmsStatistics> dbmsStatistics ();
}
