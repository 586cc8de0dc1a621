package ru.miverex.s5.common.services.objs;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Интерфейс чтения объектов.
 *
 */
public interface IObjectReader {

  /**
   * Возвращает объект по классу и идентификатору.
   *
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @param aClassId - идентификатор класса запрашиваемого объекта
   * @param aStrid - идентификатор запрашиваемого объекта
   * @return Object - найденный объект или null, если объект с таким идентификатором не существует
   */
  <T extends IBsObject> T find( String aClassId, String aStrid );

  /**
   * Возвращает объект по его идентификатору.
   *
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @param aObjId - идентификатор запрашиваемого объекта
   * @return Object - найденный объект или null, если объект с таким идентификатором не существует
   */
  <T extends IBsObject> T find( long aObjId );

  /**
   * Возвращает объект по классу и идентификатору.
   *
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @param aClassId - идентификатор класса запрашиваемого объекта
   * @param aStrid - идентификатор запрашиваемого объекта
   * @return Object - найденный объект (не null)
   * @throws TsRtException - объект не найден
   */
  <T extends IBsObject> T get( String aClassId, String aStrid );

  /**
   * Возвращает объект по его идентификатору.
   *
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @param aObjId - идентификатор запрашиваемого объекта
   * @return Object - найденный объект (не null)
   * @throws TsRtException - объект не найден
   */
  <T extends IBsObject> T get( long aObjId );

  /**
   * Возвращает список объектов аClassId.
   *
   * @param aClassId - идентификатор класса искомых объектов
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @param aIncludeSubclasses - поиск объектов подклассов
   * @return IList&lt;T&gt; - список объектов
   */
  <T extends IBsObject> IList<T> list( String aClassId, boolean aIncludeSubclasses );

  /**
   * Возвращает список объектов аClassId, удовлетворяющих указанному фильтру.
   *
   * @param aClassId - идентификатор класса искомых объектов
   * @param aParams - параметры фильтрации
   * @param <T> - указать T IBsObject или класс конкретного объекта или интерфейс - на выбор
   * @return IList&lt;T&gt; - список объектов
   */
  <T extends IBsObject> IList<T> list( String aClassId, IPolyFilterParams aParams );

  /**
   * Возвращает объекты по списку их идентификаторов.
   *
   * @param aObjIds - идентификаторы объектов
   * @param <T> - тип объектов
   * @return - список объектов
   */
  <T extends IBsObject> IList<T> getObjects( ILongList aObjIds );

}
