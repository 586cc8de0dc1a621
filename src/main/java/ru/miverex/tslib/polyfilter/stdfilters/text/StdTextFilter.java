/*
 * Implements the standard text filter: a TextMatcher built once from the match mode and pattern
 * tests the string form of each element. Instances come from FACTORY, which passes the given
 * params through, or from the mode-and-pattern constructor, which writes both options into fresh
 * params typed FILTER_ID. textMatchMode and stringConst read the params on every call, so toString
 * shows the stored values, while accept uses the matcher fixed at construction.
 */
package ru.miverex.tslib.polyfilter.stdfilters.text;

import static ru.miverex.tslib.datavalue.impl.DvUtils.*;
import static ru.miverex.tslib.polyfilter.stdfilters.text.ITsResources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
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

/**
 * {@link IStdTextFilter} implementation.
 */
public class StdTextFilter
    extends AbstractSingleFilter
    implements IStdTextFilter {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Фабрика

  /**
   * Фабрика фильтра {@link StdTextFilter}.
   */
  private static abstract class Factory
      extends AbstractSingleFilterFactory {

    private static final long serialVersionUID = 157157L;

    /**
     * Hands both option infos, TEXT_MATCH_MODE and STRING_CONST, to the base factory together with
     * the id, name and description.
     */
    protected Factory( String aFilterId, String aName, String aDescription ) {
      super( aFilterId, aName, aDescription, TEXT_MATCH_MODE, STRING_CONST );
    }

  }

  /**
   * Фабрика фильтра {@link StdTextFilter}.
   */
  public static final ISingleFilterFactory FACTORY = new Factory( FILTER_ID, STR_N_TEXT_FILTER, STR_D_TEXT_FILTER ) {

    private static final long serialVersionUID = 157157L;

    @Override
    protected ISingleFilter doCreateFilter( ISingleFilterParams aFilterInfo ) {
      // Wraps the given params through the one-argument constructor, which applies the id and type
      // checks.
      return new StdTextFilter( aFilterInfo );
    }
  };

  /**
   * Экземпляр класс сравнения строк.
   */
  private final TextMatcher textMatcher;

  /**
   * Конструктор.
   *
   * @param aParams ISingleFilterParams - параметры фильтра
   */
  public StdTextFilter( ISingleFilterParams aParams ) {
    // Delegates with FILTER_ID as the expected type id.
    this( FILTER_ID, aParams );
  }

  /**
   * Конструктор.
   *
   * @param aFilterId String - текстовый идентификатор фильтра
   * @param aParams {@link ISingleFilterParams} - параметры {@link ISingleFilter}
   */
  protected StdTextFilter( String aFilterId, ISingleFilterParams aParams ) {
    super( aParams );
    // The base class receives the params first; the id must then pass the id-path check.
    StridUtils.checkValidIdPath( aFilterId );
    // The params' type id is checked against aFilterId before the matcher is built.
    TsIllegalArgumentRtException.checkFalse( aParams.typeId().equals( aFilterId ) );
    // The matcher values are read back from params. STRING_CONST defaults to IAtomicValue.NULL
    // when it is not set.
    textMatcher = new TextMatcher( textMatchMode(), stringConst() );
  }

  /**
   * Конструктор.
   *
   * @param aMode {@link ETextMatchMode} - правило проверки текста
   * @param aConstString String - строка -- образец
   * @throws TsNullArgumentRtException аргумент = null
   */
  public StdTextFilter( ETextMatchMode aMode, String aConstString ) {
    // Fresh params typed FILTER_ID are created, and both options are written into them so that
    // params() and toString report the constructor arguments.
    super( new SingleFilterParams( FILTER_ID ) );
    TEXT_MATCH_MODE.setValue( params().params(), aMode );
    STRING_CONST.setValue( params().params(), avStr( aConstString ) );
    // The matcher is built directly from the arguments rather than read back from params.
    textMatcher = new TextMatcher( aMode, aConstString );
  }

  // ------------------------------------------------------------------------------------
  // ISingleFilter
  //
  @Override
  public boolean accept( Object aElement ) {
    // Null is rejected with an exception instead of being matched.
    if( aElement == null ) {
      throw new TsNullArgumentRtException();
    }
    // Atomic values are matched by asString() rather than by toString().
    if( aElement instanceof IAtomicValue ) {
      IAtomicValue av = (IAtomicValue)aElement;
      return textMatcher.match( av.asString() );
    }
    // Any other object is matched by its toString() result.
    return textMatcher.match( aElement.toString() );
  }

  // ------------------------------------------------------------------------------------
  // IStdTextFilter
  //
  @Override
  final public ETextMatchMode textMatchMode() {
    return TEXT_MATCH_MODE.getValue( params().params() );
  }

  @Override
  final public String stringConst() {
    return STRING_CONST.getValue( params().params() ).asString();
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public String toString() {
    // Uses getClass() so a subclass reports its own name. For pattern 'ab' the result reads
    // "StdTextFilter: x <mode name> 'ab';", with the mode name taken from nmName().
    StringBuilder sb = new StringBuilder( getClass().getSimpleName() );
    sb.append( ": x " ); //$NON-NLS-1$
    sb.append( textMatchMode().nmName() );
    sb.append( ' ' );
    sb.append( '\'' );
    sb.append( stringConst() );
    sb.append( '\'' );
    sb.append( ';' );
    return sb.toString();
  }

}
