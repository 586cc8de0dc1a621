package ru.miverex.s5.server.services.sysdescr;

import javax.ejb.Local;

import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;

/**
 * Перехватчик операций над описаниями классов. Исключение перехватчика отменяет операцию.
 */
@Local
public interface IS5ClassInterceptor {

  /**
   * Вызывается перед созданием класса.
   *
   * @param aParent {@link IClassInfo} родительский класс
   * @param aClassInfo {@link IBasicClassInfo} описание создаваемого класса
   */
  void beforeCreateClass( IClassInfo aParent, IBasicClassInfo aClassInfo );

  /**
   * Вызывается после создания класса.
   *
   * @param aParent {@link IClassInfo} родительский класс
   * @param aClassInfo {@link IClassInfo} созданный класс
   */
  void afterCreateClass( IClassInfo aParent, IClassInfo aClassInfo );

  /**
   * Вызывается перед изменением класса.
   *
   * @param aParent {@link IClassInfo} родительский класс
   * @param aClassInfo {@link IBasicClassInfo} новое описание класса
   */
  void beforeUpdateClass( IClassInfo aParent, IBasicClassInfo aClassInfo );

  /**
   * Вызывается после изменения класса.
   *
   * @param aParent {@link IClassInfo} родительский класс
   * @param aClassInfo {@link IClassInfo} изменённый класс
   */
  void afterUpdateClass( IClassInfo aParent, IClassInfo aClassInfo );

  /**
   * Вызывается перед удалением класса.
   *
   * @param aClassInfo {@link IClassInfo} удаляемый класс
   */
  void beforeDeleteClass( IClassInfo aClassInfo );

  /**
   * Вызывается после удаления класса.
   *
   * @param aClassInfo {@link IClassInfo} удалённый класс
   */
  void afterDeleteClass( IClassInfo aClassInfo );
}
