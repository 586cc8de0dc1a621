package ru.miverex.s5.server.impl.filters;

import static ru.miverex.s5.server.impl.filters.IS5Resources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.SingleFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Список идентификаторов параметров фильтра "look for object by comparison of attribute value and given constant".
 *
 */
public enum EFilterAttrVsConstOp
    implements IStridable {

  /**
   * Имя опции: имя атрибута, сравниваемого с константной.
   * <p>
   * <b>Тип значения:string</b>
   */
  ATTR_NAME( "AttrName", E_FAVC_ATTR_NAME ),
  /**
   * Имя опции: опция, определяющая вид сравнения атрибута с константой.
   * <p>
   * <b>Тип значения:string</b>
   */
  OP_ID( "OpId", E_FAVC_OP_ID ),
  /**
   * Имя опции: опция, определяющая константу, с которой сравнивается значение атрибута.
   * <p>
   * <b>Тип значения: произвольный</b>
   */
  CONST_VALUE( "ConstValue", E_FAVC_CONST_VALUE );

  /**
   * Server-side filter ID.
   */
  public final static String FILTER_ID = "s3.filter.attr_vs_const";

  /**
   * Key of the option in the filter parameter set. It is matched case-sensitively by
   * findByIdOrNull().
   */
  private final String id;
  /**
   * Also used as a lookup key by findByDescriptionOrNull(), so descriptions must stay distinct
   * across constants.
   */
  private final String description;

  private EFilterAttrVsConstOp( String aId, String aDescr ) {
    this.id = aId;
    this.description = aDescr;
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса IStridable
  //

  @Override
  public String id() {
    return id;
  }

  /**
   * Возвращает текстовое описание.
   *
   * @return String - описание
   */
  @Override
  public String description() {
    return description;
  }

  // ------------------------------------------------------------------------------------
  // Исполнительные методы класса
  //

  /**
   * Создает информацию фильтра
   *
   * @param aAttrName String - идентификатор свойства объекта, сравниваемого с константой
   * @param aOp {@link EAvCompareOp} - операция сравнения (см. {@link EAvCompareOp})
   * @param aConst {@link IAtomicValue} - константа, с которой сравнивается значение свойства
   * @return {@link ISingleFilterParams} - созданная информация фильтра
   * @throws TsNullArgumentRtException любои из аргументов = null
   * @throws VldRtException неверные значения аргументов
   */
  public static ISingleFilterParams createFilterInfo( String aAttrName, EAvCompareOp aOp, IAtomicValue aConst ) {
    // The attribute name must be a valid id name. S5ServerFilterUtils writes it verbatim into the
    // SQL text as a field name.
    StridUtils.checkValidIdName( aAttrName );
    TsNullArgumentRtException.checkNulls( aOp, aConst );
    IOptionSetEdit params = new OptionSet();
    // The name and operator are stored under their string ids, and the constant under the enum
    // item. S5ServerFilterUtils reads them back with the same key forms, so both sides must change
    // together.
    params.setStr( ATTR_NAME.id(), aAttrName );
    // Only the operator id is stored. It is turned back into EAvCompareOp with findById when the
    // SQL is built.
    params.setStr( OP_ID.id(), aOp.id() );
    params.setValue( CONST_VALUE, aConst );
    return new SingleFilterParams( FILTER_ID, params );
  }

  /**
   * Возвращает признак, вляется ли строка идентификатором константы из данного перечисления
   *
   * @param aId String - строк, проверяемая на идентификатор константы
   * @return boolean - признак, является ли строка идентификатором константы
   */
  public static boolean isItemById( String aId ) {
    // A null id throws TsNullArgumentRtException rather than returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает признак, вляется ли строка описанием константы из данного перечисления
   *
   * @param aDescription String - строк, проверяемая на описание константы
   * @return boolean - признак, является ли строка описанием константы
   */
  public static boolean isItemByDescription( String aDescription ) {
    // A null description throws TsNullArgumentRtException rather than returning false.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает константу с указанным идентификатором или null в случае отсутствия константы с этим идентификатором
   *
   * @param aId String - искомый идентификатор
   * @return {@link EFilterAttrVsConstOp} - константа с указанным идентификатором или null
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EFilterAttrVsConstOp findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan over the three constants. Ids compare case-sensitively. An unknown id gives
    // null.
    for( EFilterAttrVsConstOp item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает константу с указанным идентификатором или ошибку в случае отсутствия константы с этим идентификатором
   *
   * @param aId String - искомый идентификатор
   * @return {@link EFilterAttrVsConstOp} - константа с указанным идентификатором
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException нет константы с таким идентификатором
   */
  public static EFilterAttrVsConstOp findById( String aId ) {
    // A missing id becomes TsItemNotFoundRtException instead of null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает константу с указанным описанием или null в случае отсутствия константы с этим описанием
   *
   * @param aDescription String - искомое описание
   * @return {@link EFilterAttrVsConstOp} - константа с указанным описанием или null
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EFilterAttrVsConstOp findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EFilterAttrVsConstOp item : values() ) {
      // Descriptions come from IS5Resources. Editing those texts changes which strings this lookup
      // accepts.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает константу с указанным описанием или ошибку в случае отсутствия константы с этим описанием
   *
   * @param aDescription String - искомое описание
   * @return {@link EFilterAttrVsConstOp} - константа с указанным описанием
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException нет константы с таким именем
   */
  public static EFilterAttrVsConstOp findByDescription( String aDescription ) {
    // A missing description becomes TsItemNotFoundRtException instead of null.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

} // enum EFilterAttrVsConstOp
