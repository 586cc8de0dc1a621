/*
 * Writes a ValidationResult as its type id, a separator and the quoted message, then reads them
 * back in that order into a new ValidationResult.
 */
package ru.miverex.tslib.datavalue.validator.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.validator.EValidationResultType;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Keeper of {@link ValidationResult}, stores only the result type and the message.
 */
public class ValidationResultKeeper
    extends AbstractEntityKeeper<ValidationResult> {

  /**
   * Keeper singleton.
   */
  public static final IEntityKeeper<ValidationResult> KEEPER = new ValidationResultKeeper();

  private ValidationResultKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ValidationResult aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    // The id is written unquoted, which is why doRead parses it with readIdName and then looks up
    // the enum constant.
    sw.writeAsIs( aEntity.type().id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.message() );
  }

  @Override
  protected ValidationResult doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();

    String typeId = sr.readIdName();
    EValidationResultType type = EValidationResultType.findById( typeId );
    sr.ensureSeparatorChar();

    String msg = sr.readQuotedString();

    // Only the type and message are restored, so a result built with a source, data or format
    // arguments loses them after a round trip.
    return new ValidationResult( type, msg );
  }

}
