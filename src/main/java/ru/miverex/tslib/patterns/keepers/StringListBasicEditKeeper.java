/*
 * Stores an IStringListBasicEdit as a STRID string list through StridRwUtils; the entity is
 * written as given, but it is read back as a SortedStringLinkedBundleList filled from the list
 * that readStringList returns.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListBasicEdit;
import ru.miverex.tslib.utils.collections.impl.SortedStringLinkedBundleList;

/**
 * Writes/reads {@link IStringListBasicEdit}.
 *
 */
@SuppressWarnings( "nls" )
public class StringListBasicEditKeeper
    extends AbstractEntityKeeper<IStringListBasicEdit> {

  /**
   * The keeper implementation singleton.
   */
  public static IEntityKeeper<IStringListBasicEdit> KEEPER = new StringListBasicEditKeeper();

  private StringListBasicEditKeeper() {
    super( false, IStringList.EMPTY );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IStringListBasicEdit aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    StridRwUtils.writeStringList( sw, aEntity );
  }

  @Override
  protected IStringListBasicEdit doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Copying into a new SortedStringLinkedBundleList means the caller gets that type rather than
    // the list StridRwUtils builds, and the element order of the result is set by that class, not
    // necessarily by the written order.
    return new SortedStringLinkedBundleList( StridRwUtils.readStringList( sr ) );
  }

}
