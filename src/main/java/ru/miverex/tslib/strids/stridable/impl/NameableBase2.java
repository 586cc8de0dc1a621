package ru.miverex.tslib.strids.stridable.impl;

import ru.miverex.tslib.strids.stridable.INameable;

/**
 * {@link INameable} base with an IDpath identifier and changeable name and description.
 */
public class NameableBase2
    extends NameableBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aId String - identifier (IDpath)
   * @param aDescription String - description
   * @param aName String - name
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws ECoreError identifier is not valid
   */
  public NameableBase2( String aId, String aDescription, String aName ) {
    super( aId, aDescription, aName, true );
  }

}
