package ru.miverex.tslib.polyfilter;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IPolyFilter#NULL} implementation: the filter with {@link IPolyFilterParams#NULL} params, filters nothing out.
 */
class InternalNullPolyFilter
    implements IPolyFilter {

  @Override
  public IPolyFilterParams params() {
    return IPolyFilterParams.NULL;
  }

  @Override
  public boolean accept( Object aObject ) {
    TsNullArgumentRtException.checkNull( aObject );
    return true;
  }

  @Override
  public String toString() {
    return IPolyFilter.class.getSimpleName() + ".NULL"; //$NON-NLS-1$
  }

}
