package ru.miverex.tslib.error;

/**
 * Package-private: these constants are visible only inside ru.miverex.tslib.error and are pulled
 * in by static import. Messages ending in a space expect a file name or detail appended right
 * after them. A message used as a format string must not hold a bare '%'.
 * FMT_MSG_NULL_OBJECT_ERROR needs exactly one argument, for its %s.
 */
interface ITsLibResources {

  /**
   * Сообщение об ошибке при работе с файлом
   */
  String ERR_MSG_FILEIO_GENERAL_ERROR = "Ошибка при работе с файлом ";

  /**
   * Сообщение об ошибке - недопустимое имя файла
   */
  String ERR_MSG_FILEIO_INV_NAME = "Недопустимое имя файла ";

  /**
   * Сообщение об ошибке - отсутствует файл или каталог
   */
  String ERR_MSG_FILEIO_NOT_FOUND = "Не найден файл (каталог) ";

  /**
   * Сообщение об ошибке - нет прав чтения файла
   */
  String ERR_MSG_FILEIO_NO_READ_RIGHTS = "Нет прав чтения из файла ";

  /**
   * Сообщение об ошибке - нет прав записи файла
   */
  String ERR_MSG_FILEIO_NO_WRITE_RIGHTS = "Нет прав записи в файл ";

  /**
   * Сообщение об ошибке - не файл
   */
  String ERR_MSG_FILEIO_NOT_A_FILE = "Не является файлом ";

  /**
   * Сообщение об ошибке - не каталог
   */
  String ERR_MSG_FILEIO_NOT_A_DIR = "Не является директорией ";

  /**
   * Сообщение об ошибке - файл уже существует
   */
  String ERR_MSG_ALREADY_EXISTS = "Указанный файл (директория) уже существует";

  /**
   * Сообщение об ошибке - невозможность создания
   */
  String ERR_MSG_CANT_CREATE = "Невозможно создать файл (директорию) ";

  /**
   * Сообщение об ошибке - ошибка при закрытии входного/выходного потока (файла)
   */
  String ERR_MSG_CLOSE_FAIL = "Ошибка при закрытии входного/выходного потока (файла)";

  /**
   * Сообщение об ошибке - исключение IOException
   */
  String ERR_MSG_IO_EXCEPTION = "Исключение IOException ";

  /**
   * Сообщение об ошибке - нулевой (null) аргумент метода
   */
  String ERR_MSG_NULL_ARGUMENT = "Нулевой (null) аргумент метода не допустим";

  /**
   * Сообщение об ошибке - недопустимый аргумент метода
   */
  String ERR_MSG_ILLEGAL_ARG = "Недопустимый аргумент метода";

  /**
   * Сообщение об ошибке - объект в неподходящем для вызова метода состоянии
   */
  String ERR_MSG_ILLEGAL_STATE = "Для вызова данного метода объект находится в неподходящем состоянии";

  /**
   * Формат вывода сообщения - Исключение, породившее текущее
   */
  String MSG_FMT_EX_CAUSE_CLASS = "\n   Exception: ";

  /**
   * Формат вывода сообщения - Сообщение, полученное в исключении
   */
  String MSG_FMT_EX_MESSAGE = "\n     Message: ";

  /**
   * Сообщение об ошибке - запрошенный эдемент не найден
   */
  String ERR_MSG_ITEM_NOT_FOUND = "Запрошенный элемент не найден";

  /**
   * Сообщение об ошибке - запрошенный эдемент уже существует
   */
  String ERR_MSG_ITEM_ALREADY_EXIST = "Запрошенный элемент уже существует";

  /**
   * Сбщение об ошибке - объявленный в API метод в данном случае нельзя вызывать.
   */
  String ERR_MSG_UNSUPPORTED_FEATURE = "Объявленный в API метод в данном случае нельзя вызывать";

  /**
   * Сбщение об ошибке - не все enum константы обработаны в конструкции switch ~ case
   */
  String ERR_MSG_NOT_ALL_ENUMS_USED = "Не все константы учтены при рассмотрении перечисления ";

  /**
   * Сбщение об ошибке - внутренняя ошибка - нарушение инвариантов класса
   */
  String ERR_MSG_INTERNAL_ERROR = "Внутренняя ошибка - неверное состояние внутренностей объекта";

  /**
   * Сбщение об ошибке - обращение к методам объекта-заглушки
   */
  String ERR_MSG_NULL_OBJECT_ERROR = "Обращение к методам \"нулевого\" (специального) объекта";

  /**
   * Сбщение об ошибке - обращение к методам объекта-заглушки
   */
  String FMT_MSG_NULL_OBJECT_ERROR = "Обращение к методам \"нулевого\" объекта (класса %s)";


  /**
   * Fixed message, with no format specifiers, so it can be passed as a format string with no
   * arguments.
   */
  String ERR_MSG_UNDER_DEVELOPMENT = "Эта часть программы только разрабатывается";

  /**
   * Fixed message, with no format specifiers.
   */
  String ERR_MSG_THREADING_ERROR = "Ошибка при работе объекта в многопоточной среде";

  /**
   * Fixed message, with no format specifiers.
   */
  String ERR_MSG_REMOTE = "Ошибка при доступе к удаленному (сетевому) ресурсу";


}
