package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.strids.StridUtils;

/**
 * {@link StringMap} whose keys must be IDs (IDpaths or, if not allowed, ID names).
 *
 * @param <E> - the type of elements
 */
public class StridMap<E>
    extends StringMap<E> {

  private static final long serialVersionUID = 157157L;

  private final boolean allowIdPath;

  /**
   * Constructor.
   *
   * @param aAllowIdPath boolean - <code>true</code> to accept IDpaths as keys, <code>false</code> only ID names
   */
  public StridMap( boolean aAllowIdPath ) {
    allowIdPath = aAllowIdPath;
  }

  @Override
  public E put( String aKey, E aElem ) {
    if( allowIdPath ) {
      StridUtils.checkValidIdPath( aKey );
    }
    else {
      StridUtils.checkValidIdName( aKey );
    }
    return super.put( aKey, aElem );
  }

}
