/*
 * Declares option descriptors for report layout and data shaping: page orientation, column count,
 * summary presence, aggregation step, repetition of values by empty, title, and the ids, names and
 * formats of main and summary columns. Each AtomicOptionInfo pairs an id and texts with an atomic
 * type and a default value. Each FimbedOptionInfo holds a string list stored through
 * StringListKeeper.KEEPER, with an empty StringArrayList as its default. Each column group is kept
 * as three separate ordered lists.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.keepers.StringListKeeper;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

public interface IReportParamsDefinitions {

  /**
   * The option id is PageOrientation while the constant is named IS_LANDSCAPE, so code that looks
   * this option up by id must use the former.
   */
  IAtomicOptionInfo IS_LANDSCAPE = new AtomicOptionInfo( //
      "PageOrientation", //
      "Page Orientation", //
      "Page Orientation", //
      EAtomicType.BOOLEAN, //
      DvUtils.DV_FALSE, //
      false );

  /**
   * COLUMNS_COUNT and AGR_STEP are the only integer options here; their defaults are 2 and 0.
   */
  IAtomicOptionInfo COLUMNS_COUNT = new AtomicOptionInfo( //
      "ColumnsCount", //
      "Columns Count", //
      "Columns Count", //
      EAtomicType.INTEGER, //
      DvUtils.avInt( 2 ), false );

  IAtomicOptionInfo HAS_SUMMARY = new AtomicOptionInfo( //
      "HasSummary", //
      "Has Summary", //
      "Has Summary", //
      EAtomicType.BOOLEAN, //
      DvUtils.DV_TRUE, //
      false );

  IAtomicOptionInfo AGR_STEP = new AtomicOptionInfo( //
      "AgrStep", //
      "Agrigation Step", //
      "Agr Step", //
      EAtomicType.INTEGER, //
      DvUtils.avInt( 0 ), false );

  /**
   * Built with avBool(true) instead of the DV_TRUE constant used by HAS_SUMMARY; both defaults are
   * boolean true.
   */
  IAtomicOptionInfo REPEAT_BY_EMPTY = new AtomicOptionInfo( //
      "RepeatByEmpty", //
      "Repeat value by empty ", //
      "Repeat value by empty", //
      EAtomicType.BOOLEAN, //
      DvUtils.avBool( true ), false );

  IAtomicOptionInfo REPORT_TITLE = new AtomicOptionInfo( //
      "RepTitle", //
      "Report title", //
      "Rep title", //
      EAtomicType.STRING, //
      DvUtils.avStr( "Report title???" ), false );

  /**
   * From here on the descriptors are fimbed options whose values are IStringList. Each default is
   * an empty StringArrayList created once when the interface is initialized. The trailing flag is
   * true here, while every atomic option above passes false.
   */
  IFimbedOptionInfo<IStringList> MAIN_COL_IDS = new FimbedOptionInfo<>( //
      "MainColumnsIds", //
      "Odered main columns ids", //
      "Main columns ids", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

  IFimbedOptionInfo<IStringList> MAIN_COL_NAMES = new FimbedOptionInfo<>( //
      "MainColumnsNames", //
      "Odered main columns names", //
      "Main columns names", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

  IFimbedOptionInfo<IStringList> MAIN_COL_FORMATS = new FimbedOptionInfo<>( //
      "MainColumnsFormats", //
      "Odered main columns formats", //
      "Main columns formats", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

  /**
   * The summary column lists mirror the main column lists in id pattern, value type, keeper and
   * default.
   */
  IFimbedOptionInfo<IStringList> SUMM_COL_IDS = new FimbedOptionInfo<>( //
      "SummColumnsIds", //
      "Odered summary columns ids", //
      "Summ columns ids", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

  IFimbedOptionInfo<IStringList> SUMM_COL_NAMES = new FimbedOptionInfo<>( //
      "SummColumnsNames", //
      "Odered summary columns names", //
      "Summ columns names", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

  IFimbedOptionInfo<IStringList> SUMM_COL_FORMATS = new FimbedOptionInfo<>( //
      "SummColumnsFormats", //
      "Odered summary columns formats", //
      "Summ columns formats", //
      IStringList.class, //
      StringListKeeper.KEEPER, //
      new StringArrayList(), true );

}
