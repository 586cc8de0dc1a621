/*
 * Stores an ETextMatchMode by writing its id and restores it by passing the id read back to
 * ETextMatchMode.findById; one shared instance is exposed as KEEPER.
 */
package ru.miverex.tslib.polyfilter.helpers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Хранитель {@link ETextMatchMode}.
 */
public class TextMatchModeKeeper
    extends AbstractEntityKeeper<ETextMatchMode> {

  /**
   * Хранитель
   */
  public static IEntityKeeper<ETextMatchMode> KEEPER = new TextMatchModeKeeper();

  private TextMatchModeKeeper() {
    super(false, null);
  }

  @Override
  protected void doWrite(IDvWriter aDw, ETextMatchMode aEntity) {
    aDw.stridWriter().writeAsIs(aEntity.id());

  }

  @Override
  protected ETextMatchMode doRead(IDvReader aDr) {
    // The id is read as an id path, so the id written by doWrite must parse as one for the value
    // to round-trip.
    return ETextMatchMode.findById(aDr.stridReader().readIdPath());
  }

}
