package ru.miverex.s5.server.impl.instrument;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.annotations.AS5ObjectImpl;

/**
 * Fields of an interface are implicitly public static final. Those with literal values are
 * compile-time constants and are copied into every class that uses them, so a changed value only
 * takes effect once those classes are recompiled. Messages built with getSimpleName() are not
 * constants; they are evaluated when this interface is initialized, which loads the annotation
 * classes.
 */
interface IS5Resources {

  char CHAR_DOT        = '.';
  /**
   * This holds the backslash, while CHAR_BACKSLASH holds the forward slash. Any code that picks a
   * separator by these names gets the character in the literal, not the one in the name.
   */
  char CHAR_SLASH      = '\\';
  char CHAR_BACKSLASH  = '/';
  /**
   * These are Strings rather than chars, so they join other strings with + as text; a char there
   * would add its numeric code if both operands were chars.
   */
  String CHAR_COLON         = ":";                         //$NON-NLS-1$
  String CHAR_LEFT_BRACKET  = "[";                         //$NON-NLS-1$
  String CHAR_RIGHT_BRACKET = "]";                         //$NON-NLS-1$
  String CHAR_LEFT_BRACE    = "{";                         //$NON-NLS-1$
  String CHAR_RIGHT_BRACE   = "}";                         //$NON-NLS-1$
  String CHAR_SPACE         = " ";                         //$NON-NLS-1$
  String CHAR_COMMA         = ",";                         //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // misc constants
  //----------------------------------------------------------------------------

  /**
   * Наименование поля-значения в константных перечислениях. Это имя поля мы учитываем при
   * анализе целевых классов.
   *
   */
  String AN_FIELD_VALUE      = "value";                    //$NON-NLS-1$

  /**
   * Наименование поля-имени в константных перечислениях. Это имя поля мы учитываем при анализе
   * целевых классов
   */
  String AN_FIELD_NAME       = "name";        //$NON-NLS-1$


  //--------------------------------------------------------------------------
  // константы для работы с анотацией AS5Attribute
  //--------------------------------------------------------------------------

  /**
   * наименование свойства аннотации AS5Attribute.nullable
   *
   */
  String AN_FIELD_NULLABLE   = "nullable";                   //$NON-NLS-1$

  /**
   * наименование свойства аннотации AS5Attribute.length
   *
   */
  String AN_FIELD_LENGHT     = "length";                //$NON-NLS-1$

  /**
   * наименование свойства аннотации AS5Attribute.columnDefinition
   *
   */
  String AN_FIELD_COLUMN_DEF = "columnDefinition";       //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // messages
  //----------------------------------------------------------------------------

  String MSG_DIVIDER                = "-----------------------------------------------------------------------------------------------"; //$NON-NLS-1$
  String MSG_DOUBLE_DIVIDER         = "==============================================================================================="; //$NON-NLS-1$

