/*
 * Stores and restores an option set through the library's data-value reader and writer. It hands
 * the actual format to StridRwUtils and passes the empty-string constant as the key argument on
 * both sides.
 */
package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Реализация редактируемого опционального набора с возможностью сохранения и чтения.
 *
 */
public class KeepableOptionSetEdit
    extends OptionSet
    implements IKeepableOptionSetEdit {

  private static final long serialVersionUID = 157157L;

  @Override
  public void write( IDvWriter aDw ) {
    StridRwUtils.writeOptionSet( aDw, StringUtils.EMPTY_STRING, this, true );
  }

  @Override
  public void read( IDvReader aDr ) {
    // Fills this same object from the reader, with the same key argument as write, so the two
    // calls must stay in step for a saved set to read back.
    StridRwUtils.readOptionSet( aDr, StringUtils.EMPTY_STRING, this );
  }

}
