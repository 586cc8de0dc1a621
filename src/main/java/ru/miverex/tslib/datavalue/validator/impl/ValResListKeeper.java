/*
 * Serializes a ValResList as text: the isOk flag, a separator, then the result list written
 * through ValidationResultKeeper. doRead consumes these three parts in the same order, so a change
 * to one side must be mirrored in the other.
 */
package ru.miverex.tslib.datavalue.validator.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Keeper of {@link ValResList}.
 */
public class ValResListKeeper
    extends AbstractEntityKeeper<ValResList> {

  /**
   * Keeper singleton.
   */
  public static final IEntityKeeper<ValResList> KEEPER = new ValResListKeeper();

  private ValResListKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ValResList aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    sw.writeBoolean( aEntity.isOk() );
    sw.writeSeparatorChar();

    // The same empty string is passed again to readCollection in doRead, keeping the write and
    // read calls symmetric.
    StridRwUtils.writeCollection( aDw, StringUtils.EMPTY_STRING, aEntity.results(), ValidationResultKeeper.KEEPER );
  }

  @Override
  protected ValResList doRead( IDvReader aDr ) {

    IStridReader sr = aDr.stridReader();

    boolean isOk = sr.readBoolean();
    sr.ensureSeparatorChar();

    IList<ValidationResult> results = StridRwUtils.readCollection( aDr, StringUtils.EMPTY_STRING,
        ValidationResultKeeper.KEEPER );
    // The two-argument constructor keeps the stored flag instead of recomputing it from the result
    // types, so a flag set through setOk survives the round trip.
    return new ValResList( isOk, results );
  }

}
