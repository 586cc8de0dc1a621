package ru.miverex.tslib.datavalue.plexy;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Kind of the plexy value {@link IPlexyValue}.
 */
@SuppressWarnings( "nls" )
public enum EPlexyKind
    implements IStridable {

  /**
   * Single atomic value {@link IPlexyValue#singleValue()}.
   */
  SINGLE_VALUE( "SingleValue", "Single atomic value" ),

  /**
   * List of atomic values {@link IPlexyValue#valueList()}.
   */
  VALUE_LIST( "ValueList", "List of atomic values" ),

  /**
   * Single object reference {@link IPlexyValue#singleRef()}.
   */
  SINGLE_REF( "SingleRef", "Single object reference" ),

  /**
   * List of object references {@link IPlexyValue#refList()}.
   */
  REF_LIST( "RefList", "List of object references" ),

  /**
   * Option set {@link IPlexyValue#getOpset()}.
   */
  OPSET( "Opset", "Option set" );

  private final String id;
  private final String description;

  EPlexyKind( String aId, String aDescr ) {
    id = aId;
    description = aDescr;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Finds the constant by its identifier.
   *
   * @param aId String - the identifier
   * @return {@link EPlexyKind} - found constant
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no constant with such identifier
   */
  public static EPlexyKind findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EPlexyKind item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
