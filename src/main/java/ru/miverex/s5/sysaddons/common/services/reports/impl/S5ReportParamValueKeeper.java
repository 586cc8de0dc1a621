/*
 * Converts IReportParamValue to and from its text form through a single shared KEEPER instance.
 * Writing outputs three fields in order: the quoted UGWI string, a separator, the quoted function
 * id, another separator, and then the argument option set. Reading consumes the same fields in the
 * same order and builds a new S5ReportParamValue. Any change to the field order or separators must
 * be made in both methods, or text written earlier will no longer parse.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

import ru.miverex.s5.common.ugwi.Ugwi;
import ru.miverex.s5.sysaddons.common.services.reports.EReportFunc;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link IEntityKeeper} implementation for {@link IReportParamValue} entities.
 */
public class S5ReportParamValueKeeper
    extends AbstractEntityKeeper<IReportParamValue> {


  /**
   * Keeper instance.
   */
  public static IEntityKeeper<IReportParamValue> KEEPER = new S5ReportParamValueKeeper();



  /**
   * Constructor.
   */
  private S5ReportParamValueKeeper() {
    super( true, null );
  }

  // ------------------------------------------------------------------------------------
  // AbstractEntityKeeper
  //
  @Override
  protected void doWrite( IDvWriter aDw, IReportParamValue aEntity ) {
    // The ugwi and function id are written as quoted strings, so any separator characters inside
    // them are safe.
    IStridWriter sw = aDw.stridWriter();
    sw.writeQuotedString(aEntity.ugwi().asString());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.func().id());
    sw.writeSeparatorChar();
    // The option set is written with an empty name; doRead passes the same empty name when it
    // reads the set back.
    StridRwUtils.writeOptionSet( aDw, StringUtils.EMPTY_STRING, aEntity.args(), false );

  }

  @Override
  protected IReportParamValue doRead(IDvReader aDr) {
    IStridReader sr = aDr.stridReader();
    String ugwi = sr.readQuotedString();
    // Each separator must be present where doWrite placed it; ensureSeparatorChar checks that the
    // expected separator comes next before reading the next field.
    sr.ensureSeparatorChar();
    String func = sr.readQuotedString();
    sr.ensureSeparatorChar();
    IOptionSet args = StridRwUtils.readOptionSet( aDr, StringUtils.EMPTY_STRING );
    // Rebuilds the entity from the parsed strings; the constructor copies args and rejects null
    // parts.
    return new S5ReportParamValue(new Ugwi(ugwi), EReportFunc.findById(func), args);
  }
}
