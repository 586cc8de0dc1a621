/*
 * Converts report templates to and from a text stream of separator-delimited fields, rebuilding
 * them on read as S5ReportTemplate. doWrite emits the id, quoted description, quoted name, option
 * set, default parameter values map and quoted provider class name, and doRead consumes them in
 * exactly that order, so both methods must change together. Callers use the single KEEPER
 * instance, since the constructor is private.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.s5.sysaddons.common.services.reports.IReportTemplate;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Strid keeper for {@link IReportTemplate}
 */
public class S5ReportTemplateKeeper
    extends AbstractEntityKeeper<IReportTemplate> {

  /**
   * The instance
   */
  public static IEntityKeeper<IReportTemplate> KEEPER = new S5ReportTemplateKeeper();

  /**
   * Constructor
   */
  private S5ReportTemplateKeeper() {
    super( true, null );
  }

  // ------------------------------------------------------------------------------------
  // Overriden implementation
  //
  @Override
  protected void doWrite( IDvWriter aDw, IReportTemplate aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // Written unquoted because doRead parses it back with readIdName, so the id must be a valid ID
    // name.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    StridRwUtils.writeOptionSet( aDw, StringUtils.EMPTY_STRING, aEntity.params(), false );
    sw.writeSeparatorChar();
    // Each default parameter value is written through S5ReportParamValueKeeper.KEEPER, the same
    // keeper doRead uses to parse it back.
    StridRwUtils.writeStringMap( aDw, StringUtils.EMPTY_STRING, aEntity.values(), S5ReportParamValueKeeper.KEEPER, false );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.providerClassName() );
  }

  @Override
  protected IReportTemplate doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    IOptionSet params = StridRwUtils.readOptionSet( aDr, StringUtils.EMPTY_STRING );
    sr.ensureSeparatorChar();
    IStringMap<IReportParamValue> values = StridRwUtils.readStringMap( aDr, StringUtils.EMPTY_STRING, S5ReportParamValueKeeper.KEEPER );
    sr.ensureSeparatorChar();
    String providerClassName = sr.readQuotedString();
    // The constructor copies the read option set and values map into the template's own
    // collections, and rejects null params, values or provider class name.
    return new S5ReportTemplate( id, descr, name, params, values, providerClassName );
  }

}
