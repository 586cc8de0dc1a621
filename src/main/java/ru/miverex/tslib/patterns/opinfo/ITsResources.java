/*
 * Russian user-facing texts for the option-info package: short names and longer descriptions in
 * N_/D_ pairs, plus format strings whose %s slots are filled when validation errors are built.
 */
package ru.miverex.tslib.patterns.opinfo;

/**
 * Internal resurces definitions for package.
 *
 */
@SuppressWarnings( { "javadoc", "nls" } )
interface ITsResources {

  String FMT_ERR_AV_CANT_BE_NULL = "Опция %s: Не допускатеся null в качестве атомарного значения";
  String FMT_ERR_VAL_NOT_AV      = "Опция %s: Не атомарное значение %s";

  String STR_N_OK_ATOMIC = "Атомарный";
  String STR_D_OK_ATOMIC = "Параметр атомарного типа";

  String STR_N_OK_FIMBED = "Встраиваемый";
  String STR_D_OK_FIMBED = "Параметр - ссылка на класс, экземпляр которого представляется в текстовом виде";

  String STR_N_OK_COLL = "Коллекция";
  String STR_D_OK_COLL = "Параметр - коллекция ссылок на экземпляры класса, представляемые в текстовом виде";

  String FMR_ERR_NO_MANDATORY_PARAM = "Отсутствует обязательный параметр %s";

  // IOptionInfo.validateValue fills this with the option id when the value is null and the
  // IS_NULL_ALLOWED extra parameter, true when absent, is false.
  String FMT_ERR_OPINF_VAL_CANT_BE_NULL = "Опция %s: Встраиваемое значение не может быть null";
  // Arguments in order: option id, simple class name of the given value, simple class name of
  // valueClass().
  String FMR_ERR_OPINF_VAL_INV_CLASS    = "Опция %s: тип значения %s не соответствует ожидаемому %s";

  String STR_MSG_DEFAULT_NM_NAME     = "<<введите название>>";
  String STR_MSG_DEFAULT_DESCRIPTION = "";

  String STR_N_NAME        = "Название";
  String STR_D_NAME        = "Краткое название";
  String STR_N_DESCRIPTION = "Описание";
  String STR_D_DESCRIPTION = "Подробное описание";

  // OptionInfoUtils passes the D_ text before the N_ text to the option-info constructors of its
  // EXPRM constants.
  String STR_N_OEI_PRM_NAME        = "Название";
  String STR_D_OEI_PRM_NAME        = "Название редактируемого параметра";
  String STR_N_OEI_PRM_DESCRIPTION = "Описание";
  String STR_D_OEI_PRM_DESCRIPTION = "Описание редактируемого параметра";

  String STR_N_OEI_PRM_DATA_TYPE = "Тип данных";
  String STR_D_OEI_PRM_DATA_TYPE = "Тип атомарных данных, включая набор ограничений";

  String STR_N_OEI_PRM_IS_NONE_ALLOWED = "Может отсутствовать?";
  String STR_D_OEI_PRM_IS_NONE_ALLOWED = "Признак, что значение редактируемого параметра может быть не задано";

  // OptionInfoUtils.validateOptions adds this with the option id when a mandatory option has no
  // value, then skips validateValue for that option.
  String FMT_ERR_NO_MANDATORY_OP = "Не задано значение обязательно опции %s";

}
