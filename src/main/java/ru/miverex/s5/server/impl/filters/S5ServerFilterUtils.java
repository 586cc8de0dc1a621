package ru.miverex.s5.server.impl.filters;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.FilterUtils;
import ru.miverex.tslib.polyfilter.impl.PolyFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.ICharInputStream;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;

/**
 * Вспомогательные методы работы с фильтрами.
 *
 */
public final class S5ServerFilterUtils {

  // ----------------------------------------------------------------------------------
  // Константы
  //

  private static final char CHAR_DOT = '.';

  /**
   * Every leaf and every compound node is wrapped in parentheses. The SQL grouping then follows
   * the filter tree, not operator precedence.
   */
  private static final char CHAR_LEFT_BRACE = '(';

  private static final char CHAR_RIGHT_BRACE = ')';

  private static final String APOSTROPHE   = "'"; //$NON-NLS-1$
  /**
   * A backslash followed by an apostrophe, used for an apostrophe inside a quoted SQL string
   * literal.
   */
  private static final String SHIELDED_APOSTROPHE = "\\'"; //$NON-NLS-1$

  // ----------------------------------------------------------------------------------
  // Реализация
  //

  private S5ServerFilterUtils() {
    // nop
  }

  /**
   * Writes the SQL operator, a space, then the constant as an SQL literal. MATCH becomes LIKE, so
   * the string constant is read with LIKE pattern rules.
   */
  private final static void writeSqlAvOpAsSqlOp( IDvWriter aDw, EAvCompareOp aOp, IAtomicValue aValue ) {
    IStridWriter sw = aDw.stridWriter();
    String opStr;
    switch( aOp ) {
      case EQ: {
        opStr = "="; //$NON-NLS-1$
        break;
      }
      case NE: {
        opStr = "<>"; //$NON-NLS-1$
        break;
      }
      case GT: {
        opStr = ">"; //$NON-NLS-1$
        break;
      }
      case GE: {
        opStr = ">="; //$NON-NLS-1$
        break;
      }
      case LT: {
        opStr = "<"; //$NON-NLS-1$
        break;
      }
      case LE: {
        opStr = "<="; //$NON-NLS-1$
        break;
      }
      case MATCH: {
        opStr = "LIKE"; //$NON-NLS-1$
        break;
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    // The trailing space separates the operator from the literal that follows.
    sw.writeAsIs( opStr + " " ); //$NON-NLS-1$
    // NONE and MIME values cannot become a literal and are rejected. TIMESTAMP throws
    // TsUnderDevelopmentRtException.
    switch( aValue.atomicType() ) {
      case NONE:
        throw new TsIllegalArgumentRtException();
      case BOOLEAN: {
        sw.writeBoolean( aValue.asBool() );
        break;
      }
      case INTEGER: {
        sw.writeLong( aValue.asLong() );
        break;
      }
      case FLOATING: {
        sw.writeDouble( aValue.asDouble() );
        break;
      }
      case STRING: {
        // Example: the string it's is written as 'it\'s', and a\b is written as 'a\\b'.
        sw.writeAsIs( APOSTROPHE );
        // backslashes are escaped first so that they cannot cancel the apostrophe shielding
        sw.writeAsIs( aValue.asString().replace( "\\", "\\\\" ).replace( APOSTROPHE, SHIELDED_APOSTROPHE ) ); //$NON-NLS-1$ //$NON-NLS-2$
        sw.writeAsIs( APOSTROPHE );
        break;
      }
      case TIMESTAMP:
        throw new TsUnderDevelopmentRtException();
      case MIME:
        throw new TsIllegalArgumentRtException();
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  private static final void insAttrVsConstSingleFilter( IDvWriter aDw, ISingleFilterParams aFi,
      String aSQLResultName ) {
    IStridWriter sw = aDw.stridWriter();
    String attrName = aFi.params().getStr( EFilterAttrVsConstOp.ATTR_NAME.id() );
    StridUtils.checkValidIdName( attrName );
    // Example: result name t and attribute Val give the field t.Val.
    String tableFieldName = aSQLResultName + CHAR_DOT + attrName;
    EAvCompareOp op = EAvCompareOp.findById( aFi.params().getStr( EFilterAttrVsConstOp.OP_ID.id() ) );
    IAtomicValue constant = aFi.params().getValue( EFilterAttrVsConstOp.CONST_VALUE );
    // Shape of the output. With result name t, attribute Name, EQ and the string x, it is (t.Name
    // = 'x' ).
    sw.writeChar( CHAR_LEFT_BRACE );
    sw.writeAsIs( tableFieldName );
    sw.writeSpace();
    writeSqlAvOpAsSqlOp( aDw, op, constant );
    sw.writeSpace();
    sw.writeChar( CHAR_RIGHT_BRACE );
  }

  /**
   * An inverted leaf is written as "( NOT (...))". A compound node goes to insCompFilter, which
   * writes its own NOT wrapper.
   */
  private static void insCompFilterPart( IDvWriter aDw, IPolyFilterParams aFi, String aSQLResultName ) {
    IStridWriter sw = aDw.stridWriter();
    if( aFi.isSingle() ) {
      if( aFi.isResultInverted() ) {
        sw.writeChar( CHAR_LEFT_BRACE );
        sw.writeAsIs( " NOT " ); //$NON-NLS-1$
      }
      insAttrVsConstSingleFilter( aDw, aFi.singleParams(), aSQLResultName );
      if( aFi.isResultInverted() ) {
        sw.writeChar( CHAR_RIGHT_BRACE );
      }
    }
    else {
      insCompFilter( aDw, aFi, aSQLResultName );
    }
  }

  /**
   * Recursively writes the filter tree. Every compound node is written as "(left op right)",
   * wrapped in "( NOT ...)" when its result is inverted.
   */
  private static void insCompFilter( IDvWriter aDw, IPolyFilterParams aFi, String aSQLResultName ) {
    if( aFi.isSingle() ) {
      insCompFilterPart( aDw, aFi, aSQLResultName );
    }
    else {
      IStridWriter sw = aDw.stridWriter();
      IPolyFilterParams lf = aFi.leftParams();
      IPolyFilterParams rf = aFi.rightParams();
      if( aFi.isResultInverted() ) {
        sw.writeChar( CHAR_LEFT_BRACE );
        sw.writeAsIs( " NOT " ); //$NON-NLS-1$
      }
      sw.writeChar( CHAR_LEFT_BRACE );
      insCompFilterPart( aDw, lf, aSQLResultName );
      sw.writeSpace();
      // The combining operator's id goes into the SQL verbatim, so that id text is what the
      // database parses.
      sw.writeAsIs( aFi.op().id() );
      sw.writeSpace();
      insCompFilterPart( aDw, rf, aSQLResultName );
      sw.writeChar( CHAR_RIGHT_BRACE );
      if( aFi.isResultInverted() ) {
        sw.writeChar( CHAR_RIGHT_BRACE );
      }
    }
  }

  /**
   * Конвертирует в строковое описание SQL критерия составной sequence-фильтр.
   * <p>
   * Все имена атрибутов находящиеся в листьях дерева фильтра рассматриваются как вхождения полей таблицы, в которой с
   * помошью данного фильтра осуществляется поиск сиквенсов. Само имя таблицы тоже передается в фильтр и имеет тип
   * {@link String}.
   *
   * @param aCriteria - исодное дерево фильтра.
   * @param aSQLResultName - имя таблицы в SQL конструкциях.
   * @return {@link String} - зтрока с SQL-критерием.
   * @throws TsNotAllEnumsUsedRtException неизвестная операция сравнения или тип значения.
   */
  public static String compoundFilter2SQLCriteriaString( IPolyFilterParams aCriteria, String aSQLResultName ) {
    // The writer chain appends into sb, so the returned text is exactly what insCompFilter wrote.
    StringBuilder sb = new StringBuilder();
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IStridWriter sw = new StridWriter( chOut );
    IDvWriter dw = new DvWriter( sw );
    insCompFilter( dw, aCriteria, aSQLResultName );
    return sb.toString();
  }

  /**
   * Convert compound filter into String
   *
   * @param aPolyFilterParams IPolyFilterParams - compound filter
   * @return String - String representation of aPolyFilterParams
   */
  public static String convertCompoundFilterInfo2String( IPolyFilterParams aPolyFilterParams ) {
    StringBuilder sb = new StringBuilder();
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IStridWriter sw = new StridWriter( chOut );
    IDvWriter dw = new DvWriter( sw );
    FilterUtils.writePolyFilterParams( dw, aPolyFilterParams, false );
    return sb.toString();
  }

  /**
   * Convert string into compound filter
   *
   * @param aCompoundFilterInfoString String - String representation of compound fiilter
   * @return IPolyFilterParams - parsed compound filter
   */
  public static IPolyFilterParams convertString2CompoundFilterInfo( String aCompoundFilterInfoString ) {
    // Parses the text form written by FilterUtils, such as the output of
    // convertCompoundFilterInfo2String.
    ICharInputStream chInput = new CharInputStreamString( aCompoundFilterInfoString );
    IStridReader sr = new StridReader( chInput );
    IDvReader dr = new DvReader( sr );
    return FilterUtils.readPolyFilterParams( dr );
  }

  /**
   * Создает фильтр, сравнивающий переданный атрибут переданной операцией с заданной константой
   *
   * @param aAttrName String - имя используемого в фильтре атрибута
   * @param aOp {@link EAvCompareOp} - операция сравнения
   * @param aConst {@link IAtomicValue} - константа, с которой сравнивается значение атрибута
   * @return {@link IPolyFilterParams} - созданный фильтр
   * @throws TsNullArgumentRtException любои из аргументов = null
   */
  public static IPolyFilterParams createOneAttrFilter( String aAttrName, EAvCompareOp aOp, IAtomicValue aConst ) {
    ISingleFilterParams fi = EFilterAttrVsConstOp.createFilterInfo( aAttrName, aOp, aConst );
    // Wraps the single leaf in a poly filter so it can be passed to
    // compoundFilter2SQLCriteriaString and the conversion methods.
    return PolyFilterParams.createSingle( fi );
  }

} // class S5ServerFilterUtils
