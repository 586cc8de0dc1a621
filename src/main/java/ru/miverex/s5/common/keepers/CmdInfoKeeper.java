/*
 * Turns one command description into text and back. The fields are its id, quoted description,
 * quoted name, argument list and extra option set, with a separator between each. doRead reads the
 * fields in the same order and builds a CmdInfo. The constructor is private, so the KEEPER field
 * holds the instance created here.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.impl.CmdInfo;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.datavalue.misc.NamedDataTypeKeeper;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

public class CmdInfoKeeper
    extends AbstractEntityKeeper<ICmdInfo> {

  public static IEntityKeeper<ICmdInfo> KEEPER = new CmdInfoKeeper();

  private CmdInfoKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ICmdInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The id is written unquoted and read back with readIdName, so it has to be a valid id-name.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();

    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();

    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();

    // The arguments go through the named data type keeper's collection format; readColl below
    // reads them back into a stridables list.
    NamedDataTypeKeeper.KEEPER.writeColl( aDw, aEntity.argInfoes() );
    sw.writeSeparatorChar();

    // The option set has an empty name on both sides, so no name is written before it.
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aEntity.extraParams(), false );
  }

  @Override
  protected ICmdInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdName();
    // Each ensureSeparatorChar matches one writeSeparatorChar in doWrite, keeping the two in step.
    sr.ensureSeparatorChar();

    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();

    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();

    IStridablesListEdit<INamedDataType> args = new StridablesList<>();
    NamedDataTypeKeeper.KEEPER.readColl( aDr, args );
    sr.ensureSeparatorChar();

    IOptionSet extraParams = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    // The CmdInfo constructor takes extraParams before args, the reverse of the order they appear
    // in the text.
    return new CmdInfo( id, descr, name, extraParams, args );
  }

}