  String MSG_CLASS_TRANSFORM        = "Модификация s5-класса: '%s'."; //$NON-NLS-1$
  String MSG_CLASS_FINISH_TRANSFORM = "Завершение модификации."; //$NON-NLS-1$
  String MSG_CLASS_TRANSFORMED      = "Модификация s5-класса: '%s'."; //$NON-NLS-1$
  /**
   * The first %s is the class name and the second is the modification time, as formatted by the
   * caller.
   */
  String MSG_CLASS_ALREADY_TRANSFORMED =
      "Найден ранее модифицированный класс '%s'. Время модификации: %s."; //$NON-NLS-1$
  String MSG_USE_WRAPPER_CLASS      = "Используйте wrapper-класс: '%s'."; //$NON-NLS-1$
  String MSG_ABSENT                 = "не представлен"; //$NON-NLS-1$
  String MSG_OWN_ATTRIBUTES         = "Собственные атрибуты: "; //$NON-NLS-1$
  String MSG_PARENT_ATTRIBUTES      = "Родительские атрибуты: "; //$NON-NLS-1$
  String MSG_ALL_ATTRIBUTES         = "Все атрибуты: "; //$NON-NLS-1$
  String MSG_CREATING               = "creating"; //$NON-NLS-1$
  String MSG_ATTRIBUTES_TABLE_HEADER =
      "Имя атрибута        Владелец                      Индекс поля    System    Type           Constraints"; //$NON-NLS-1$
  /**
   * The columns line up with MSG_ATTRIBUTES_TABLE_HEADER: 20 for the name, 30 for the owner, 15
   * for the field index (int), 10 for system (boolean), and 15 for the type, then quoted
   * constraints. The argument order must follow this order, or String.format throws on a
   * mismatched type.
   */
  String MSG_ATTRIBUTES_TABLE_ITEM      = "%-20s%-30s%-15d%-10b%-15s'%s'"; //$NON-NLS-1$
  String MSG_BY_TRANSFORMED             = "Создано s5-модификацией"; //$NON-NLS-1$
  String MSG_ERR_INIT                   = "Ошибка инициализации инструмента s5-модификации: '%s'."; //$NON-NLS-1$
  String MSG_ERR_INCLUDES_REGEX         = "Ошибка синтаксиса регулярного выражения включения классов: '%s'."; //$NON-NLS-1$
  String MSG_ERR_CONSTRUCTOR            = "Ошибка конструктора для класса '%s'. Причина: %s"; //$NON-NLS-1$
  String MSG_ERR_CLASS_NOT_FOUND        = "Не найден класс '%s'."; //$NON-NLS-1$
  String MSG_ERR_CLASS_NOT_PUBLIC       = "Класс '%s' должен быть открытым(public) классом."; //$NON-NLS-1$
  String MSG_ERR_WRONG_CONSTRUCTORS     = "Неполное определение конструкторов класса '%s'."; //$NON-NLS-1$
  String MSG_ERR_NOT_DEFAULT_CONSTRUCTOR =
      "Класс должен иметь конструктор без параметров."; //$NON-NLS-1$
  /**
   * This takes two arguments, printed as a call-like signature in the form first(second).
   */
  String MSG_ERR_NOT_COPY_CONSTRUCTOR       = "Класс должен иметь конструктор копирования: %s(%s)"; //$NON-NLS-1$
  String MSG_ERR_WRONG_VISIBLE_CCONSTRUCTOR =
          "Найденный конструктор '%s' должен иметь видимость 'protected' или 'public'."; //$NON-NLS-1$
  String MSG_ERR_WRONG_CCONSTRUCTOR =
          "Найденный конструктор '%s' копирования должен делать вызов: 'super( %s )'."; //$NON-NLS-1$
  String MSG_ERR_MUST_INHERIT = "Класс '%s' должен быть наследником класса: '%s'."; //$NON-NLS-1$
  /**
   * The parent class name fills the single %s; the annotation name is fixed at initialization.
   */
  String MSG_ERR_PARENT_NOT_S5 =
          "Родительский класс '%s' не аннотирован как s5 класс: @" + AS5ObjectImpl.class.getSimpleName(); //$NON-NLS-1$
  /**
   * This has no format specifiers. If it is passed to String.format, any extra arguments are
   * ignored.
   */
  String MSG_ERR_NOT_FOUND_ID =
          "Класс  который не является наследником другого s5-класса должен определять поле-идентификатор: @Id или @EmbeddedId"; //$NON-NLS-1$
  String MSG_ERR_CANT_ABSTRACT       = "Класс '%s' не может быть абстрактным."; //$NON-NLS-1$
  String MSG_ERR_CANT_S5CLASS        = "Класс '%s' не может быть аннотирован как: @" + AS5Class.class.getSimpleName(); //$NON-NLS-1$
  String MSG_ERR_CANT_S5OBJECT       =
          "Интерфейс '%s' не может быть аннотирован как: @" + AS5ObjectImpl.class.getSimpleName(); //$NON-NLS-1$
  String MSG_ERR_NOT_S5_OBJECT       = "Класс '%s' должен быть наследником '%s'."; //$NON-NLS-1$
  String MSG_ERR_WRONG_INTERFACE     =
          "Запрещается расширение интерфейса '%s' интерфейсом '%s' без аннотации: @" + AS5Class.class.getSimpleName(); //$NON-NLS-1$
  String MSG_ERR_WRONG_CLASS         =
          "Запрещается реализация интерфейса '%s' классом '%s' без аннотации: @" + AS5ObjectImpl.class.getSimpleName(); //$NON-NLS-1$
  String MSG_ERR_WRONG_METHOD_C      =
          "В классе '%s' метод '%s' не может определять атрибут анотацией: @" + AS5Attribute.class.getSimpleName(); //$NON-NLS-1$
  String MSG_ERR_WRONG_METHOD_I      =
          "В интерфейсе '%s' метод '%s' не может определять атрибут анотацией: @" + AS5Attribute.class.getSimpleName(); //$NON-NLS-1$
  /**
   * The first %s is the class, the last is the field. The annotation names sit between them, so
   * argument order stays class, then field.
   */
  String MSG_ERR_WRONG_FIELD_C       =
          "У класса '%s' нет аннотации @" + AS5ObjectImpl.class.getSimpleName() + //$NON-NLS-1$
                  " и поэтому он не может определять атрибут анотацией: @" + AS5Attribute.class.getSimpleName() + //$NON-NLS-1$
                  " для поля '%s'."; //$NON-NLS-1$
  /**
   * The first %s is the interface, the second is the constant.
   */
  String MSG_ERR_WRONG_FIELD_I       =
          "У интерфейса '%s' нет аннотации " + AS5Class.class.getSimpleName() + //$NON-NLS-1$
                  " и поэтому не может определять атрибут анотацией: @" + AS5Attribute.class.getSimpleName() + //$NON-NLS-1$
                  " для константы '%s'."; //$NON-NLS-1$
  /**
   * Like the other messages ending in ": ", this is a prefix; detail text is expected to follow
   * it.
   */
  String MSG_ERR_PROCESS             = "Обработка s5-класса '%s': "; //$NON-NLS-1$
  String MSG_ERR_UNSUPPORT_CLASS_FORMAT =
      "Неподдерживаемый формат байткода класса '%s'."; //$NON-NLS-1$
  String MSG_ERR_ALREADY         = "Класс '%s' был обработан с ошибками."; //$NON-NLS-1$
  /**
   * The attribute comes first and the interface second. MSG_ERR_ATTRIBUTE_C uses the same order
   * for a class.
   */
  String MSG_ERR_ATTRIBUTE_I     = "Ошибка описания атрибута '%s' в интерфейсе '%s': "; //$NON-NLS-1$
  String MSG_ERR_ATTRIBUTE_C     = "Ошибка описания атрибута '%s' в классе '%s': "; //$NON-NLS-1$
  String MSG_ERR_MODIFIERS       = "Модификаторы static и final могут указываться только в вместе."; //$NON-NLS-1$
  String MSG_ERR_BAD_TYPE        = "Ошибка описания типа атрибута '%s': "; //$NON-NLS-1$
  String MSG_ERR_NEED_CONST_FIELD = "Для декларирования несистемного атрибута, поле '%s' должно быть константой."; //$NON-NLS-1$
  String MSG_ERR_WRONG_TYPES     = "Несовместимые типы атрибута: '%s' и тип поля(данного): '%s'."; //$NON-NLS-1$
  String MSG_ERR_SERIALIZABLE    = "Несериализуемый тип поля '%s'  для атрибута с типом '%s'."; //$NON-NLS-1$
  String MSG_ERR_BAD_CONST_TYPE  =
      "Константа '%s' декларирующая атрибут должна быть строкового типа."; //$NON-NLS-1$
  String MSG_ERR_UNSUPPORT_TYPE  =
          "Тип '%s' не поддерживается для описания системных атрибутов. "; //$NON-NLS-1$
  String MSG_ERR_CONSTRAINT_BAD  = "Ошибка описания ограничения '%s'."; //$NON-NLS-1$
  String MSG_ERR_CONSTRAINT_UNSUPPORT =
          "Недопустимое ограничение для атрибута с типом '%s'."; //$NON-NLS-1$
  String MSG_ERR_CONSTRAINT_TYPE_VALUE =
          "Недопустимый тип значения для ограничения. Ожидалось: '%s', получено: '%s', значение='%s'."; //$NON-NLS-1$
  /**
   * In the conflict messages below, suffix 1 refers to the new description and suffix 2 to the
   * existing one, as this header states.
   */
  String MSG_ERR_CONFLICT_ATTR          =
      "Атрибут '%s': новое описание(attr1) противоречит существующему(attr2)."; //$NON-NLS-1$
  String MSG_ERR_CONFLICT_NAME          = "name1: '%s', name2: '%s'."; //$NON-NLS-1$
  /**
   * %b prints true or false; a null argument prints false.
   */
  String MSG_ERR_CONFLICT_SYSTEM        = "system1: '%b', system2: '%b'."; //$NON-NLS-1$
  String MSG_ERR_CONFLICT_TYPE          = "type1 != type2'."; //$NON-NLS-1$
  String MSG_ERR_CONFLICT_ATYPE         = "atomicType1: '%s', atomicType2: '%s''."; //$NON-NLS-1$
  /**
   * This takes two int counts; %d rejects non-integral arguments.
   */
  String MSG_ERR_CONFLICT_CONST_L       = "constraints1.length: %d,  constraints2.length: %d.'"; //$NON-NLS-1$
  String MSG_ERR_CONFLICT_CONST_VALUE   = "ограничение '%s': constraint1: '%s',  constraints2: '%s'."; //$NON-NLS-1$
  String MSG_ERR_REDEFINE_ATTRIBUTE =
          "Попытка переопределить атрибут '%s' у родительского класса."; //$NON-NLS-1$
  String MSG_ERR_INTERNAL = "Внутренняя ошибка '%s'."; //$NON-NLS-1$
  String MSG_ERR_ADD_DIRECT_ACCESS =
          "Ошибка добавления методов прямого доступа к атрибуту '%s'."; //$NON-NLS-1$
  String MSG_ERR_ADD_FIELD_IMPL =
          "Ошибка добавления поля для атрибута декларированного через константу '%s'."; //$NON-NLS-1$
  String MSG_ERR_CONSTRUCTOR_INIT =
          "Ошибка инициализации конструкторов класса."; //$NON-NLS-1$
  String MSG_ERR_ADD_FIELD_INIT =
          "Ошибка добавления инициализации поля значением по умолчанию."; //$NON-NLS-1$
  String MSG_ERR_ADD_STATIC_INFO =
          "Ошибка добавления статической информации о классе."; //$NON-NLS-1$
  String MSG_ERR_ADD_INFO = "Ошибка добавления служебных нестатических полей о классе."; //$NON-NLS-1$
  String MSG_ERR_ADD_INDEX_ACCESS  =
          "Ошибка добавления методов доступа к атрибуту по индексу."; //$NON-NLS-1$
  String MSG_ERR_ADD_INTERFACE_IMPL =
          "Ошибка добавления реализации интерфейса '%s'."; //$NON-NLS-1$
  String MSG_ERR_FINISHING_FEATURES =
          "Ошибка завершения модификации'."; //$NON-NLS-1$
  /**
   * The three %s are the constraint, the rejected value and the attribute. MSG_ERR_CONSTR_ALLOWED2
   * inserts one more argument after the constraint.
   */
  String MSG_ERR_CONSTR_ALLOWED  =
          "Ограничение '%s': значение '%s' недопустимо для атрибута '%s'."; //$NON-NLS-1$
  String MSG_ERR_CONSTR_ALLOWED2 =
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'."; //$NON-NLS-1$
  String MSG_ERR_NOT_EQUALS = "Наборы атрибутов несовместимы."; //$NON-NLS-1$
  String MSG_ERR_NOT_HANDLER =
      "Не установлен обработчик расширенных атрибутов."; //$NON-NLS-1$
  String MSG_ERR_NOT_FOUND_HANDLER =
      "Для класса имеющего расширенные атрибуты не найден обработчик расширенных атрибутов."; //$NON-NLS-1$
  String MSG_ERR_BAD_HANDLER_TYPE =
      "Найденный обработчик расширенных атрибутов должен расширять интерфейс '%s'."; //$NON-NLS-1$
  String MSG_ERR_CLASS_OF_CREATE_OBJ_NOT_TRANSFORMED =
          "Класс создаваемого объекта не был трансформирован (S5Instrument). Класс: %s"; //$NON-NLS-1$
  String MSG_ERR_CLASS_OF_CLONE_OBJ_NOT_TRANSFORMED =
          "Класс копируемого(clone) объекта не был трансформирован (S5Instrument). Класс: %s"; //$NON-NLS-1$

