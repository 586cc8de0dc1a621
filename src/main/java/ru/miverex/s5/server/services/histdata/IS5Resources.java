/*
 * Collects, as constants, the parameter names and query names for stored queries on
 * historical-data descriptions, plus the format strings for log and error messages of the
 * historical-data module. The interface is package-private, so only types in this package can
 * refer to these constants. The two query suffixes are not full query names; they must be appended
 * to a prefix. Every message uses Formatter-style placeholders, so argument order and types must
 * match each pattern.
 */
package ru.miverex.s5.server.services.histdata;

/**
 * Ресурсы модуля.
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // S5HistDataInfoEntity
  //
  /**
   * Имя параметра: идентификатор объекта.
   */
  String QPARAM_OBJID = "objId"; //$NON-NLS-1$

  /**
   * Имя параметра: идентификатор исторических данных.
   */
  String QPARAM_DATAID = "dataId"; //$NON-NLS-1$

  /**
   * Имя параметра: идентификатор исторических данных.
   */
  String QPARAM_INFO_ID = "infoId"; //$NON-NLS-1$

  /**
   * Имя параметра: время начала интервала.
   */
  String QPARAM_START_TIME = "startTime"; //$NON-NLS-1$

  /**
   * Имя параметра: время окончания интервала.
   */
  String QPARAM_END_TIME = "endTime"; //$NON-NLS-1$

  /**
   * Запрос: получение всех оперделений исторических данных
   */
  String QUERY_GET_ALL_INFOES = "S5HistDataInfoEntity.getAllInfoes"; //$NON-NLS-1$

  /**
   * Запрос: получение всех идентификаторов определений исторических данных.
   */
  String QUERY_GET_ALL_INFO_IDS = "S5HistDataInfoEntity.getAllInfoIds"; //$NON-NLS-1$

  /**
   * Запрос: получение информации об истрических данных по идентификаторам объекта и данного.
   */
  String QUERY_GET_INFO_BY_OBJID_DATAID = "S5HistDataInfoEntity.getByObjIdDataId"; //$NON-NLS-1$

  /**
   * Суффикс запроса: получение блоков, целиком содержащихся в интервале.
   */
  String QUERY_GET_ENCLOSED_BLOCKS = ".getEnclosedBlocks"; //$NON-NLS-1$

  /**
   * Суффикс запроса: получение блоков, пересекающихся с интервалом.
   */
  String QUERY_GET_CROSSED_BLOCKS = ".getCrossedBlocks"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Сообщения
  //
  String MSG_PROCESS_CLASS               = "Обработка класса %s";
  /**
   * Takes four arguments: a class identifier for %s, then three integral counts. A non-integer
   * value given for a %d fails at formatting time with an IllegalFormatConversionException.
   */
  String MSG_PROCESS_OBJECTS             = "Класс %s. Исторических данных: %d. Всего объектов: %d. Всего исторических данных: %d";
  /**
   * Takes a class id, an object name and an integral object id, in that order. The trailing %s
   * holds the created descriptions as one string.
   */
  String MSG_CREATE_OBJ_HISTDATA_INFO    = "Для объекта [classId: '%s', name: '%s', objId: '%d'] созданы описания исторических данных: %s";
  /**
   * Takes the same argument order as the creation message above; only the verb differs.
   */
  String MSG_UPDATE_OBJ_HISTDATA_INFO    = "Для объекта [classId: '%s', name: '%s', objId: '%d'] обновлены описания исторических данных: %s";
  String MSG_REMOVE_HISTDATA_INFO        = "Удаление описания и значений исторических данных. %s";
  String MSG_PROCESS_RESUME              = "Исторических данных корневого набора: %d";
  String MSG_AUTHOR_QUERY                = "Запрос пользователя %s";
  /**
   * The first count is the number of data items and the second is the number of aggregators; both
   * must be integral.
   */
  String MSG_AGGR_READ_SEQUENCE_START    = "Запуск задачи агрегации значений данных. Количество данных (count = %d), количество агрегаторов ( aggregators = %d )";
  /**
   * Takes a sequence count and an elapsed time in milliseconds, both integral.
   */
  String MSG_AGGR_READ_SEQUENCE_TIME     = "Чтение агрегированных последовательностей (count = %d) проведено за %d (мсек)";
  /**
   * The single %s accepts any value, a boolean included, because %s formats via toString.
   */
  String MSG_WRITE_ENABLED               = "Режима записи данных в dbms: %s";

  /**
   * The id is formatted with %s, so any identifier object is accepted.
   */
  String MSG_ERR_READ_HISTDATA_SET_ALREADY_EXIST = "Набор исторических данных для чтения уже существует. id = %s";
  String MSG_ERR_WRITE_HISTDATA_SET_ALREADY_EXIST = "Набор исторических данных для записи уже существует. id = %s";
  String MSG_ERR_HISTDATA_IDS_NOT_FOUND    = "Не найдено исторического данное. Идентификатор: %d";
  /**
   * Takes three arguments: a description of the blocks as %s, an integral interval index, and a
   * cause.
   */
  String MSG_ERR_AUTO_UNION                = "Ошибка объединения блоков данных %s. intervalIndex = %d. Причина: %s";
  /**
   * The object id must be integral, while the data id is formatted as text.
   */
  String MSG_ERR_CREATE_INFO               = "Ошибка создания описания исторического данного. objId: %d, dataId: %s. Причина: %s";
  String MSG_ERR_DATAID_NOT_FOUND          = "В классе %s нет исторического данного: %s";
  String MSG_ERR_OBJ_DATAID_NOT_FOUND      = "У объекта [classId: '%s', name: '%s', objId: '%d'] нет исторического данного: %s";
  /**
   * Has no placeholders, so any arguments passed when formatting are ignored.
   */
  String MSG_ERR_CANT_CREATE_FOR_REMOTE    = "Удаленный клиент должен создавать наборы исторических данных с помощью S5HistDataServiceClientImpl";
  String MSG_ERR_SET_NOT_FOUND             = "Не найден набор сессии %s";
  String MSG_ERR_WRITE_NOT_SUPPORT         = "Набор сессии %s не поддерживает запись значений";
  String MSG_ERR_WRITE_UNEXPECTED          = "Неожиданная ошибка записи хранимых данных. Сессия: %s";
  /**
   * All four placeholders are %s, so the interval bounds may be given already formatted.
   */
  String MSG_ERR_READ                      = "Ошибка запроса исторических данных %s в интервале: с %s по %s. Причина: %s";
  /**
   * Takes five arguments; only the second, the info id, must be integral.
   */
  String MSG_ERR_ENCLOSED_READ             = "Ошибка enclosed-запроса блоков данных %s[indoId=%d] в интервале: с %s по %s. Причина: %s";
  String MSG_ERR_CROSSED_READ              = "Ошибка crossed-запроса блоков данных %s[indoId=%d] в интервале: с %s по %s. Причина: %s";
  String MSG_ERR_EVENT_FROM_UNKNOW_TIMER   = "Событие от неизвестного таймера: %s";
  String MSG_ERR_SYNC_DDT                  = "У синхронного данного %s интервал времени между отсчетами должен быть больше 0";
  String MSG_ERR_NOT_FOUND_VALUE_IMPL      = "Последовательность %s. Не найден класс реализации значений %s";
  /**
   * Has no placeholders; it is formatted as is.
   */
  String MSG_ERR_ROOT_READ_NOT_SUPPORT     = "Корневой набор не поддерживает чтение значений. Для чтения должны использоваться IS5SequenceQuery";
  String MSG_ERR_ROOT_INIT                 = "Ошибка инициализации корневого набора исторических данных. Причина: %s";
  String MSG_ERR_INFO_DATAID_NOT_FOUND     = "Не найдено данное с идентификатором %d";

  /**
   * Takes seven arguments: a leading context %s, five integral values in the order written, and a
   * cause %s.
   */
  String MSG_ERR_INDEX_NOT_FOUND           = "%s. Неожиданная ошибка обработки поступивших хранимых данных. binIndex = %d, watermark = %d, histdataId = %d, aHistDataIds.size() = %d, index = %d. Причина: %s";
  /**
   * Takes nine arguments: a leading context %s, seven integral values starting with codIndex, and
   * a final cause %s.
   */
  String MSG_ERR_SEQUENCE_NOT_FOUND        = "%s. Получены данные которых нет в наборе. codIndex = %d, sequence.size() = %d, binIndex = %d, watermark = %d, histdataId = %d, aHistDataIds.size() = %d, index = %d. Причина: %s";
}
