/*
 * Serializes IStringList values as STRID text in two shared variants that differ only in whether
 * writeStringList receives the indent flag. A static block placed after the field declarations
 * creates both keepers, then uses the plain one to precompute the text form and the atomic value
 * of the empty list.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Writes/reads {@link IStringList}.
 *
 */
@SuppressWarnings( "nls" )
public class StringListKeeper
    extends AbstractEntityKeeper<IStringList> {

  /**
   * The keeper implementation singleton.
   */
  public static IEntityKeeper<IStringList> KEEPER;

  /**
   * The keeper implementation singleton that writes the list with indentation.
   */
  public static IEntityKeeper<IStringList> KEEPER_INDENTED;

  /**
   * Representation (as a string) of the empty list.
   */
  public static String EMPTY_LIST_STRING;

  /**
   * {@link IAtomicValue} that contains empty list.
   */
  public static IAtomicValue EMPTY_LIST_AV;

  /**
   * Set at construction and passed as the third argument to StridRwUtils.writeStringList on every
   * write; reading ignores it.
   */
  private final boolean indent;

  private StringListKeeper( boolean aIndent ) {
    super( false, IStringList.EMPTY );
    indent = aIndent;
  }

  @Override
  protected void doWrite( IDvWriter aDw, IStringList aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeStringList( sw, aEntity, indent );
  }

  @Override
  protected IStringList doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return StridRwUtils.readStringList( sr );
  }

  // ------------------------------------------------------------------------------------
  // Static constants
  //

  static {
    KEEPER = new StringListKeeper( false );
    KEEPER_INDENTED = new StringListKeeper( true );
    // KEEPER must already be assigned by the line above, because both constants are produced
    // through its inherited toStr and toAv methods.
    EMPTY_LIST_STRING = KEEPER.toStr( IStringList.EMPTY );
    EMPTY_LIST_AV = DvUtils.dv( KEEPER.toAv( IStringList.EMPTY ) );
  }

}