  /**
   * Сообщение о запуске агента модификации классов.
   *
   */
  String MSG_INIT_AGENT =
          "Запуск агента s5-модификации классов: %s." + //$NON-NLS-1$
                  " aAgentArguments: '%s', aInstrumentation: '%s'."; //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // agent arguments defaults
  //----------------------------------------------------------------------------


  /**
   * Значение по умолчанию корневой(относительной) директории байт-кода модифицируемых
   * классов: "/bin"
   */
  String ARG_OPT_SOURCE_DIR_DEFAULT = "/bin"; //$NON-NLS-1$

  /**
   * Значение по умолчанию корневой(относительной) директории, в которой генерируются
   * модифицированные класс файлы: "/bin"
   */
  String ARG_OPT_DEST_DIR_DEFAULT = "/bin"; //$NON-NLS-1$

  /**
   * Значение по умолчанию регулярного выражения включения классов в модификацию: "^.*$"
   * (включить все обнаруженные классы)
   */
  String ARG_OPT_INCLUDES_DEFAULT = "^.*$"; //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // key options
  //----------------------------------------------------------------------------

  /**
   * command line option: help
   *
   */
  String ARG_OPT_HELP          = "help"; //$NON-NLS-1$

  /**
   * command line option: source dir
   *
   */
  String ARG_OPT_SOURCE_DIR    = "source-dir"; //$NON-NLS-1$

