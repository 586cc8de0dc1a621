package ru.miverex.s5.common.sequences;

/**
 * Separated interface for constants.
 */
interface IS5Resources {

  /**
   * Интервал дефрагментации
   */
  String D_UNION_INTERVAL = "Интервал дефрагментации последователельностей. Если интервал не указан, то процесс автоматически определяет требуемый интервал";
  /**
   * Interface fields are implicitly public static final compile-time constants, so any class that
   * reads them gets the text copied in and must be recompiled after an edit. Each D_ string is a
   * long description, and its N_ pair is a short display name.
   */
  String N_UNION_INTERVAL = "Интервал дефрагментации";

  /**
   * Список идентификаторов описаний данных для дефрагментации
   */
  String D_UNION_INFO_IDS = "Список идентификаторов описаний данных для дефрагментации. Если не указан, то все данные";
  /**
   * This name is the same text as N_VALID_INFO_IDS, so only the two descriptions tell the
   * defragmentation list apart from the validation list. The description says that an absent list
   * means all data.
   */
  String N_UNION_INFO_IDS = "Список данных";

  /**
   * Период дефрагментации (мсек)
   */
  String D_UNION_PERIOD = "Период (мсек) по которому вызывается процесс дефрагментации в автоматическом режиме. <= 0: автоматически не вызывается";
  /**
   * The description says that a period of zero or less turns automatic defragmentation off.
   */
  String N_UNION_PERIOD = "Период дефрагментации";

  /**
   * Отступ от текущего времени до которого проводится автоматическая дефрагментация
   */
  String D_UNION_OFFSET = "Отступ (мсек) от текущего времени до которого проводится автоматическая дефрагментация последовательностей";
  String N_UNION_OFFSET = "Отступ дефрагментации";

  /**
   * Максимальное время (мсек) между фрагментированными блоками больше которого производится принудительная дефрагментация
   * (даже если значений недостаточно для формирования полного блока).
   */
  String D_FRAGMENT_TIMEOUT =
      "Максимальное время (мсек) между фрагментированными блоками больше которого производится принудительная дефрагментация (даже если значений недостаточно для формирования полного блока). <= 0: Отключено";
  /**
   * The timeout is described in milliseconds, with zero or less disabling it. It forces
   * defragmentation even when there are too few values to fill a block.
   */
  String N_FRAGMENT_TIMEOUT = "Время фрагментации";

  /**
   * Максимальное количество фрагментированных блоков больше которого производится принудительная дефрагментация (даже
   * если значений недостаточно для формирования полного блока).
   */
  String D_FRAGMENT_COUNT =
      "Количество фрагментированных блоков больше которого производится принудительная дефрагментация (даже если значений недостаточно для формирования полного блока). <= 0: Отключено";
  String N_FRAGMENT_COUNT = "Количество фрагментов";

  /**
   * Количество потоков для дефрагментации
   */
  String D_THREADS_COUNT =
      "Максимальное количество потоков дефрагментации последовательностей запускаемых в автоматическом режиме";
  String N_THREADS_COUNT = "Количество потоков дефрагментации";

  /**
   * Максимальное количество данных, проверяемых на необходимость дефрагментации за один проход
   */
  String D_LOOKUP_COUNT =
      "Максимальное количество проверяемых данных на предмет необходимости автоматической дефрагментации последовательностей за один проход. <= 0: без ограничения";
  /**
   * Here a value of zero or less is described as "no limit", not as "disabled".
   */
  String N_LOOKUP_COUNT = "Мощность поиска дефрагментации";

  /**
   * Восстановление целостности без потери данных
   */
  String D_VALID_REPAIR =
      "Требование восстановить целостность базы данных только если это НЕ приводит к потере данных";
  String N_VALID_REPAIR = "Восстановление";

  /**
   * Аварийное восстановление целостности с возможной частичной потерей данных
   */
  String D_VALID_FORCE_REPAIR =
      "Требование восстановить целостность базы данных даже если это приводит к частичной потере данных";
  String N_VALID_FORCE_REPAIR = "Аварийное восстановление";

  /**
   * Интервал проверки блоков на корректность
   */
  String D_VALID_INTERVAL =
      "Интервал проверки блоков последователельностей. Если интервал не указан, то процесс автоматически определяет требуемый интервал";
  String N_VALID_INTERVAL = "Интервал проверки";

  /**
   * Список данных для проверки на целосность
   */
  String D_VALID_INFO_IDS = "Список идентификаторов описаний данных для проверки. Если не указан, то все данные";
  String N_VALID_INFO_IDS = "Список данных";

  /**
   * load average для дефрагментации
   */
  String D_UNION_LOAD_AVERAGE_MAX =
      "Максимальное значение load average (загрузка системы) при котором возможно проведение дефрагментации значений последовательностей";
  String N_UNION_LOAD_AVERAGE_MAX = "load average для дефрагментации";

  /**
   * Календари по которым производится дефрагментация
   */
  String D_UNION_CALENDARS =
      "Календари по которым служба автоматически запускает процесс дефрагментации значений последовательностей";
  String N_UNION_CALENDARS = "Календари дефрагментации";

  /**
   * load average для записи
   */
  String D_WRITE_LOAD_AVERAGE_MAX =
      "Максимальное значение load average (загрузка системы) при котором возможно проведение записи значений последовательностей";
  String N_WRITE_LOAD_AVERAGE_MAX = "load average для записи";

  // BLOCK SIZE MAX
  String N_BLOCK_SIZE_MAX = "Максимальный размер блока";
  String D_BLOCK_SIZE_MAX =
      "Максимальное количество значений которые могут хранится в блоке для данного.";

  // VALUE SIZE MAX
  String N_VALUE_SIZE_MAX = "Максимальный размер значения";
  String D_VALUE_SIZE_MAX = "Максимальный размер(байты) одного значения в блоке.";

  /**
   * Интервал объединения
   */
  String D_UNION = "Интервал(часы) объединения блоков данных в базе данных сервера. <= 0: не используется";
  /**
   * Unlike the millisecond settings above, this interval is described in hours.
   */
  String N_UNION = "Интервал объединения";

  /**
   * Ожидаемое количество значений за сутки
   */
  String N_EXPECTED_COUNT = "Сут.количество значений";
  /**
   * The description says the daily count applies only to asynchronous data and is ignored for
   * synchronous parameters.
   */
  String D_EXPECTED_COUNT =
      "Ожидаемое(предполагаемое) количество значений за сутки для асинхронного данного. Для синхронного параметра значение игнорируется.";

}
