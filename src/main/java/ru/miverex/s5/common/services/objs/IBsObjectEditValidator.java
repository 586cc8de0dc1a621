package ru.miverex.s5.common.services.objs;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Валидатор для объектов.
 *
 */
public interface IBsObjectEditValidator {

  /**
   * Проверяет допустимость редактора объекта.
   *
   * @param aEditor - редактор объекта для проверки
   * @param aServerApi - серверные API
   * @return список (возможно пустой) результатов проверки
   */
  IList<ValidationResult> validate( IBsObjectEditor aEditor, IServerApi aServerApi );

}