  /**
   * command line option: dest dir
   *
   */
  String ARG_OPT_DEST_DIR      = "dest-dir"; //$NON-NLS-1$

  /**
   * command line option: includes classes regex
   *
   */
  String ARG_OPT_INCLUDES      = "includes-regex"; //$NON-NLS-1$

  /**
   * command line option: verbose logger
   *
   */
  String ARG_OPT_VERBOSE       = "verbose"; //$NON-NLS-1$

  /**
   * command line option: error verbose logger
   *
   */
  String ARG_OPT_ERROR_VERBOSE = "error-verbose"; //$NON-NLS-1$

  //----------------------------------------------------------------------------
  // short options
  //----------------------------------------------------------------------------

  /**
   * command line option: help
   *
   */
  String ARG_OPT_S_HELP        = "?"; //$NON-NLS-1$

  /**
   * command line option: source dir
   *
   */
  String ARG_OPT_S_SOURCE_DIR  = "s"; //$NON-NLS-1$

  /**
   * command line option: dest dir
   *
   */
  String ARG_OPT_S_DEST_DIR    = "d"; //$NON-NLS-1$

  /**
   * command line option: includes classes regex
   *
   */
  String ARG_OPT_S_INCLUDES    = "i"; //$NON-NLS-1$

  /**
   * command line option: verbose logger
   *
   */
  String ARG_OPT_S_VERBOSE     = "v"; //$NON-NLS-1$

