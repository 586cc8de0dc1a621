package ru.miverex.s5.server.services.sysdescr;

import javax.ejb.Local;

import ru.miverex.s5.common.services.sysdescr.IClassReader;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Singleton сервис классов.<br>
 *
 */
@Local
public interface IS5ClassServiceSingleton
    extends IClassReader, IS5ServiceSingleton, IS5ClassEditsLock {

  /**
   * Создает описание класса по его описанию.
   * <p>
   * Дополнительно к набору действий осуществляемых методом {@link IClassServiceImpl#createClass(IBasicClassInfo)}
   * позволяет контролировать блокировку редактирования.
   *
   * @param aClassInfo {@link IBasicClassInfo} - базовое описание класса
   * @param aCheckLock boolean признак проверки наличия и владения блокировкой
   * @return {@link IClassInfo} описание созданного класса
   */
  IClassInfo createClass( IBasicClassInfo aClassInfo, boolean aCheckLock );

  /**
   * Редактирует описание класса по его описанию.
   * <p>
   * Дополнительно к набору действий осуществляемых методом {@link IClassServiceImpl#editClass(IBasicClassInfo)}
   * позволяет контролировать блокировку редактирования.
   *
   * @param aClassInfo {@link IBasicClassInfo} - базовое описание класса
   * @param aCheckLock boolean признак проверки наличия и владения блокировкой
   * @return {@link IClassInfo} описание отредактированного класса
   */
  IClassInfo editClass( IBasicClassInfo aClassInfo, boolean aCheckLock );

  /**
   * Удаляет класс по его идентификатору.
   *
   * @param aClsId String идентификатор класса
   * @param aCheckLock boolean признак проверки наличия и владения блокировкой
   */
  void deleteClass( String aClsId, boolean aCheckLock );

  /**
   * Возвращает признак того, что класс является внешне-управляемым другими служами S5.
   *
   * @param aClassId String - идентификатор класса
   * @return boolean признак того что класс является внешне-управляемым из другой службы S5
   */
  boolean isClassAsExternallyControlled( String aClassId );

  /**
   * Устанавливает признак того, что классы являются внешне-управляемыми другими служами S5.
   *
   * @param aClassIds {@link IStringList} - список идентификаторов классов.
   */
  void setClassesAsExternallyControlled( IStringList aClassIds );

  // --------------------------------------------------------------------------
  // Перехват операций над классами
  //

  /**
   * Добавляет перехватчик для классов.
   *
   * @param aInterceptor {@link IS5ClassInterceptor} - внешний перехватчик операций над классами
   */
  void addClassInterceptor( IS5ClassInterceptor aInterceptor );

  /**
   * Удаляет перехватчик для классов.
   *
   * @param aInterceptor {@link IS5ClassInterceptor} - внешний перехватчик операций над классами
   */
  void removeClassInterceptor( IS5ClassInterceptor aInterceptor );

}
