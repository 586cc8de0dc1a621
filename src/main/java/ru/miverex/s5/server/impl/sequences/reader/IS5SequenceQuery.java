package ru.miverex.s5.server.impl.sequences.reader;

import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Интерфейс который предоставляет список идентификаторов запрашиваемых данных
 *
 */
public interface IS5SequenceQuery
    extends IS5ServerJob {

  /**
   * Возвращает список идентификаторов запрашиваемых данных
   *
   * @return {@link ILongList} список идентификаторов запрашиваемых данных
   */
  ILongList dataIds();

}
