package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;

/**
 * The {@link String} keeper.
 * <p>
 * Strings are treated as regular STRID quoted strings.
 *
 */
public class StringKeeper
    extends AbstractEntityKeeper<String> {

  /**
   * The implemented keeper singleton.
   */
  public static StringKeeper KEEPER = new StringKeeper();

  private StringKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, String aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // Quoted form, matched by readQuotedString() in doRead().
    sw.writeQuotedString( aEntity );
  }

  @Override
  protected String doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return sr.readQuotedString();
  }

  /**
   * Read the string list from the reader.
   *
   * @param aDr {@link IDvReader} - the reader
   * @return {@link IStringListEdit} - the read list
   * @throws TsNullArgumentRtException aDr = null
   */
  public IStringListEdit readStringList( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    // A new list is made on each call and is owned by the caller.
    IStringListEdit list = new StringLinkedBundleList();
    // If no element follows the array start, the loop is skipped and an empty list is returned.
    if( sr.readArrayBegin() ) {
      // The first element is read right after the array start; readArrayNext() decides whether
      // another one follows.
      do {
        // Each element uses the same quoted-string format as a single value.
        list.add( doRead( aDr ) );
      } while( sr.readArrayNext() );
    }
    return list;
  }

}
