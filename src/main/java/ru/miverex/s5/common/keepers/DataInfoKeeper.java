/*
 * Serializes a data description as nine fields joined by separator characters: the unquoted id,
 * the quoted description and name, three boolean flags, a long delta, the data type and the extra
 * option set. doWrite and doRead walk the fields in the same order. Plain values go through the
 * strid writer or reader, while the data type and option set go through the data-value writer or
 * reader itself, so both layers work on one stream. doRead ends by passing every field to a new
 * DataInfo.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;

/**
 * Saves {@link IDataInfo} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format:
 * <ul>
 * <li>[idName {@link IDataInfo#id()}]
 * <li>[String {@link IDataInfo#description()}]
 * <li>[String {@link IDataInfo#nmName()}]
 * <li>[boolean {@link IDataInfo#isCurrData()}]
 * <li>[boolean {@link IDataInfo#isHistData()}]
 * <li>[boolean {@link IDataInfo#isSyncData()}]
 * <li>[long {@link IDataInfo#syncDataDeltaT()}]
 * <li>[DataType {@link IDataInfo#type()}]
 * <li>[OptionSet {@link IDataInfo#extraParams()}]
 * </ul>
 *
 */
public class DataInfoKeeper
    extends AbstractEntityKeeper<IDataInfo> {

  /**
   * The keeper instance.
   */
  public static IEntityKeeper<IDataInfo> KEEPER = new DataInfoKeeper();

  private DataInfoKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IDataInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The id is written as is and read back with readIdName, while the two free-text fields below
    // are quoted so they can hold separators.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isCurrData() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isHistData() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isSyncData() );
    sw.writeSeparatorChar();
    sw.writeLong( aEntity.syncDataDeltaT() );
    sw.writeSeparatorChar();
    // The type is written through aDw, not sw, because IDvWriter supplies the data-type format,
    // and doRead reads it back the same way through aDr.
    aDw.writeDataType( aEntity.type() );
    sw.writeSeparatorChar();
    // The option set is the last field, so no separator follows it; doRead must call readOptionSet
    // with the same name argument.
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aEntity.extraParams(), false );
  }

  @Override
  protected IDataInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Fields are read in the write order, with one ensureSeparatorChar between each pair, so
    // adding or moving a field means changing both methods together.
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    boolean isCurrData = sr.readBoolean();
    sr.ensureSeparatorChar();
    boolean isHistData = sr.readBoolean();
    sr.ensureSeparatorChar();
    boolean isSyncData = sr.readBoolean();
    sr.ensureSeparatorChar();
    long syncDataDeltaT = sr.readLong();
    sr.ensureSeparatorChar();
    IDataType dt = aDr.readDataType();
    sr.ensureSeparatorChar();
    IOptionSet extraParams = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    // Constructor arguments follow the stream order, from id through extraParams.
    return new DataInfo( id, descr, name, isCurrData, isHistData, isSyncData, syncDataDeltaT, dt, extraParams );
  }
}
