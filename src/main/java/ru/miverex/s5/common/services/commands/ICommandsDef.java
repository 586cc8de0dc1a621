package ru.miverex.s5.common.services.commands;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Описание класса команд или класса отдельной команды для выборки.
 * <p>
 *
 */
public interface ICommandsDef {

  /**
   * Идентификатор класса объектов, к которым относятся команды (с учётом наследников).
   *
   * @return String - идентификатор класса
   */
  String classId();

  /**
   * Список идентификаторов объектов, команды которых обрабатывает выполнитель, или ILongList.EMPTY (пустой список) для
   * получения команд всех объектов.
   *
   * @return Идентификаторы объектов
   */
  ILongList objIds();

  /**
   * Список идентификаторов конкретных комманд, которые обрабатывает выполнитель, или IStringList.EMPTY (пустой список)
   * для получения всех комманд.
   *
   * @return Идентификаторы конкретных комманд
   */
  IStringList cmdIds();

}
