package ru.miverex.s5.server.services.sysdescr;

import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;

/**
 * Расширенный интерфейс локальных/удаленных имплементаций S5 сервиса описаний классов.<br>
 *
 */
public interface IClassServiceImpl {

  /**
   * Создает описание класса по его описанию.
   *
   * @param aClassInfo описание класса
   * @return {@link IClassInfo} описание созданного класса
   */
  IClassInfo createClass( IBasicClassInfo aClassInfo );

  /**
   * Редактирует описание класса по его описанию.
   *
   * @param aClassInfo описание класса
   * @return {@link IClassInfo} описание отредактированного класса
   */
  IClassInfo editClass( IBasicClassInfo aClassInfo );

  /**
   * Отменяет изменения в описаниях классов.
   */
  void cancelChanges();

}
