/*
 * Named report template that carries an option set of parameters, parameter values keyed by
 * string, and the provider class name.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Шаблон отчета.
 * 
 */
public interface IReportTemplate
    extends INameable {

  IOptionSet params();

  IStringMap<IReportParamValue> values();

  String providerClassName();
}
