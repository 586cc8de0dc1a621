package ru.miverex.tslib.strids.stridable.impl;

import ru.miverex.tslib.strids.stridable.INameable;

/**
 * {@link INameable} simple implementation.
 */
public class NameableDef
    extends NameableBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aId String - identifier
   * @param aDescription String - description
   * @param aName String - name
   * @param aAllowIdPath boolean - allow path in the identifier?
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws ECoreError identifier is not valid
   */
  public NameableDef( String aId, String aDescription, String aName, boolean aAllowIdPath ) {
    super( aId, aDescription, aName, aAllowIdPath );
  }

}
