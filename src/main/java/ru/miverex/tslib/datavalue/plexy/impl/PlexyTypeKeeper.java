/*
 * Writes and reads an IPlexyType as text: the kind identifier first, then, depending on the kind,
 * a separator and either the atomic data type or the quoted class name of the referenced objects.
 * The OPSET kind carries nothing after its identifier. doRead mirrors doWrite case by case, so the
 * two switch statements must change together, and a kind missing from either switch ends in
 * TsNotAllEnumsUsedRtException. PlexyValueKeeper calls this keeper before it writes or reads a
 * value's payload.
 */
package ru.miverex.tslib.datavalue.plexy.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.plexy.EPlexyKind;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwRtException;

public class PlexyTypeKeeper
    extends AbstractEntityKeeper<IPlexyType> {

  /**
   * Shared instance; the constructor is private, so this is the only one.
   */
  public static IEntityKeeper<IPlexyType> KEEPER = new PlexyTypeKeeper();

  private PlexyTypeKeeper() {
    super( true, IPlexyType.NONE );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IPlexyType aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The kind id comes first because doRead must see it before it knows whether a separator and a
    // tail follow.
    sw.writeAsIs( aEntity.kind().id() );
    switch( aEntity.kind() ) {
      case SINGLE_VALUE:
      case VALUE_LIST:
        sw.writeSeparatorChar();
        aDw.writeDataType( aEntity.dataType() );
        break;
      case SINGLE_REF:
      case REF_LIST:
        sw.writeSeparatorChar();
        // binary name, so that Class.forName() on read also resolves nested classes
        sw.writeQuotedString( aEntity.refClass().getName() );
        break;
      case OPSET:
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  @Override
  protected IPlexyType doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // findById maps the identifier written by doWrite back to the enum constant that picks the
    // branch below.
    EPlexyKind kind = EPlexyKind.findById( sr.readIdName() );
    switch( kind ) {
      case SINGLE_VALUE: {
        sr.ensureSeparatorChar();
        return PlexyValueUtils.ptSingleValue( aDr.readDataType() );
      }
      case VALUE_LIST: {
        sr.ensureSeparatorChar();
        return PlexyValueUtils.ptValueList( aDr.readDataType() );
      }
      case SINGLE_REF: {
        sr.ensureSeparatorChar();
        Class<?> cls;
        try {
          // The class must be loadable on the reading side; a missing class is rethrown as
          // StridRwRtException, so callers get the library's runtime exception instead of a
          // checked one.
          cls = Class.forName( sr.readQuotedString() );
        }
        catch( ClassNotFoundException e ) {
          throw new StridRwRtException( e );
        }
        return PlexyValueUtils.ptSingleRef( cls );
      }
      case REF_LIST: {
        sr.ensureSeparatorChar();
        Class<?> cls;
        try {
          cls = Class.forName( sr.readQuotedString() );
        }
        catch( ClassNotFoundException e ) {
          throw new StridRwRtException( e );
        }
        return PlexyValueUtils.ptRefList( cls );
      }
      case OPSET:
        return PlexyValueUtils.ptOpset();
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

}
