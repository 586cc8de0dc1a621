package ru.miverex.s5.common.services.links;

import static ru.miverex.s5.common.services.links.IS5Resources.*;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Серверное сообщение об изменении связей объектов
 */
public class S5ServerMsgLinkChanged
    extends S5ServerMessageBase {

  /**
   * ИД десериализации
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Измененные связи: <br>
   * ключ: ИД объекта-источника, связи которого изменились <br>
   * значение: {@link IStringMap} - измененные свзяи для объекта,
   */
  private final ILongMap<IStringMap<ILongList>> changedObjsLinks;

  /**
   * Количество связей (суммарная длина массивов мапы)
   */
  private final int linkCount;

  /**
   * Количество связуемых объектов (длина массива последнего уровня мапы)
   */
  private final int toObjCount;

  /**
   * Создает сериализуемое сообщение о изменении связей. Создаваемое сообщение предназначено для связей только одного
   * объекта.
   *
   * @param aObjId long - идентификатор изменногонного объекта
   * @param aChangedLinks {@link IStringMap} - измененные связи одного объекта
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5ServerMsgLinkChanged( long aObjId, IStringMap<ILongList> aChangedLinks ) {
    // Only the outer map is checked. Each link's list is read with size() further down, so an
    // empty map still yields a message for this object, with zero links.
    TsNullArgumentRtException.checkNulls( aChangedLinks );

    // Инициализация
    int linkCounter = 0;
    int toObjCounter = 0;

    // Создание внешнего индекса связей для 1 объекта
    ILongElemIndexEdit<IStringMap<ILongList>> objMapIndex = createLinkIndex( 1 );
    IStringMapEdit<ILongList> linksMap = new StringMap<>();
    objMapIndex.add( aObjId, linksMap );
    // Инициализация информации об изменении связей
    linkCounter += aChangedLinks.ids().size();
    for( String linkId : aChangedLinks.ids() ) {
      ILongList toObjIds = aChangedLinks.get( linkId );
      // The message stores a new list built from the caller's list, not the caller's list object
      // itself.
      linksMap.put( linkId, new LongArrayList( toObjIds ) );
      // Увеличение числа связуемых оббъектов
      toObjCounter += toObjIds.size();
    }
    // Инициализация значений
    this.linkCount = linkCounter;
    this.toObjCount = toObjCounter;
    // Инициализация измененных связей
    this.changedObjsLinks = BinaryIndexUtils.createLongMap( objMapIndex );
  }

  /**
   * Создает сериализуемое сообщение о изменении связей.
   *
   * @param aChangedObjsLinks - Измененные связи: <br>
   *          ключ: ИД объекта-источника, связи которого изменились <br>
   *          значение: {@link IStringMap} - измененные свзяи для объекта.
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5ServerMsgLinkChanged( ILongMap<IStringMap<ILongList>> aChangedObjsLinks ) {
    TsNullArgumentRtException.checkNulls( aChangedObjsLinks );

    // Инициализация
    int linkCounter = 0;
    int toObjCounter = 0;

    // Объекты с изменившимися связями
    ILongElemIndexEdit<IStringMap<ILongList>> objMapIndex = createLinkIndex( aChangedObjsLinks.size() );
    // Преобразование данных
    for( long objId : aChangedObjsLinks.ids() ) {
      // Связи объекта
      IStringMapEdit<ILongList> linksMap = new StringMap<>();
      // The index is created as unique. The source map's ids are distinct, so each id is added
      // only once.
      objMapIndex.add( objId, linksMap );
      IStringMap<ILongList> objLinks = aChangedObjsLinks.get( objId );
      linkCounter += objLinks.ids().size();
      for( String linkId : objLinks.ids() ) {
        // Связанные (связуемые) объекты связи
        ILongList toObjIds = objLinks.get( linkId );
        linksMap.put( linkId, new LongArrayList( toObjIds ) );
        // Увеличение числа связуемых оббъектов
        toObjCounter += toObjIds.size();
      }
    }
    // Инициализация значений
    this.linkCount = linkCounter;
    // The counters are fixed at construction, so toString reports them without walking the map
    // again.
    this.toObjCount = toObjCounter;
    // Инициализация измененных связей
    this.changedObjsLinks = BinaryIndexUtils.createLongMap( objMapIndex );
  }

  // --------------------------------------------------------------------------
  // Открытое API
  //
  /**
   * Возвращет изменившиеся связи.
   *
   * @return {@link ILongMap} - измененые связи: <br>
   *         ключ: ИД объекта-источника, связи которого изменились <br>
   *         значение: {@link IStringMap} - измененные свзяи для объекта.
   */
  public ILongMap<IStringMap<ILongList>> getChangedLinks() {
    // Returns the map held by the message, not a copy.
    return changedObjsLinks;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( MSG_OBJ_COUNT ); // "Объектов: "
    sb.append( changedObjsLinks.size() );
    sb.append( ", " );
    sb.append( MSG_LINK_COUNT ); // "Связей: "
    sb.append( linkCount );
    sb.append( ", " );
    sb.append( MSG_2OBJ_COUNT ); // "Связуемых объектов: "
    sb.append( toObjCount );
    // With 1 object, 2 links and 3 targets this gives "S5ServerMsgLinkChanged ( Объектов: 1,
    // Связей: 2, Связуемых объектов: 3 )".
    return new StringBuilder( this.getClass().getSimpleName() ).append( " ( " ).append( sb.toString() ).append( " )" ).toString();
  }

  // --------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Создает индекс связей объектов
   *
   * @param aCapacity int - вместимость индекса
   * @return {@link ILongElemIndexEdit} - созданный индекс
   */
  private static ILongElemIndexEdit<IStringMap<ILongList>> createLinkIndex( int aCapacity ) {
    // Создать массив ключей и значений
    long[] keys = new long[aCapacity];
    // Java cannot create an array of a generic type, so a wildcard array is created and then cast.
    @SuppressWarnings( "unchecked" )
    IStringMap<ILongList>[] values = (IStringMap<ILongList>[])new IStringMap<?>[aCapacity];
    // Создание индекса
    ILongElemIndexEdit<IStringMap<ILongList>> index = BinaryIndexUtils.createUniqueLongElemIndex( keys, values );
    return index;
  }

}
