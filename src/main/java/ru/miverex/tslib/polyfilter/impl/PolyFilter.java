package ru.miverex.tslib.polyfilter.impl;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * {@link IPolyFilter} implementation: a tree of single filters created by the factories and joined by the operations.
 * <p>
 * Empty params make a filter that accepts any object.
 */
public class PolyFilter
    implements IPolyFilter {

  private final IPolyFilterParams params;
  private final boolean           completeEvaluation;
  private final ISingleFilter     single;
  private final PolyFilter        left;
  private final PolyFilter        right;

  /**
   * Constructor.
   *
   * @param aParams {@link IPolyFilterParams} - the filter params
   * @param aFactories {@link IStridablesList}&lt;{@link ISingleFilterFactory}&gt; - factories of the single filters
   * @param aCompleteEvaluation boolean - <code>true</code> evaluate both operands even if the first one determines the
   *          result
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsItemNotFoundRtException no factory for a single filter type
   */
  public PolyFilter( IPolyFilterParams aParams, IStridablesList<ISingleFilterFactory> aFactories,
      boolean aCompleteEvaluation ) {
    TsNullArgumentRtException.checkNulls( aParams, aFactories );
    params = aParams;
    completeEvaluation = aCompleteEvaluation;
    if( aParams.isEmpty() || !aParams.isSingle() ) {
      single = null;
      left = aParams.isEmpty() ? null : new PolyFilter( aParams.leftParams(), aFactories, aCompleteEvaluation );
      right = aParams.isEmpty() ? null : new PolyFilter( aParams.rightParams(), aFactories, aCompleteEvaluation );
      return;
    }
    String typeId = aParams.singleParams().typeId();
    ISingleFilterFactory factory = aFactories.findByKey( typeId );
    if( factory == null ) {
      throw new TsItemNotFoundRtException( "No filter factory '%s'", typeId ); //$NON-NLS-1$
    }
    single = factory.create( aParams.singleParams() );
    left = null;
    right = null;
  }

  @Override
  public IPolyFilterParams params() {
    return params;
  }

  @Override
  public boolean accept( Object aObject ) {
    TsNullArgumentRtException.checkNull( aObject );
    if( params.isEmpty() ) {
      return true;
    }
    boolean result;
    if( single != null ) {
      result = single.accept( aObject );
    }
    else {
      boolean l = left.accept( aObject );
      result = switch( params.op() ) {
        case AND -> completeEvaluation ? right.accept( aObject ) & l : l && right.accept( aObject );
        case OR -> completeEvaluation ? right.accept( aObject ) | l : l || right.accept( aObject );
        case XOR -> l != right.accept( aObject );
      };
    }
    return result != params.isResultInverted();
  }

  @Override
  public String toString() {
    if( params.isEmpty() ) {
      return params.toString();
    }
    String s = single != null ? single.toString() : "(" + left + " " + params.op().id() + " " + right + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    return params.isResultInverted() ? "NOT " + s : s; //$NON-NLS-1$
  }

}
