/*
 * Converts IdValue entities to and from text as an id, a separator character, then the atomic
 * value. doRead parses the fields in exactly the order doWrite emits them, and callers share the
 * single KEEPER instance.
 */
package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Keeper of {@link IdValue} entities.
 *
 */
public class IdValueKeeper
    extends AbstractEntityKeeper<IdValue> {

  /**
   * Singleton instance.
   */
  public static final IEntityKeeper<IdValue> KEEPER = new IdValueKeeper();

  private IdValueKeeper() {
    super( true, null );
  }

  /**
   * The id is written verbatim, so the text reads back only if the id already has id-path form,
   * because doRead parses it with readIdPath.
   */
  @Override
  protected void doWrite( IDvWriter aDw, IdValue aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    aDw.writeAtomicValue( aEntity.value() );
  }

  @Override
  protected IdValue doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdPath();
    // Checks that the separator sits between the id and the value before the value itself is
    // parsed.
    sr.ensureSeparatorChar();
    IAtomicValue av = aDr.readAtomicValue();
    return new IdValue( id, av );
  }

}
