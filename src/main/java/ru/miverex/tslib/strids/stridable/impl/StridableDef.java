package ru.miverex.tslib.strids.stridable.impl;

import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * {@link IStridable} simple impemetation.
 *
 */
public class StridableDef
    extends StridableBase {

  /**
   * This is the serialization version of this class. It is separate from the one in StridableBase.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aId String - identifier
   * @param aDescription String - description
   * @param aAllowIdPath boolean - allow path in the identifier?
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws ECoreError identifier is not valid
   */
  public StridableDef( String aId, String aDescription, boolean aAllowIdPath ) {
    // With aAllowIdPath false the id must be a single name, not a path.
    super( aId, aDescription, aAllowIdPath );
  }

  /**
   * Constructor. Requires identifier to be a path.
   *
   * @param aId String - identifier in the form of identifier path
   * @param aDescription String - description
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws ECoreError identifier is not a path
   */
  public StridableDef( String aId, String aDescription ) {
    super( aId, aDescription );
  }

  /**
   * Constructor with empty description.
   * <p>
   * By default requires identifier to be a path.
   *
   * @param aId String - identifier
   * @throws TsNullArgumentRtException id = <code>null</code>
   * @throws ECoreError identifier is not a path
   */
  public StridableDef( String aId ) {
    // The id must be in path form, and the description is "".
    super( aId );
  }

  /**
   * Copy-constructor.
   *
   * @param aSrc {@link IStridable} - the source
   * @throws TsNullArgumentRtException aSrc = <code>null</code>
   */
  public StridableDef( IStridable aSrc ) {
    super( aSrc );
  }

  // ------------------------------------------------------------------------------------
  // To open protected members
  //

  @Override
  public void setDescription( String aDescription ) {
    // This makes the protected setter public. The description takes part in equals and hashCode,
    // so an instance held in a hash-based collection should not be edited in place.
    super.setDescription( aDescription );
  }

  @Override
  public String toString() {
    // The output has the same "id - description" format as the base class, built through the
    // accessors.
    return id() + " - " + description(); //$NON-NLS-1$
  }

}
