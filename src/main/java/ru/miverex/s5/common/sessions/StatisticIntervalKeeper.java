/*
 * Stores EStatisticInterval values in data-value form as their identifier strings and restores
 * them by looking the identifier up. KEEPER is the single shared instance, since the constructor
 * is private.
 */
package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Хранитель значения {@link EStatisticInterval}.
 * <p>
 *
 */
public class StatisticIntervalKeeper
    extends AbstractEntityKeeper<EStatisticInterval> {

  /**
   * Разделяемый экземпляр хранителя.
   */
  public static IEntityKeeper<EStatisticInterval> KEEPER = new StatisticIntervalKeeper();

  private StatisticIntervalKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EStatisticInterval aEntity ) {
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EStatisticInterval doRead( IDvReader aDr ) {
    // Reads the text back as an id path and maps it to the constant with that identifier,
    // mirroring doWrite.
    return EStatisticInterval.findById( aDr.stridReader().readIdPath() );
  }

}
