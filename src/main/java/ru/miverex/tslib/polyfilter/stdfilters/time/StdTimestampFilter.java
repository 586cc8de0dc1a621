package ru.miverex.tslib.polyfilter.stdfilters.time;

import java.util.Date;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilter;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilterFactory;
import ru.miverex.tslib.polyfilter.impl.SingleFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.time.ITimestampable;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Реализация фильтра {@link IStdTimestampFilter}
 */
public class StdTimestampFilter
    extends AbstractSingleFilter
    implements IStdTimestampFilter {

  /**
   * Changing this value makes filters serialized earlier unreadable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Класс фабрики
   */
  protected abstract static class Factory
      extends AbstractSingleFilterFactory {

    private static final long serialVersionUID = 157157L;

    /**
     * Конструктор для наследников.
     *
     * @param aFilterId String идентификатор типа-расширения
     * @param aName String краткое имя типа-расширения
     * @param aDescription String описание типа-расширения
     */
    protected Factory( String aFilterId, String aName, String aDescription ) {
      // These are the two options this filter reads; their defaults are EAvCompareOp.EQ and
      // DvUtils.DV_TIME_START.
      super( aFilterId, aName, aDescription, COMPARE_OP, TIMESTAMP_CONST );
    }

  }

  /**
   * Фабрика фильтра значений
   */
  public static final ISingleFilterFactory FACTORY =
      new Factory( IStdTimestampFilter.FILTER_ID, ITsResources.STR_N_TIMESTAMP_FILTER, ITsResources.STR_N_TIMESTAMP_FILTER ) {

        private static final long serialVersionUID = 157157L;

        @SuppressWarnings( "synthetic-access" )
        @Override
        protected ISingleFilter doCreateFilter( ISingleFilterParams aFilterInfo ) {
          return new StdTimestampFilter( aFilterInfo );
        }

      };

  /**
   * Создает фильтр по параметрам.
   *
   * @param aParams ISingleFilterParams параметры фильтра
   */
  public StdTimestampFilter( ISingleFilterParams aParams ) {
    this( FILTER_ID, aParams );
  }

  /**
   * Конструктор для наследников.
   *
   * @param aFilterId String идентификатор (ID-путь) фильтра
   * @param aParams ISingleFilterParams параметры фильтра
   */
  protected StdTimestampFilter( String aFilterId, ISingleFilterParams aParams ) {
    super( aParams );
    StridUtils.checkValidIdPath( aFilterId );
    TsIllegalArgumentRtException.checkFalse( aParams.typeId().equals( aFilterId ) );
  }

  /**
   * Создает фильтр.
   *
   * @param aOp {@link EAvCompareOp} метод сравнения
   * @param aTimeConst long константа (мсек с эпохи Unix) сравниваемая со значением фильтруемой сущности
   */
  public StdTimestampFilter( EAvCompareOp aOp, long aTimeConst ) {
    super( new SingleFilterParams( FILTER_ID ) );
    COMPARE_OP.setValue( params().params(), aOp );
    // The constant is stored as a TIMESTAMP atomic value so that timestampConst() can read it back
    // with asLong().
    TIMESTAMP_CONST.setValue( params().params(), DvUtils.avTimestamp( aTimeConst ) );
  }

  // ------------------------------------------------------------------------------------
  // Порожденный класс может перекрывать методы
  //

  /**
   * Проверяет валидность значения, задаваемого фильтром.
   * <p>
   * Порожденный класс может переопределять метод.
   *
   * @param aValue long проверяемое значение
   * @return <b>true</b> {@link #compareOp()} фильтруемое значение и {@link #timestampConst()} удовлетворяют условиям
   *         ({@link #compareOp()}) фильтра;
   *         <p>
   *         <b>false</b> {@link #compareOp()} фильтруемое значение и ({@link #timestampConst()} НЕ удовлетворяют условиям
   *         ({@link #compareOp()}) фильтра.
   */
  protected boolean doAccept( long aValue ) {
    return compareOp().compareLong( aValue, timestampConst() );
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов класса AbstractSingleFilter
  //

  @Override
  public boolean accept( Object aElement ) {
    // A null element is an error here, not a rejected element.
    if( aElement == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aElement instanceof Long ) {
      Long t = (Long)aElement;
      return doAccept( t.longValue() );
    }
    // This is checked before IAtomicValue, so an object that is both is judged by timestamp() and
    // skips the atomic type check.
    if( aElement instanceof ITimestampable ) {
      ITimestampable t = (ITimestampable)aElement;
      return doAccept( t.timestamp() );
    }
    if( aElement instanceof IAtomicValue ) {
      IAtomicValue av = (IAtomicValue)aElement;
      // An atomic value of any other type throws rather than giving false.
      if( av.atomicType() != EAtomicType.TIMESTAMP ) {
        throw new TsIllegalArgumentRtException( ITsResources.FMT_ERR_TSF_INV_ATOMIC_TYPE, FILTER_ID );
      }
      // Atomic values go through doAccept like every other input type.
      return doAccept( av.asLong() );
    }
    if( aElement instanceof Date ) {
      Date d = (Date)aElement;
      return doAccept( d.getTime() );
    }
    // Any other type, even Integer, throws instead of returning false.
    throw new TsIllegalArgumentRtException( ITsResources.FMT_ERR_TSF_INV_OBJ_TYPE, FILTER_ID );
  }

  // ------------------------------------------------------------------------------------
  // Реализация/переопределение методов IStdTimestampFilter
  //

  @Override
  public EAvCompareOp compareOp() {
    // Both the operator and the constant are read from params on every call; nothing is kept in
    // fields.
    return COMPARE_OP.getValue( params().params() );
  }

  @Override
  public long timestampConst() {
    return TIMESTAMP_CONST.getValue( params().params() ).asLong();
  }

  @Override
  public boolean accept( long aTimestamp ) {
    return doAccept( aTimestamp );
  }

  @Override
  public String toString() {
    // This gives "StdTimestampFilter: x <operator name> <formatted time>"; getClass() shows a
    // subclass's own name.
    return getClass().getSimpleName() + ": x " + compareOp().nmName() + " "
        + TimeUtils.timestampToString( timestampConst() );
  }

}
