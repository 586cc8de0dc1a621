/*
 * Console demo that runs StdStridFilter instances against a fixed set of sample strings and prints
 * which ones each filter accepts. The first test builds single filters by constructor, choosing
 * the kind there and setting the other options through the IStdStridFilter option infos on each
 * filter's params. The second test stores the kind in SingleFilterParams, joins two of them with
 * AND and lets FilterFactoriesRegistry build the poly filter. Both print one line per sample: '+++
 * ' when accepted, blanks when rejected, 'ERR ' when accept throws.
 */
package ru.miverex.tslib.polyfilter.stdfilters.strid;

import static ru.miverex.tslib.datavalue.impl.DvUtils.*;
import static ru.miverex.tslib.polyfilter.helpers.ETextMatchMode.*;
import static ru.miverex.tslib.utils.misc.TsTestUtils.*;

import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.polyfilter.EFilterOperation;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.polyfilter.impl.PolyFilterParams;
import ru.miverex.tslib.polyfilter.impl.SingleFilterParams;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;

class TestApp {

  /**
   * Samples shared by both tests. They cover the empty string, a single component, dotted paths of
   * several lengths such as 'abc.def.gd.def.gh' with five components and a repeated 'def', names
   * with digits and underscores, and a hyphenated string.
   */
  static final String[] sampleIdPathes = new String[] {
      "", "idname",
      "sample.id_path", "ru.miverex.some.CamelCase.with123digits", "abc.def.gd.def.gh",
      "a_b_c.de.hack_I12", "-non-id-path-" };

  private static void testManuallyCreatedSingleFilters() {
    pl( "====================================================================" );
    pl( "Создание единичных фильтров напрямую, без фабрик и их проверка." );

    // Filters are collected first so that one print loop runs over all of them.
    IListEdit<ISingleFilter> manualFilters = new ElemArrayList<>();

    StdStridFilter sf;

    sf = new StdStridFilter( EStridFilterKind.IS_ID_PATH );
    manualFilters.add( sf );

    // Each COMPS_COUNT filter takes its comparison from COUNT_COMPARE_OP and its operand from
    // INT_CONST.
    sf = new StdStridFilter( EStridFilterKind.COMPS_COUNT );
    IStdStridFilter.COUNT_COMPARE_OP.setValue( sf.params().params(), EAvCompareOp.GE );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( 3 ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMPS_COUNT );
    IStdStridFilter.COUNT_COMPARE_OP.setValue( sf.params().params(), EAvCompareOp.EQ );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( 1 ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMPS_COUNT );
    IStdStridFilter.COUNT_COMPARE_OP.setValue( sf.params().params(), EAvCompareOp.EQ );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( 1 ) );
    manualFilters.add( sf );

