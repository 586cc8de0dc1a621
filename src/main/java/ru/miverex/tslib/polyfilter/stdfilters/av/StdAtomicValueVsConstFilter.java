/*
 * Filters atomic values by comparing each one against a configured constant with a configured
 * comparison operator. The shared Factory declares the two options, operator and constant, to its
 * base class. The public FACTORY builds filters from parameter sets. Each accessor reads its
 * option from the filter's parameters on every call, so accept and toString use whatever values
 * those parameters hold at that moment. Subclasses reuse the protected constructor with their own
 * type ID.
 */
package ru.miverex.tslib.polyfilter.stdfilters.av;

import static ru.miverex.tslib.polyfilter.stdfilters.av.ITsResources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.DvMathUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilter;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilterFactory;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Implementation of {@link IStdAtomicValueVsConstFilter}.
 */
public class StdAtomicValueVsConstFilter
    extends AbstractSingleFilter
    implements IStdAtomicValueVsConstFilter {

  private static final long serialVersionUID = 157157L;

  /**
   * Protected class meant to be extended for inherited filters.
   */
  protected static abstract class Factory
      extends AbstractSingleFilterFactory {

    private static final long serialVersionUID = 157157L;

    protected Factory( String aFilterId, String aName, String aDescription ) {
      // Every factory built on this class declares these same two options.
      super( aFilterId, aName, aDescription, COMPARE_OP, AV_CONST );
    }
  }

  /**
   * Factory to create instances of {@link IStdAtomicValueVsConstFilter}.
   */
  public static final ISingleFilterFactory FACTORY = new Factory( FILTER_ID, STR_N_AV_VS_CONST_FILTER, STR_D_AV_VS_CONST_FILTER ) {

    private static final long serialVersionUID = 157157L;

    @Override
    protected ISingleFilter doCreateFilter( ISingleFilterParams aFilterInfo ) {
      // Goes through the one-argument constructor, so the parameters must carry FILTER_ID as their
      // type ID.
      return new StdAtomicValueVsConstFilter( aFilterInfo );
    }

  };

  /**
   * Constructor.
   *
   * @param aParams {@link ISingleFilterParams} - filter parameters
   */
  public StdAtomicValueVsConstFilter( ISingleFilterParams aParams ) {
    this( FILTER_ID, aParams );
  }

  /**
   * Constructor for the successor.
   *
   * @param aFilterId String - filter type ID
   * @param aParams {@link ISingleFilterParams} - filter parameters
   */
  protected StdAtomicValueVsConstFilter( String aFilterId, ISingleFilterParams aParams ) {
    // Java requires the super call first, so the checks below run after the base filter already
    // holds aParams.
    super( aParams );
    // Rejects a type ID that is not a valid ID-path before comparing it with the type ID in
    // aParams.
    StridUtils.checkValidIdPath( aFilterId );
    TsIllegalArgumentRtException.checkFalse( aParams.typeId().equals( aFilterId ) );
  }

  /**
   * Copy constructor.
   *
   * @param aSource {@link IStdAtomicValueVsConstFilter} - the source
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public StdAtomicValueVsConstFilter( IStdAtomicValueVsConstFilter aSource ) {
    this( TsNullArgumentRtException.checkNull( aSource ).params() );
    // Copies option values from the source's parameter set into this filter's parameters after
    // construction.
    params().params().replaceOpSet( aSource.params().params() );
  }

  // ------------------------------------------------------------------------------------
  // ISingleFilter
  //

  @Override
  public boolean accept( Object aElement ) {
    // Null is checked before the type test, so it raises the null-argument exception rather than
    // the illegal-argument one.
    if( aElement == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aElement instanceof IAtomicValue ) {
      // The element is compared as the left operand and the constant as the right one.
      IAtomicValue av = (IAtomicValue)aElement;
      //
      return DvMathUtils.getAvComparator().avCompare( av, compareOp(), avConst() );
    }
    throw new TsIllegalArgumentRtException( ITsResources.FMT_ERR_AVC_INV_OBJ_TYPE, FILTER_ID );
  }

  // ------------------------------------------------------------------------------------
  // IStdAtomicValueVsConstFilter
  //

  @Override
  public EAvCompareOp compareOp() {
    // Nothing is cached in the filter, so a change to the parameter options shows up on the next
    // call.
    return COMPARE_OP.getValue( params().params() );
  }

  @Override
  public IAtomicValue avConst() {
    return AV_CONST.getValue( params().params() );
  }

  // ------------------------------------------------------------------------------------
  // implementation
  //

  @Override
  public String toString() {
    // Renders the operator and the constant, with x standing for the filtered value.
    return getClass().getSimpleName() + ": x " + compareOp().nmName() + " " + avConst().asString();
  }

}
