package ru.miverex.s5.common.services.links;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Чтение связей между объектами.
 */
public interface ILinkReader {

  /**
   * Возвращает все текущие связи объекта.
   *
   * @param aObjId long - идентификатор исходного объекта.
   * @return {@link IStringMap} - Набор всех связей объекта где: <br>
   *         ключ: ИД связи <br>
   *         значение: идентификаторы объектов, с которыми связан исходный.
   */
  public IStringMap<ILongList> getAllLinks( long aObjId );

  /**
   * Возвращает все текущие связи объектов.
   *
   * @param aObjIds {@link ILongList} - список исходных объектов.
   * @return {@link ILongMap}&lt;{@link IStringMap}&gt; - набор всех связей объекта, где: <br>
   *         ключ: идентификатор исходного объекта; <br>
   *         значение: {@link IStringMap} - набор всех связей исходного объекта, где: <br>
   *         ключ: ИД связи; <br>
   *         значение: идентификаторы объектов, с которыми исходный объект имеет данную связь.
   */
  public ILongMap<IStringMap<ILongList>> getAllLinks( ILongList aObjIds );

  /**
   * Возвращает все связи объекта по состоянию на указанную дату.
   *
   * @param aObjId long - идентификатор исходного объекта
   * @param aTime long - дата (точка во времени), [мсек], для которой требуется получить информацию
   * @return {@link IStringMap} - Набор всех связей объекта по состоянию на указанную дату, где: <br>
   *         ключ: ИД связи <br>
   *         значение: идентификаторы объектов, с которыми связан исходный.
   */
  public IStringMap<ILongList> getAllLinksAt( long aObjId, long aTime );

  /**
   * Возвращает ID всех объектов, которые связаны с указанным объектом.
   *
   * @param aObjId long - идентификатор главного объекта связи
   * @param aLinkId String - идентификатор связи
   * @return ILongList - список идентификаторов объектов-связей
   */
  public ILongList getLinks( long aObjId, String aLinkId );

  /**
   * Возвращает ID всех объектов, которые связаны с указанным объектом на заданную дату.
   *
   * @param aObjId long - идентификатор главного объекта связи
   * @param aLinkId String - идентификатор связи
   * @param aDate long - дата (точка во времени), [мсек], для которой требуется получить информацию
   * @return ILongList - список идентификаторов объектов-связей
   */
  public ILongList getLinksAt( long aObjId, String aLinkId, long aDate );

  /**
   * Внешние связи сущности.
   *
   * @param aObjId long - идентификатор сущности
   * @return map строк на мапы привязок к идентификаторам
   */
  public IStringMap<IStringMap<ILongList>> getAllExternalLinks( long aObjId );

  /**
   * Возвращает ID всех объектов, которые связаны с указанным объектом связью с указанным идентификатором с внешним
   * ресурсом. Идентификатор в средней мапе подтянут из внешнего ресурса и мужет быть null, если линки произошли без
   * рена.
   *
   * @param aObjId long - идентификатор главного объекта связи
   * @param aExternalType String - идентификатор внешнего ресурса
   * @param aId String - идентификатор связанного объекта внешнего ресурса объекта связи
   * @return список идентификаторов объектов-связей
   */
  public ILongList getExternalLinks( long aObjId, String aExternalType, String aId );

}
