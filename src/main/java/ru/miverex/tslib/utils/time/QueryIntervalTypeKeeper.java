package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * {@link EQueryIntervalType} keeper for STRIDs format.
 * <p>
 * Query interval type is written as its identifier.
 *
 */
public class QueryIntervalTypeKeeper
    extends AbstractEntityKeeper<EQueryIntervalType> {

  /**
   * {@link EQueryIntervalType} keeper instance.
   */
  public static IEntityKeeper<EQueryIntervalType> KEEPER = new QueryIntervalTypeKeeper();

  private QueryIntervalTypeKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EQueryIntervalType aEntity ) {
    // The identifier is written unquoted, so it must stay readable back as an ID path by doRead.
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EQueryIntervalType doRead( IDvReader aDr ) {
    return EQueryIntervalType.findById( aDr.stridReader().readIdPath() );
  }

}
