/*
 * Serializes long lists as STRID text for the keeper framework: doWrite hands the list to
 * StridRwUtils.writeLongList and doRead returns the editable list built by
 * StridRwUtils.readLongList, so both directions share the layout defined there.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;

/**
 * {@link IEntityKeeper} implementation to store {@link ILongList} and {@link ILongListEdit}.
 */
public class LongListEditKeeper
    extends AbstractEntityKeeper<ILongListEdit> {

  /**
   * The only instance of the keeper (singleton).
   */
  public static IEntityKeeper<ILongListEdit> KEEPER = new LongListEditKeeper();

  /**
   * Private, so instances are created only inside this class, as in the KEEPER field; the base
   * keeper receives false and the shared ILongList.EMPTY.
   */
  private LongListEditKeeper() {
    super( false, ILongList.EMPTY );
  }

  @SuppressWarnings( "nls" )
  @Override
  protected void doWrite( IDvWriter aDw, ILongListEdit aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeLongList( sw, aEntity );
  }

  @SuppressWarnings( "nls" )
  @Override
  protected ILongListEdit doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return StridRwUtils.readLongList( sr );
  }

}
