/*
 * Converts attribute descriptions to and from the strid text format and back, through the shared
 * KEEPER instance. doWrite emits id, description, name, system flag, data type and extra options,
 * each separated by a separator char, and doRead consumes them in the same order to build an
 * AttrInfo.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.impl.AttrInfo;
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
 * Хранитель описаний атрибутов.
 *
 */
public class AttrInfoKeeper
    extends AbstractEntityKeeper<IAttrInfo> {

  /**
   * The only class instance
   */
  public static IEntityKeeper<IAttrInfo> KEEPER = new AttrInfoKeeper();

  /**
   * Private constructor
   */
  private AttrInfoKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IAttrInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The id is written unquoted, so doRead must read it with readIdName and it must already be a
    // valid id-name.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isSystem() );
    sw.writeSeparatorChar();
    aDw.writeDataType( aEntity.dataType() );
    sw.writeSeparatorChar();
    // The option set uses the IStridHardConstants.EMPTY_STRING keyword, and doRead must pass that
    // same keyword to readOptionSet.
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aEntity.extraParams(), false );
  }

  @Override
  protected IAttrInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Fields must be read in exactly the order doWrite writes them; any reordering breaks
    // previously saved text.
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    boolean isSystem = sr.readBoolean();
    sr.ensureSeparatorChar();
    IDataType dt = aDr.readDataType();
    sr.ensureSeparatorChar();
    IOptionSet extraParams = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    return new AttrInfo( id, descr, name, isSystem, dt, extraParams );
  }

}
