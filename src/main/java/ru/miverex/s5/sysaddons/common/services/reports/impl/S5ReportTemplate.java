package ru.miverex.s5.sysaddons.common.services.reports.impl;

import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.s5.sysaddons.common.services.reports.IReportTemplate;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * {@link IReportTemplate} implementation
 */
public class S5ReportTemplate
    extends NameableBase
    implements IReportTemplate {

  private static final long serialVersionUID = 157157L;

  private final IOptionSetEdit           params;
  private final IStringMapEdit<IReportParamValue> values;
  private final String providerClassName;

  /**
   * Constructor
   *
   * @param aId String - the template ID
   * @param aDescription String - the template description
   * @param aName String - the template name
   * @param aParams {@link IOptionSet} - the params
   * @param aValues {@link IStringMap} - the default values
   * @param aProviderClassName String - the provider class name
   */
  public S5ReportTemplate( String aId, String aDescription, String aName, IOptionSet aParams,
      IStringMap<IReportParamValue> aValues, String aProviderClassName ) {
    super( aId, aDescription, aName, false );
    // Null checks can only run after super(), which must come first; the ID, description and name
    // are left to NameableBase.
    TsNullArgumentRtException.checkNulls( aParams, aValues, aProviderClassName );
    // Params and default values go into new containers owned by the template, so later edits to
    // the passed set or map do not change the template.
    this.params = new OptionSet();
    params.addOpSet( aParams );
    this.values = new StringMap<>();
    values.putAll( aValues );
    this.providerClassName = aProviderClassName;
  }

  // ------------------------------------------------------------------------------------
  // IReportTemplate
  //
  @Override
  public IOptionSet params() {
    // Returns the template's own editable set under its read-only interface.
    return params;
  }

  @Override
  public IStringMap<IReportParamValue> values() {
    return values;
  }

  @Override
  public String providerClassName() {
    return providerClassName;
  }

}
