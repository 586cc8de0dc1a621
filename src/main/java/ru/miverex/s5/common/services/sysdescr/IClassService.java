package ru.miverex.s5.common.services.sysdescr;

import ru.miverex.s5.common.services.IS5Service;

/**
 * S5-сервис чтения/редактирования классовой информации
 */
public interface IClassService
    extends IClassReader,
    IS5Service {

  /**
   * Идентификатор S5-сервиса.
   */
  String SERVICE_ID = "s5.service.ClassService";

  /**
   * Создает нвоый класс системы.
   * <p>
   *
   * @param aClassId String - идентификатор класса.
   * @param aParentId String - идентификатор родительского класса.
   * @param aName String - локализованное название класса.
   * @param aIsSystem boolean - признак системного класса.
   * @return IClassInfoEditor - редактор созданного класса.
   */
  IClassInfoEditor createClass( String aClassId, String aParentId, String aName, boolean aIsSystem );

  /**
   * Возвращает редактор для указанного класса.
   * <p>
   *
   * @param aClassId String - идентификатор класса.
   * @return IClassInfoEditor - редактор указанного класса или <code>null</code>, если класс не найден.
   *
   */
  IClassInfoEditor editClass( String aClassId );

  /**
   * Удаляет класс системы по указанному идентификатору.
   * <p>
   *
   * @param aClassId String - идентификатор класса.
   */
  void deleteClass( String aClassId );

  /**
   * Добавление слушателя изменения в системном описании.
   * <p>
   *
   * @param aListener IClassServiceListener - добавляемый слушатель.
   */
  void addClassServiceListener( IClassServiceListener aListener );

  /**
   * Удаление слушателя изменения в системном описании.
   * <p>
   *
   * @param aListener IClassServiceListener - удаляемый слушатель.
   */
  void removeClassServiceListener( IClassServiceListener aListener );

}