  /**
   * command line option: error verbose logger
   *
   */
  String ARG_OPT_S_ERROR_VERBOSE = "e"; //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // descriptions
  //----------------------------------------------------------------------------

  String ARG_OPT_D_HELP        = "справка по параметрам и кодам завершения"; //$NON-NLS-1$

  /**
   * The default named in this help text is written out by hand. It does not follow
   * ARG_OPT_SOURCE_DIR_DEFAULT, so a change to either must be mirrored manually.
   */
  String ARG_OPT_D_SOURCE_DIR  = "каталог исходных класс-файлов. По умолчанию: bin"; //$NON-NLS-1$

  /**
   * This is kept in step with ARG_OPT_DEST_DIR_DEFAULT by hand, as with the source directory.
   */
  String ARG_OPT_D_DEST_DIR    = "каталог модифицированных класс-файлов. По умолчанию: bin"; //$NON-NLS-1$

  /**
   * This quotes ARG_OPT_INCLUDES_DEFAULT literally; changing the default does not change this
   * text.
   */
  String ARG_OPT_D_INCLUDES    =
          "регулярное выражение включения классов в модификацию. По умолчанию: '^.*$'"; //$NON-NLS-1$

  String ARG_OPT_D_VERBOSE     = "подробный вывод сообщений о модификации классов."; //$NON-NLS-1$

