package ru.miverex.s5.server.services.links;

import javax.ejb.Local;

import ru.miverex.s5.common.services.links.ILinkReader;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;

/**
 * Локальный интерфейс синглтона сервиса связей объектов.
 *
 */
@Local
public interface IS5LinkServiceSingleton
    extends ILinkReader, IS5ServiceSingleton {

  /**
   * Загружает все связи объекта.
   *
   * @param aObjId long - идентификатор объекта
   * @param aLinks {@link IStringMapEdit}&lt;{@link ILongList}&gt; - связи объекта. Ключ - linkId, значения - идентификаторы объектов
   */
  public void loadAllLinks( long aObjId, IStringMapEdit<ILongList> aLinks );

  /**
   * Возвращает связи объектов указанного класса с указанным linkId.
   *
   * @param aClassId String - идентификатор класса объектов, чьи связи ищем
   * @param aLinkId String - идентификатор связи
   * @param aFirstObjOnly boolean - признак запроса только первого объекта связи
   * @return {@link ILongMap}&lt;{@link ILongList}&gt; - связи объектов. Ключ - идентификатор объекта
   */
  ILongMap<ILongList> getLinksByClass( String aClassId, String aLinkId, boolean aFirstObjOnly );

  /**
   * Возвращает все связи объектов указанного класса.
   *
   * @param aClassId String - идентификатор класса объектов, чьи связи ищем
   * @param aFirstObjOnly boolean - признак запроса только первого объекта связи
   * @return {@link ILongMap}&lt;{@link IStringMap}&lt;{@link ILongList}&gt;&gt; - связи объектов. Ключ - идентификатор объекта
   */
  ILongMap<IStringMap<ILongList>> getAllLinksByClass( String aClassId, boolean aFirstObjOnly );

  /**
   * Обрабатывает изменение описания класса.
   *
   * @param aOldInfo {@link IBasicClassInfo} - старое описание класса
   * @param aNewInfo {@link IBasicClassInfo} - новое описание класса
   * @return int - количество изменений
   */
  int editClass( IBasicClassInfo aOldInfo, IBasicClassInfo aNewInfo );

  /**
   * Редактирует связи объекта.
   *
   * @param aObjId long - идентификатор объекта
   * @param aClassInfo {@link IClassInfo} - класс объекта
   * @param aLinks {@link IStringMap}&lt;{@link ILongList}&gt; - редактируемые связи
   * @param aFillModelObjs boolean - признак обработки моделируемых объектов
   */
  public void editObject( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aLinks, boolean aFillModelObjs );

  /**
   * Устанавливает пакет связей для запрошенных объектов.
   *
   * @param aClassInfos {@link ILongMap}&lt;{@link IClassInfo}&gt; - ключ - идентификатор объекта, значение - класс объекта
   * @param aLinks {@link ILongMap}&lt;{@link IStringMap}&lt;{@link ILongList}&gt;&gt; - связи объектов. Ключ - идентификатор объекта
   * @param aFillModelObjs boolean - признак обработки моделируемых объектов
   */
  void editObjects( ILongMap<IClassInfo> aClassInfos, ILongMap<IStringMap<ILongList>> aLinks, boolean aFillModelObjs );

  /**
   * Удаляет связи удаляемого объекта.
   *
   * @param aObjId long - идентификатор удаляемого объекта
   */
  public void removeObject( long aObjId );

  /**
   * Добавляет интерсептор.
   *
   * @param aInterceptor {@link IS5LinkInterceptor} - добавляемый интерсептор
   */
  void addLinkInterceptor( IS5LinkInterceptor aInterceptor );

  /**
   * Удаляет интерсептор
   *
   * @param aInterceptor {@link IS5LinkInterceptor} - удаляемый интерсептор
   */
  void removeLinkInterceptor( IS5LinkInterceptor aInterceptor );
}
