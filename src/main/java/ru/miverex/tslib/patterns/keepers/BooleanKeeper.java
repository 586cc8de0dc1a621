/*
 * Keeps Boolean values as text through one shared instance: doWrite emits the boolean through the
 * strid writer, and doRead parses it back in the same form.
 */
package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Хранитель объектов {@link Boolean}.
 */
public class BooleanKeeper
                extends AbstractEntityKeeper<Boolean> {

  /**
   * Одиночный экземпляр класса.
   */
  public static BooleanKeeper KEEPER = new BooleanKeeper();

  private BooleanKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, Boolean aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // aEntity must be non-null here, since booleanValue() is called on it.
    sw.writeBoolean( aEntity.booleanValue() );
  }

  @Override
  protected Boolean doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    return Boolean.valueOf( sr.readBoolean() );
  }

}
