/*
 * String constants for the package's text export: the comment banners and section headings written
 * into export files, plus one error message. The headings are Russian text that starts with '#'
 * and carries its own leading and trailing line breaks, so callers write them as they stand
 * without adding separators. A keeper uses them through a static import.
 */
package ru.miverex.s5.common.keepers;

/**
 * Внутренние ресурсы пакета.
 */
interface IS5Resources {

  /**
   * Banner line of '#' and dashes, ending in a line break; the cache file writer puts it both
   * before and after the size line to frame it.
   */
  String MSG_EXPORT_COMMENT_LINE    = "# -----------------------------------------------------------------------------\n";
  /**
   * Format pattern with a single %d for String.format; for a list of 3 objects it yields the line
   * "# Размер кэша: 3 " followed by a line break.
   */
  String MSG_EXPORT_CACHE_SIZE      = "# Размер кэша: %d \n";
  String MSG_EXPORT_EDITION_NUMBER  = "\n# Редакция набора:\n";
  String MSG_EXPORT_EDITION_INFOES  = "\n\n# Список описаний данных входящих в набор\n";
  String MSG_EXPORT_START_INFO_COMMENT = "\n# -------------------------------------------";

  /**
   * The object class, name and id headings state the lookup rule: class plus name take priority,
   * and the id is ignored when both are given.
   */
  String MSG_EXPORT_INFO_OBJ_CLASS = "\n\n# Класс объекта (может быть пустым если указан objId):\n";
  String MSG_EXPORT_INFO_OBJ_NAME  = "\n\n# Имя объекта (может быть пустое если указан objId):\n";
  String MSG_EXPORT_INFO_OBJ_ID    = "\n\n# Идентификатор объекта (игнорируется если указан класс и имя объекта):\n";
  String MSG_EXPORT_INFO_DATA_ID   = "\n\n# Идентификатор данного:\n";

  String MSG_EXPORT_ATOMIC_TYPE    = "\n\n# Тип данного (атомарный тип, ограничения):\n";
  String MSG_EXPORT_TYPE_CONSTRAINTS = "\n\n# Ограничения типа данного:\n";

  /**
   * Headings for the fields of a stored data sequence, each with its own leading blank lines.
   */
  String MSG_EXPORT_SEQUENCE_ID   = "\n# Целочисленный идентификатор данного (уникальный в подсистеме хранения):\n";
  String MSG_EXPORT_SEQUENCE_OBJID   = "\n\n# Целочисленный идентификатор объекта для которого формируется данное:\n";
  String MSG_EXPORT_SEQUENCE_DATAID   = "\n\n# Идентификатор данного:\n";
  String MSG_EXPORT_SEQUENCE_TYPE = "\n\n# Тип значений данного:\n";

  String MSG_EXPORT_SEQUENCE_SYNC = "\n\n# Признак того, что данное является синхронным:\n";
  String MSG_EXPORT_SEQUENCE_SDT  = "\n\n# Интервал времени (мсек) между отсчетами (для синхронного данного):\n";

  String MSG_EXPORT_SEQUENCE_BLOCK_SIZE_MAX  = "\n\n# Максимальное количество значений которые может хранить один блок последовательности:\n";
  String MSG_EXPORT_SEQUENCE_VALUE_SIZE_MAX  = "\n\n# Максимальный размер(байты) значения блока :\n";
  String MSG_EXPORT_SEQUENCE_EXPECTED        = "\n\n# Ожидаемое(предполагаемое) количество значений данного за сутки (для асинхронного данного):\n";

  String MSG_EXPORT_SEQUENCE_UNIONS_COUNT  = "\n\n# Количество интервалы объединения блоков исторических данных:\n";
  String MSG_EXPORT_SEQUENCE_UNIONS        = "\n\n# Интервалы времени (часы) объединения блоков исторических данных:\n";

  /**
   * Error text meaning that the object service is not installed.
   */
  String MSG_ERR_OBJSERVICE_UNAVAILABLE = "Служба объектов не установлена.";

}
