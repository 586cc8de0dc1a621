package ru.miverex.s5.client.services.sysdescr;

import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Интерфейс локального кэша информации о классах
 *
 */
public interface IS5ClassServiceCache {

  /**
   * Возвращает все информация о классах находящаяся в кэше
   *
   * @return {@link IStridablesList}&lt;{@link IClassInfo}&gt; - список классов
   */
  IStridablesList<IClassInfo> listAllClasses();

  /**
   * Ищет описание класса по её идентификатору. Если класс не найден то возвращает null.
   *
   * @param aClassId String идентификатор класс
   * @return {@link IClassInfo} описание класса или null
   */
  IClassInfo find( String aClassId );

  /**
   * Добавляет описание класса в кэш.
   *
   * @param aClassInfo {@link IClassInfo} - описание класса.
   */
  void put( IClassInfo aClassInfo );

  /**
   * Удаляет классы из кэша
   *
   * @param aClassIds {@link IStringList} список идентификаторов удаляемых классов
   * @return {@link IList}&lt;{@link IClassInfo}&gt; список удаленных классов
   */
  IList<IClassInfo> remove( IStringList aClassIds );

  /**
   * Удаляет класс из кэша
   *
   * @param aClassId String идентификатор удаляемого класса
   * @return {@link IClassInfo} удаленный классс или null, если класс не находился в кэше
   */
  IClassInfo remove( String aClassId );

  /**
   * Сбрасывает кэш
   */
  void clear();

}
