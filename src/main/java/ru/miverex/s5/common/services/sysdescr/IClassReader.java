package ru.miverex.s5.common.services.sysdescr;

import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Класс для получения информации о классах системы.
 *
 */
public interface IClassReader {

  /**
   * Возвращает корневой класс системы.
   *
   * @return {@link IClassInfo} корневой класс.
   */
  IClassInfo root();

  /**
   * Возвращает список всех классов системы.
   *
   * @return {@link IStridablesList}<{@link IClassInfo}> - список классов.
   */
  IStridablesList<IClassInfo> listAllClasses();

  /**
   * Поиск класса.
   * <p>
   *
   * @param aClassId String - идентификатор класса.
   * @return IClassInfo - класс либо <code>null</code>.
   */
  IClassInfo findClassInfo( String aClassId );

  /**
   * Возвращает {@link IClassInfo} по указанному идентификатору.
   *
   * @param aClassId String - идентификатор класса.
   * @return {@link IClassInfo} - найденный объект или <code>null</code>.
   */
  IClassInfo getClassInfo( String aClassId );

  /**
   * Возвращает список классов по идентификаторам
   *
   * @param aClassIds IStringList - идентификаторы классов.
   * @return {@link IList}<{@link IClassInfo}> - список классов.
   */
  IList<IClassInfo> getClassInfoes( IStringList aClassIds );

  /**
   * Проверяет является ли класс aClassId потомком класса aAncestorId, или является этим классом.
   *
   * @param aClassId String - идентификатор класса.
   * @param aAncestorId String - идентификатор класса предка.
   *
   * @return boolean - sucess.
   *
   */
  boolean isDescendant( String aClassId, String aAncestorId );

  /**
   * Возвращает потомков класса классId.
   *
   * @param aClassId String - идентификатор класса
   * @param aRecursive boolean - флаг включения в результат потомков 2, 3, ... итд уровней вложенности.
   *
   * @return IStridablesList<IClassInfo> - список потомков данного класса.
   */
  IStridablesList<IClassInfo> descendants( String aClassId, boolean aRecursive );

  /**
   * Проверяет является ли класс aClassId предком класса aDescendantId, или является этим классом.
   *
   * @param aClassId String - идентификатор класса.
   * @param aDescendantId String - идентификатор класса-потомка.
   *
   * @return boolean - sucess.
   *
   */
  boolean isAncestor( String aClassId, String aDescendantId );

}
