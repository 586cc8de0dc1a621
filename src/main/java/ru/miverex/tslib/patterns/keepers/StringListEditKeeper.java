/*
 * Serializes editable string lists as STRID text: doWrite delegates to
 * StridRwUtils.writeStringList, and doRead returns the list that StridRwUtils.readStringList
 * builds, with no copy or wrapping.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;

/**
 * {@link IEntityKeeper} implementation to store {@link IStringList} and {@link IStringListEdit}.
 */
public class StringListEditKeeper
    extends AbstractEntityKeeper<IStringListEdit> {

  /**
   * The only instance of the keeper (singleton).
   */
  public static IEntityKeeper<IStringListEdit> KEEPER = new StringListEditKeeper();

  /**
   * Private, so instances are made only inside this class, as in KEEPER; the base keeper receives
   * false and the shared IStringList.EMPTY.
   */
  private StringListEditKeeper() {
    super( false, IStringList.EMPTY );
  }

  @SuppressWarnings( "nls" )
  @Override
  protected void doWrite( IDvWriter aDw, IStringListEdit aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeStringList( sw, aEntity );
  }

  @SuppressWarnings( "nls" )
  @Override
  protected IStringListEdit doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return StridRwUtils.readStringList( sr );
  }

}
