/*
 * Keywords and delimiter characters of the UGWI text syntax, which Ugwi parses as
 * class[obj]:keyword(prop).keyword(subprop), where the object part and the second level are
 * optional.
 */
package ru.miverex.s5.common.ugwi;

public interface IUgwiHardConstants {

  String KEYWORD_ATTR = "attr";
  String KEYWORD_LINK = "link";
  String KEYWORD_DATA = "data";
  String KEYWORD_EV = "ev";
  String KEYWORD_PARAM = "param";
  String KEYWORD_CMD = "cmd";
  String KEYWORD_ARG = "arg";
  
  char KEYCHAR_ALL_ENTITIES = '*';
  String STR_ALL_ENTITIES = "*";
  
  char KEYCHAR_CLASS_DELIM = ':';
  char KEYCHAR_LEVEL_DELIM = '.';

  char KEYCHAR_OBJ_LEFT_DELIM = '[';
  char KEYCHAR_OBJ_RIGHT_DELIM = ']';
  
  char KEYCHAR_PROP_LEFT_DELIM = '(';
  char KEYCHAR_PROP_RIGHT_DELIM = ')';
}
