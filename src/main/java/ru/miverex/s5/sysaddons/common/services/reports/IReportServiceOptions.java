/*
 * Option set for the report service with a single option, ANSWER_SIZE. It caps how many
 * IAtomicValue items an answer may produce; a value of zero or less means no limit, and the
 * default is 1,000,000. The all() method returns make(), so each call yields a fresh list.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.s5.common.options.IOptions;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

public interface IReportServiceOptions
    extends IOptions {

  /**
   * Максимальное количество формируемых значений IAtomicValue в ответе на запрос. <= 0: без ограничения. Параметр
   * является защитой от запросов с ошибочным интервалом приводящим к длительной обработке или 'зависанию'
   */
  IAtomicOptionInfo ANSWER_SIZE = new AtomicOptionInfo( //
      "s5.sysaddons.reports.answer.size", //
      "Максимальное количество формируемых значений IAtomicValue в ответе на запрос. <= 0: без ограничения. Параметр является защитой от запросов с ошибочным интервалом приводящим к длительной обработке или 'зависанию'", //
      "Количество", //
      EAtomicType.INTEGER, //
      DvUtils.avInt( 1_000_000 ), true );

  /**
   * Creates a new editable list on each call; any added option descriptor must be added here for
   * all() to report it.
   */
  public static IStridablesList<IOptionInfo<?>> make() {
    IStridablesListEdit<IOptionInfo<?>> retValue = new StridablesList<>();
    retValue.add( ANSWER_SIZE );
    return retValue;
  }

  @Override
  public default IStridablesList<IOptionInfo<?>> all() {
    return make();
  }

}
