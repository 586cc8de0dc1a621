/*
 * Turns a version into text and back: doWrite puts the major number, minor number and date
 * timestamp in that order, with a separator between each, and doRead reads them back in the same
 * order into a DefaultTsVersion. The constructor is private, so KEEPER is the only instance.
 */
package ru.miverex.tslib.utils.version;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * A {@link ITsVersion} keeper.
 *
 */
public class TsVersionKeeper
    extends AbstractEntityKeeper<ITsVersion> {

  /**
   * Keeper singleton.
   */
  public static final IEntityKeeper<ITsVersion> KEEPER = new TsVersionKeeper();

  private TsVersionKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITsVersion aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeInt( aEntity.verMajor() );
    sw.writeSeparatorChar();
    sw.writeInt( aEntity.verMinor() );
    sw.writeSeparatorChar();
    sw.writeTimestamp( aEntity.verDate() );
  }

  @Override
  protected ITsVersion doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Each read and separator check must match doWrite step for step, or later fields would be
    // read from the wrong place.
    int verMajor = sr.readInt();
    sr.ensureSeparatorChar();
    int verMinor = sr.readInt();
    sr.ensureSeparatorChar();
    long verDate = sr.readTimestamp();
    return new DefaultTsVersion( verMajor, verMinor, verDate );
  }

}
