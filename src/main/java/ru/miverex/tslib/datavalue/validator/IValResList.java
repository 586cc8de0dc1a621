package ru.miverex.tslib.datavalue.validator;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Список результатов валидации сущности.
 */
public interface IValResList {

  /**
   * Признак того, что сущность валидна.
   *
   * @return boolean - признак того, что сущность валидна.
   */
  boolean isOk();

  /**
   * Признак того, что список пуст
   *
   * @return boolean - признак того, что список пуст
   */
  boolean isEmpty();

  /**
   * Возвращает первый найденный конфликт
   *
   * @return {@link ValidationResult} - первый найденный конфликт
   */
  ValidationResult getFirstErrorOrWarning();

  /**
   * Возвращает список результатов валидации
   *
   * @return {@link IList} - список результатов валидации
   */
  IList<ValidationResult> results();
}
