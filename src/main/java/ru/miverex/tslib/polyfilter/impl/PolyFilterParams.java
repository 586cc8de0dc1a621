package ru.miverex.tslib.polyfilter.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.polyfilter.EFilterOperation;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;

/**
 * Immutable {@link IPolyFilterParams} implementation: either a single filter or two params joined by an operation.
 */
public class PolyFilterParams
    implements IPolyFilterParams, Serializable {

  private static final long serialVersionUID = 157157L;

  private final ISingleFilterParams single;
  private final IPolyFilterParams   left;
  private final EFilterOperation    op;
  private final IPolyFilterParams   right;
  private final boolean             inverted;

  private PolyFilterParams( ISingleFilterParams aSingle, IPolyFilterParams aLeft, EFilterOperation aOp,
      IPolyFilterParams aRight, boolean aInverted ) {
    single = aSingle;
    left = aLeft;
    op = aOp;
    right = aRight;
    inverted = aInverted;
  }

  /**
   * Creates the params of a single filter.
   *
   * @param aParams {@link ISingleFilterParams} - the single filter params
   * @param aInverted boolean - <code>true</code> the filter result is inverted
   * @return {@link IPolyFilterParams} - created params
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPolyFilterParams createSingle( ISingleFilterParams aParams, boolean aInverted ) {
    TsNullArgumentRtException.checkNull( aParams );
    return new PolyFilterParams( aParams, null, null, null, aInverted );
  }

  /**
   * Creates the params of a single filter, not inverted.
   *
   * @param aParams {@link ISingleFilterParams} - the single filter params
   * @return {@link IPolyFilterParams} - created params
   * @throws TsNullArgumentRtException argument = null
   */
  public static IPolyFilterParams createSingle( ISingleFilterParams aParams ) {
    return createSingle( aParams, false );
  }

  /**
   * Creates the params of two params joined by the operation.
   *
   * @param aLeft {@link IPolyFilterParams} - the left params
   * @param aOp {@link EFilterOperation} - the operation
   * @param aRight {@link IPolyFilterParams} - the right params
   * @param aInverted boolean - <code>true</code> the result is inverted
   * @return {@link IPolyFilterParams} - created params
   * @throws TsNullArgumentRtException any argument = null
   */
  public static IPolyFilterParams createPoly( IPolyFilterParams aLeft, EFilterOperation aOp, IPolyFilterParams aRight,
      boolean aInverted ) {
    TsNullArgumentRtException.checkNulls( aLeft, aOp, aRight );
    return new PolyFilterParams( null, aLeft, aOp, aRight, aInverted );
  }

  /**
   * Creates the params of two single filters joined by the operation.
   *
   * @param aLeft {@link ISingleFilterParams} - the left filter params
   * @param aOp {@link EFilterOperation} - the operation
   * @param aRight {@link ISingleFilterParams} - the right filter params
   * @param aInverted boolean - <code>true</code> the result is inverted
   * @return {@link IPolyFilterParams} - created params
   * @throws TsNullArgumentRtException any argument = null
   */
  public static IPolyFilterParams createPoly( ISingleFilterParams aLeft, EFilterOperation aOp,
      ISingleFilterParams aRight, boolean aInverted ) {
    return createPoly( createSingle( aLeft ), aOp, createSingle( aRight ), aInverted );
  }

  /**
   * Creates the params of two single filters joined by the operation, not inverted.
   *
   * @param aLeft {@link ISingleFilterParams} - the left filter params
   * @param aOp {@link EFilterOperation} - the operation
   * @param aRight {@link ISingleFilterParams} - the right filter params
   * @return {@link IPolyFilterParams} - created params
   * @throws TsNullArgumentRtException any argument = null
   */
  public static IPolyFilterParams createPoly( ISingleFilterParams aLeft, EFilterOperation aOp,
      ISingleFilterParams aRight ) {
    return createPoly( aLeft, aOp, aRight, false );
  }

  // ------------------------------------------------------------------------------------
  // IPolyFilterParams
  //

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public boolean isSingle() {
    return single != null;
  }

  @Override
  public ISingleFilterParams singleParams() {
    return check( single );
  }

  @Override
  public IPolyFilterParams leftParams() {
    return check( left );
  }

  @Override
  public EFilterOperation op() {
    return check( op );
  }

  @Override
  public IPolyFilterParams rightParams() {
    return check( right );
  }

  @Override
  public boolean isResultInverted() {
    return inverted;
  }

  private static <T> T check( T aPart ) {
    if( aPart == null ) {
      throw new TsUnsupportedFeatureRtException();
    }
    return aPart;
  }

  @Override
  public String toString() {
    String s = single != null ? single.toString() : "(" + left + " " + op.id() + " " + right + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    return inverted ? "NOT " + s : s; //$NON-NLS-1$
  }

}