  String ARG_OPT_D_ERROR_VERBOSE =
          "подробный вывод ошибок о модификации классов"; //$NON-NLS-1$


  //----------------------------------------------------------------------------
  // errors and exit codes
  //----------------------------------------------------------------------------

  /**
   * обработка завершена успешно
   *
   */
  int RESULT_OK               = 0;

  /**
   * обработка завершена безуспешно. Найдена неизвестная опция или аргумент
   *
   */
  int RESULT_UNKNOWN_AGRS     = -1;

  /**
   * обработка завершена безуспешно. Ошибка разбора командной строки
   *
   */
  int RESULT_CLI_PARSE        = -2;

  /**
   * обработка завершена безуспешно. Ошибка инициализации инструментария
   *
   */
  int RESULT_INIT_ERROR       = -3;

  /**
   * обработка завершена безуспешно. Ошибка модификации классов
   *
   */
  int RESULT_TRANSFER_ERROR   = -4;


  //----------------------------------------------------------------------------
  // other constants
  //----------------------------------------------------------------------------

  String PROGRAM_USAGE         = " [option [value]]... "; //$NON-NLS-1$
  String PROGRAM_ABOUT         = "Инструментальная модификация байткода s5-классов. "; //$NON-NLS-1$
  String PROGRAM_LOGO          = "Example Corp. 2013"; //$NON-NLS-1$

  /**
   * The suffix includes the leading dot, so it is six characters long: removing it from
   * "Foo.class" leaves "Foo".
   */
  String CLASSFILE_NAME_SUFFIX = ".class"; //$NON-NLS-1$

  /**
   * The single %d is the number of class files found.
   */
  String MSG_SCAN_RESULT = "Найдено %d класс-файлов"; //$NON-NLS-1$

  String MSG_TRANSFORM_START   = "Запуск процесса с параметрами: "; //$NON-NLS-1$
  /**
   * %-15s left-pads the option name to 15 characters. The longest long option, "includes-regex",
   * has 14, so every value's column starts at the same place.
   */
  String MSG_PROCESS_PARAM     = "     %-15s : '%s'"; //$NON-NLS-1$

  /**
   * The three %d appear in the order processed, modified, errors, so the arguments must be passed
   * in that order.
   */
  String MSG_TRANSFORM_FINISH  =
          "Завершение процесса. Обработано: %d. Модифицировано: %d. Ошибок: %d"; //$NON-NLS-1$

  String MSG_RESULT_CODES = "коды завершения:";

  /**
   * %2d pads to two characters, so the code 0 prints as " 0" and lines up with the negative codes:
   * -1, -2, -3 and -4 each take two characters.
   */
  String MSG_RESULT_OK = "     %2d   успешное выполнение";

  String MSG_RESULT_UNKNOWN_AGRS = "     %2d   найден неизвестный аргумент";

  String MSG_RESULT_CLI_PARSE = "     %2d   ошибка разбора командной строки";

  String MSG_RESULT_INIT_ERROR = "     %2d   ошибка инициализации инструментария";

  String MSG_RESULT_TRANSFER_ERROR = "     %2d   ошибка модификации классов";

  String MSG_ERR_DIR_NOT_FOUND = "Не найден каталог '%s'.";

  String MSG_ERR_UNKNOWN_ARGS  = "Найдены неизвестные аргумены: ";

  String MSG_ERR_PARSE         = "Ошибка разбора параметров команды запуска инструмента: ";

  /**
   * This is 32 * 1024 = 32768 bytes.
   */
  int FILE_BUF_SIZE            = 32 * 1024;
}
