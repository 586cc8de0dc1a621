package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерфейс сервера справочников.
 */
public interface IRefbookService
    extends IS5Service {

  /**
   * ИД сервиса справочников.
   */
  String SERVICE_ID = "s5.service.RefbookService"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Запросы о справочниках
  //

  /**
   * Возвращает {@link IRefbook} с указанным ИД.
   *
   * @param aId {@link String} - ИД справочника.
   * @return {@link IRefbook} - найденный справочник или null
   */
  IRefbook findRefbook( String aId );

  /**
   * Возвращает список всех {@link IRefbook}.
   *
   * @return {@link IStridablesList}&lt;{@link IRefbook}&gt; - список справочников
   */
  IStridablesList<IRefbook> listRefbooks();

  // ------------------------------------------------------------------------------------
  // Методы управления объектами справочников
  //

  /**
   * Создает редактор для нового {@link IRefbook}.
   *
   * @param aId {@link String} - ИД редактируемого объекта.
   * @return {@link IRefbookEditor} - созданный редактор.
   */
  IRefbookEditor createRefbook( String aId );

  /**
   * Создает редактор объекта с указанным ИД.
   *
   * @param aId {@link String} - ИД редактируемого объекта.
   * @return {@link IRefbookEditor} - редактор {@link IRefbook} с указанным ИД
   */
  IRefbookEditor editRefbook( String aId );

  /**
   * Удаляет указанный объект.
   *
   * @param aId {@link String} - ИД удаляемого объекта.
   * @return boolean <b>true</b> объект удален;<br>
   *         <b>false</b> объект не удален.
   */
  boolean deleteRefbook( String aId );

  // ------------------------------------------------------------------------------------
  // Запросы об объектах-элементах справочников
  //

  /**
   * Возвращает список всех объектов-элементов справочника
   *
   * @param aRefbookId String - ИД запрашиваемого справочника
   * @return {@link IStringMap}&lt;{@link IRefbookItem}&gt; - набор объектов
   */
  IStringMap<IRefbookItem> listItems( String aRefbookId );

  /**
   * Возвращает записи {@link IRefbookItem}, найденные по заданному имени.
   *
   * @param aRefbookId String - ИД запрашиваемого справочника
   * @param aName String - имя для поиска
   * @return {@link IList}&lt;{@link IRefbookItem}&gt; - результат запроса
   */
  IList<IRefbookItem> findItemByName( String aRefbookId, String aName );

  /**
   * Возвращает объект с указанным ИД.
   *
   * @param aRefbookId String - ИД запрашиваемого справочника
   * @param aItemId String - ИД запрашиваемого объекта
   * @return {@link IRefbookItem} - искомый объект или null
   */
  IRefbookItem findItemById( String aRefbookId, String aItemId );

  // ------------------------------------------------------------------------------------
  // Методы управления объектами-элементами справочников
  //

  /**
   * Создает редактор для нового {@link IRefbookItem}.
   *
   * @param aRefbookId String - ИД справочника, куда добавляется объект
   * @return {@link IRefbookItemEditor} - созданный редактор
   */
  IRefbookItemEditor createItem( String aRefbookId );

  /**
   * Возвращает редактор указанного объекта справочника.
   *
   * @param aRefbookId String - ИД справочника
   * @param aId String - ИД редактируемого объекта
   * @return {@link IRefbookItemEditor} - созданный редактор
   */
  IRefbookItemEditor editItem( String aRefbookId, String aId );

  /**
   * Удаление заданного объекта из справочника.
   *
   * @param aRefbookId String - ИД справочника
   * @param aItemId String - ИД удаляемого объекта
   * @return boolean - <b>true</b> объект удален;<br>
   *         <b>false</b> объект не удален.
   */
  boolean removeItem( String aRefbookId, String aItemId );

  // ------------------------------------------------------------------------------------
  // Методы изменений в конфигурациях и объектах
  //

  /**
   * Добавляет слушателя изменения состояния справочника.
   *
   * @param aListener {@link IRefbookServiceListener} - добавляемый слушатель
   */
  void addRefbookServiceListener( IRefbookServiceListener aListener );

  /**
   * Удаляет слушателя изменения состояния справочника.
   *
   * @param aListener {@link IRefbookServiceListener} - удаляемый слушатель
   */
  void removeRefbookServiceListener( IRefbookServiceListener aListener );

}
