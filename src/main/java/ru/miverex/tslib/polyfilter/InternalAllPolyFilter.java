package ru.miverex.tslib.polyfilter;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IPolyFilter#NONE} implementation: the filter without params, accepts any object.
 */
class InternalAllPolyFilter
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
    return IPolyFilter.class.getSimpleName() + ".NONE"; //$NON-NLS-1$
  }

}
