/*
 * Tests whether an element's string form meets an ID-path condition chosen by the filter kind
 * option: being a valid ID path, a component count compared with an integer, a match on one or any
 * component, or a match on the whole string. All settings live in the params option set, and the
 * getters read them afresh on each call, so accept and its helpers see the current values. Every
 * constructor ends in the protected one, which requires a valid ID-path identifier. FACTORY builds
 * filters from params through the nested Factory, which declares the five options.
 */
package ru.miverex.tslib.polyfilter.stdfilters.strid;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.helpers.TextMatcher;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilter;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilterFactory;
import ru.miverex.tslib.polyfilter.impl.SingleFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Фильтр строки ИД-пути.
 *
 */
public class StdStridFilter
    extends AbstractSingleFilter
    implements IStdStridFilter {

  private static final long serialVersionUID = 157157L;

  /**
   * Фабрика средств создания фильтра строки ИД-пути {@link StdStridFilter}.
   */
  public static final ISingleFilterFactory FACTORY = new Factory( "ru.miverex.tslib.stdfilter.StridFilter", //$NON-NLS-1$
      ITsResources.STR_N_STRID_FILTER, ITsResources.STR_D_STRID_FILTER ) {

    private static final long serialVersionUID = 157157L;

    // Called by the factory framework with the params it holds; the public constructor supplies
    // the fixed identifier.
    @Override
    protected ISingleFilter doCreateFilter( ISingleFilterParams aFilterInfo ) {
      return new StdStridFilter( aFilterInfo );
    }

  };

  /**
   * Средство сравнения текста компоненты ИД-пути с образцом.
   */
  private TextMatcher textMatcher = null;

  /**
   * Создает фильтр по фактическим данным, с идентификатором
   * "<code>ru.miverex.tslib.stdfilter.StridFilter</code>".
   *
   * @param aParams ISingleFilterParams - фактические данные
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException ошибка в данных
   */
  public StdStridFilter( ISingleFilterParams aParams ) {
    this( "ru.miverex.tslib.stdfilter.StridFilter", aParams ); //$NON-NLS-1$
  }

  /**
   * Конструктор "от потомков" с возможностью задать собственный идентификатор дополнительных данных.
   *
   * @param aFilterId String - идентификатор дополнительных данных
   * @param aParams ISingleFilterParams - фактические данные
   * @throws TsIllegalArgumentRtException аргумент не ИД-путь
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException ошибка в данных
   */
  protected StdStridFilter( String aFilterId, ISingleFilterParams aParams ) {
    super( aParams );
    // The identifier must be a valid ID path, otherwise construction fails with an exception.
    StridUtils.checkValidIdPath( aFilterId );
    TsIllegalArgumentRtException
        .checkFalse( aParams.typeId().equals( aFilterId ) );
  }

  /**
   * Создается из любого аналогичного.
   */
  public StdStridFilter( IStdStridFilter aSource ) {
    // A null source is rejected before its params are used.
    this( TsNullArgumentRtException.checkNull( aSource ).params() );
    // Overwrites this filter's options with the source's options, so that kind, mode, constants
    // and operator follow the source.
    params().params().replaceOpSet( aSource.params().params() );
  }

  /**
   * Создает фильтр заданного вида.
   */
  public StdStridFilter( EStridFilterKind aFilterKind ) {
    // Only the filter kind option is set here; the other options are not touched.
    this( prepareSfp( aFilterKind ) );
  }

  private static ISingleFilterParams prepareSfp(
      EStridFilterKind aKind ) {
    SingleFilterParams sfp =
        new SingleFilterParams( "ru.miverex.tslib.stdfilter.StridFilter" ); //$NON-NLS-1$
    FILTER_KIND.setValue( sfp.params(), aKind );
    return sfp;
  }

  // --------------------------------------------------------------------------
  // Implementation
  //

  private void ensureTextMatcher() {
    // Rebuilds the matcher from the current mode and pattern on every call, so changes made to the
    // params after construction are picked up. Kinds that do no text matching leave the matcher
    // null.
    switch( filterKind() ) {
      case IS_ID_PATH:
      case COMPS_COUNT:
        textMatcher = null;
        break;
      case COMP_STR:
      case WHOLE_STR:
        textMatcher =
            new TextMatcher( textMatchMode(), stringConst(), true );
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  private boolean checkCompStr( String aS ) {
    ensureTextMatcher();
    // Here intConst is a component index: -1 tests every component, while 0 and above pick a
    // single component.
    int index = intConst();
    IStringList comps = StridUtils.extractIdNames( aS );
    // индекс -1 означает проверку любой компоненты
    if( index == -1 ) {
      for( int i = 0; i < comps.size(); i++ ) {
        if( textMatcher.match( comps.get( i ) ) ) {
          return true;
        }
      }
      return false;
    }
    // An index past the last component rejects the string instead of failing. For example, with
    // three components index 3 gives false, while index 2 tests the last one.
    if( index >= comps.size() ) {
      return false;
    }
    return textMatcher.match( comps.get( index ) );
  }

  private boolean checkWholeStr( String aS ) {
    // Only REGEXP goes through the TextMatcher. The other modes compare the whole string with
    // stringConst using StridUtils ID-path helpers or plain equality, so no matcher is built for
    // them.
    switch( textMatchMode() ) {
      case CONTAINS:
        return StridUtils.containsIdPath( aS, stringConst() );
      case EXACT:
        return aS.equals( stringConst() );
      case STARTS:
        return StridUtils.startsWithIdPath( aS, stringConst() );
      case ENDS:
        return StridUtils.endsWithIdPath( aS, stringConst() );
      case REGEXP:
        ensureTextMatcher();
        return textMatcher.match( aS );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  // --------------------------------------------------------------------------
  // Implementation of the interface ISingleFilter
  //

  @Override
  public boolean accept( Object aElement ) {
    // A null element is rejected with an exception rather than yielding false.
    if( aElement == null ) {
      throw new TsNullArgumentRtException();
    }
    // Берем строковое представление элемента аргумента
    String s;
    // An atomic value is tested by its asString text; any other object by its toString result.
    if( aElement instanceof IAtomicValue ) {
      IAtomicValue av = (IAtomicValue)aElement;
      s = av.asString();
    }
    else {
      s = aElement.toString();
    }

    switch( filterKind() ) {
      case IS_ID_PATH: {
        return StridUtils.isValidIdPath( s );
      }
      case COMPS_COUNT: {
        // The component count is the left operand and intConst the right one. With a count of 3
        // and a constant of 2, a greater-than operator accepts the string.
        return countCompareOp().compareInt( StridUtils.idPathNamesCount( s ), intConst() );
      }
      case COMP_STR: {
        return checkCompStr( s );
      }
      case WHOLE_STR: {
        return checkWholeStr( s );
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  // --------------------------------------------------------------------------
  // Implementation of the interface IStdStridFilter
  //

  @Override
  final public EStridFilterKind filterKind() {
    // The getters read the option set on every call instead of caching. They are final, so
    // subclasses cannot change how the options are read.
    return FILTER_KIND.getValue( this.params().params() );
  }

  @Override
  final public ETextMatchMode textMatchMode() {
    return TEXT_MATCH_MODE.getValue( this.params().params() );
  }

  @Override
  final public String stringConst() {
    // The pattern option is stored as an atomic value and converted to a string here.
    return STRING_CONST.getValue( this.params().params() ).asString();
  }

  @Override
  final public EAvCompareOp countCompareOp() {
    return COUNT_COMPARE_OP.getValue( this.params().params() );
  }

  @Override
  final public int intConst() {
    // The integer option is the component index for COMP_STR and the count constant for
    // COMPS_COUNT.
    return INT_CONST.getValue( this.params().params() ).asInt();
  }

  // --------------------------------------------------------------------------
  // Overrides
  //

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( getClass().getSimpleName() );
    sb.append( ": x " ); //$NON-NLS-1$
    sb.append( filterKind().id() );
    // The result starts with the simple class name, ": x " and the kind id, followed by parts that
    // depend on the kind.
    switch( filterKind() ) {
      case IS_ID_PATH:
        break;
      case COMPS_COUNT:
        sb.append( " " ); //$NON-NLS-1$
        sb.append( countCompareOp().nmName() );
        sb.append( " " ); //$NON-NLS-1$
        sb.append( intConst() );
        break;
      // COMP_STR has no break: after the bracketed index it falls through into WHOLE_STR, so it
      // also appends the match mode id and the quoted pattern, e.g. "[1] <mode id> "…"".
      case COMP_STR:
        sb.append( "[" ); //$NON-NLS-1$
        sb.append( intConst() );
        sb.append( "]" );
      case WHOLE_STR:
        sb.append( " " ); //$NON-NLS-1$
        sb.append( textMatchMode().id() );
        sb.append( " " ); //$NON-NLS-1$
        sb.append( "\"" ); //$NON-NLS-1$
        sb.append( StringUtils.toQuotedLine( stringConst() ) );
        sb.append( "\"" ); //$NON-NLS-1$
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    return sb.toString();
  }

  // --------------------------------------------------------------------------
  // Вложенные классы
  //

  /**
   * Базовый класс фабрик фильтров строки ИД-пути {@link StdStridFilter} и его наследников.
   */
  protected static abstract class Factory
      extends AbstractSingleFilterFactory {

    private static final long serialVersionUID = 157157L;

    /**
     * Конструктор для потомков.
     *
     * @param aFilterId String - идентификатор фильтра
     * @param aName String - краткое название фильтра
     * @param aDescription String - описание фильтра
     */
    protected Factory( String aFilterId, String aName, String aDescription ) {
      // Declares the five options that the filter reads, so filters made by this factory and its
      // subclasses share one set of option definitions.
      super( aFilterId, aName, aDescription, FILTER_KIND, TEXT_MATCH_MODE, STRING_CONST, COUNT_COMPARE_OP,
          INT_CONST );
    }

  }

}
