package ru.miverex.tslib.polyfilter.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;

/**
 * Editable {@link ISingleFilterParams} implementation.
 */
public class SingleFilterParams
    implements ISingleFilterParams, Serializable {

  private static final long serialVersionUID = 157157L;

  private final String         typeId;
  private final IOptionSetEdit params;

  /**
   * Creates the params with no options.
   *
   * @param aTypeId String - the filter type identifier
   * @throws TsNullArgumentRtException argument = null
   */
  public SingleFilterParams( String aTypeId ) {
    typeId = TsNullArgumentRtException.checkNull( aTypeId );
    params = new OptionSet();
  }

  /**
   * Creates the params with a copy of the options.
   *
   * @param aTypeId String - the filter type identifier
   * @param aParams {@link IOptionSet} - the options
   * @throws TsNullArgumentRtException any argument = null
   */
  public SingleFilterParams( String aTypeId, IOptionSet aParams ) {
    typeId = TsNullArgumentRtException.checkNull( aTypeId );
    params = OptionSet.createCopy( aParams );
  }

  /**
   * Creates a copy.
   *
   * @param aSource {@link ISingleFilterParams} - the source
   * @throws TsNullArgumentRtException argument = null
   */
  public SingleFilterParams( ISingleFilterParams aSource ) {
    this( TsNullArgumentRtException.checkNull( aSource ).typeId(), aSource.params() );
  }

  @Override
  public String typeId() {
    return typeId;
  }

  @Override
  public IOptionSetEdit params() {
    return params;
  }

  @Override
  public String toString() {
    return typeId + params;
  }

}
