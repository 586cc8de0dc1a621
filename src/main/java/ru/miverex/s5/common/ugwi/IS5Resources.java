/*
 * Russian-language text resources for the UGWI package. They hold paired names (_N_) and
 * descriptions (_D_) for each kind of entity a UGWI can address, one-line hints for the parser
 * keywords, and the parse error message. Ugwi imports them statically.
 */
package ru.miverex.s5.common.ugwi;

interface IS5Resources {

  String E_GWE_N_CLASS = "Класс";
  String E_GWE_D_CLASS = "Класс объектов системы";

  String E_GWE_N_ATTRIBUTE = "Атрибут";
  String E_GWE_D_ATTRIBUTE = "Атрибут класса";

  String E_GWE_N_LINK = "Связь";
  String E_GWE_D_LINK  = "Связь объектов определенного класса с другими объектами";
  
  String E_GWE_N_DATA =  "Данное";
  String E_GWE_D_DATA  =  "Данные объектов определенного класса";
  
  String E_GWE_N_COMMAND  = "Комманда";
  String E_GWE_D_COMMAND  = "Комманда, которую понимают объект определенного класса";
  
  String E_GWE_N_COMMAND_ARG = "Аргумент";
  String E_GWE_D_COMMAND_ARG = "Аргумент команды";
  
  String E_GWE_N_EVENT  = "Событие";
  String E_GWE_D_EVENT  = "Событие генерируемое объектами определенного класса";
  
  String E_GWE_N_EVENT_PARAM = "Параметр";
  String E_GWE_D_EVENT_PARAM = "Параметр события";

  String E_KW_ATTR = "attr - обозначает атрибут класса";
  String E_KW_DATA = "data - обозначает данные класса";
  String E_KW_LINK = "link - обозначает связь между объектами";
  String E_KW_EV   = "ev - обозначает событие от объекта";
  String E_KW_PARAM = "param - обозначает параметр события";
  String E_KW_CMD  = "cmd - обозначает команду к объекту";
  String E_KW_ARG  = "arg - обозначает аргумент команды";
  
  /**
   * Template with one %s, filled with the whole input text; Ugwi reports every parse failure with
   * it.
   */
  String MSG_ERR_INV_UGWI_FORMAT = "Неверный формат UGWI в строке '%s'";
}
