package ru.miverex.s5.common.sequences;

import java.io.Serializable;

/**
 * Статистика дефрагментации (объединения блоков) последовательностей.
 */
public interface IS5SequenceUnionStat
    extends Serializable {

  /**
   * @return int количество обработанных значений
   */
  int valueCount();

  /**
   * @return int количество блоков, объединенных в базе данных
   */
  int dbmsMergedCount();

  /**
   * @return int количество блоков, удаленных из базы данных
   */
  int dbmsRemovedCount();

  /**
   * @return int количество ошибок
   */
  int errorCount();
}