    // COMP_STR filters combine INT_CONST, TEXT_MATCH_MODE and STRING_CONST. This one uses 0 with
    // CONTAINS 'b', while the next four use -1 with CONTAINS, EXACT, STARTS and ENDS in turn.
    sf = new StdStridFilter( EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( 0 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), CONTAINS );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "b" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), CONTAINS );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "_" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), EXACT );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "def" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), STARTS );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "de" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), ENDS );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "e" ) );
    manualFilters.add( sf );

    // EStridFilterKind.WHOLE_STR
    sf = new StdStridFilter( EStridFilterKind.WHOLE_STR );
    // INT_CONST is set here for WHOLE_STR as well; the next two WHOLE_STR filters leave it at its
    // default.
    IStdStridFilter.INT_CONST.setValue( sf.params().params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), ETextMatchMode.REGEXP );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "12" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.WHOLE_STR );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), ETextMatchMode.REGEXP );
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "1" ) );
    manualFilters.add( sf );

    sf = new StdStridFilter( EStridFilterKind.WHOLE_STR );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sf.params().params(), CONTAINS );
    // Of the samples, only 'abc.def.gd.def.gh' contains 'def.gh' as plain text.
    IStdStridFilter.STRING_CONST.setValue( sf.params().params(), avStr( "def.gh" ) );
    manualFilters.add( sf );

    for( ISingleFilter f : manualFilters ) {
      pl( "  Проверка фильтром %s", f.toString() );
      for( String s : sampleIdPathes ) {
        p( "    " );
        // The try wraps a single sample, so a filter that throws marks only that row as ERR and
        // the loop goes on with the remaining samples.
        try {
          if( f.accept( s ) ) {
            p( "+++ " );
          }
          else {
            // Four blanks keep rejected rows aligned with the '+++ ' and 'ERR ' markers.
            p( "    " );
          }
        }
        catch( Exception ex ) {
          p( "ERR " );
        }
        // The sample is passed through StringUtils.toQuotedLine and printed inside single quotes,
        // so the empty sample still shows as a visible row.
        pl( "'%s'", StringUtils.toQuotedLine( s ) );
      }
    }
  }

  private static void testFactoryCreatedSingleFilters() {
    pl( "====================================================================" );
    pl( "Создание поли-фильтров напрямую, без фабрик и их проверка." );

    IListEdit<IPolyFilter> polyFilters = new ElemArrayList<>();

    FilterFactoriesRegistry ffReg = new FilterFactoriesRegistry();

    // Unlike the manual filters, the kind is stored in the params under FILTER_KIND next to the
    // other options; the string given to SingleFilterParams is the filter type id.
    SingleFilterParams sfp1 = new SingleFilterParams( "ru.miverex.tslib.stdfilter.StridFilter" );
    IStdStridFilter.FILTER_KIND.setValue( sfp1.params(), EStridFilterKind.COMPS_COUNT );
    IStdStridFilter.COUNT_COMPARE_OP.setValue( sfp1.params(), EAvCompareOp.GT );
    IStdStridFilter.INT_CONST.setValue( sfp1.params(), avInt( 2 ) );

    SingleFilterParams sfp2 = new SingleFilterParams( "ru.miverex.tslib.stdfilter.StridFilter" );
    IStdStridFilter.FILTER_KIND.setValue( sfp2.params(), EStridFilterKind.COMP_STR );
    // The second sub-filter is COMP_STR with INT_CONST 2 and CONTAINS '1'.
    IStdStridFilter.INT_CONST.setValue( sfp2.params(), avInt( 2 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( sfp2.params(), CONTAINS );
    IStdStridFilter.STRING_CONST.setValue( sfp2.params(), avStr( "1" ) );

    // The two single-filter params are joined with EFilterOperation.AND into one poly-filter
    // description.
    IPolyFilterParams pfp =
        PolyFilterParams.createPoly( sfp1, EFilterOperation.AND, sfp2 );

    // The registry builds the poly filter from pfp alone; no filter object is constructed by hand
    // here.
    IPolyFilter pf = ffReg.createPolyFilter( pfp );
    polyFilters.add( pf );

    for( IPolyFilter f : polyFilters ) {
      pl( "  Проверка фильтром " + f.toString() );
      // This is the same per-sample print loop as the manual test, applied to the poly filter.
      for( String s : sampleIdPathes ) {
        p( "    " );
        try {
          if( f.accept( s ) ) {
            p( "+++ " );
          }
          else {
            p( "    " );
          }
        }
        catch( Exception ex ) {
          p( "ERR " );
        }
        pl( "'%s'", StringUtils.toQuotedLine( s ) );
      }
    }
  }

  /**
   * Runs the manual test before the factory test, then prints a blank line and a closing message.
   */
  public static void main( String[] args ) {
    pl( "Пример и тест работы с (поли-)фильтром " + IStdStridFilter.class.getSimpleName() );

    testManuallyCreatedSingleFilters();
    testFactoryCreatedSingleFilters();

    nl();
    pl( "Завершено." );
  }

}
