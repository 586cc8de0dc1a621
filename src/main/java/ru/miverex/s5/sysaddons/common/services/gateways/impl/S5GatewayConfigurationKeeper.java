/*
 * Converts one gateway configuration to and from its text form. doWrite emits the fields as one
 * separator-delimited record and lets S5ConnectionInfoKeeper write the connection part. doRead
 * consumes the fields in the same order and rebuilds an S5GatewayConfiguration with a new
 * LoginInfo, a type found by its id, and the two object id lists. KEEPER is the single instance,
 * and S5GatewayConfigurationListKeeper uses it for every element of the gateway list.
 */
package ru.miverex.s5.sysaddons.common.services.gateways.impl;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.common.keepers.S5ConnectionInfoKeeper;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.login.ILoginInfo;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * Хранитель {@link IGatewayConfiguration}
 *
 */
public class S5GatewayConfigurationKeeper extends AbstractEntityKeeper<IGatewayConfiguration> {

  /**
   * Синглтон
   */
  public static IEntityKeeper<IGatewayConfiguration> KEEPER = new S5GatewayConfigurationKeeper();

  /**
   * The constructor is private, so the only instance is KEEPER.
   */
  private S5GatewayConfigurationKeeper () {
    super( true, null );
  }

  /**
   * Fields are written in this fixed order, with separators: id, description, name, connection,
   * login, password, role, type id, local ids, remote ids. doRead must consume them in the same order.
   */
  @Override
  protected void doWrite( IDvWriter aDw, IGatewayConfiguration aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The id goes out unquoted and is read back with readIdName. Description and name are written
    // as quoted strings.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    // The connection info is written by its own keeper into the same writer, so its text sits
    // between two separators of this record.
    S5ConnectionInfoKeeper.KEEPER.write( aDw, aEntity.connectionInfo() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.loginInfo().loginName() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.loginInfo().password() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.loginInfo().role() );
    sw.writeSeparatorChar();
    // Only the type's id is stored. doRead turns it back into the enum with EGatewayType.findById,
    // which throws TsItemNotFoundRtException for an id other than OUT or IN.
    sw.writeAsIs( aEntity.type().id() );
    sw.writeSeparatorChar();
    StridRwUtils.writeLongList( sw, aEntity.localObjIds() );
    sw.writeSeparatorChar();
    StridRwUtils.writeLongList( sw, aEntity.remoteObjIds() );
  }

  @Override
  protected IGatewayConfiguration doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    IS5ConnectionInfo connectionInfo = S5ConnectionInfoKeeper.KEEPER.read( aDr );
    sr.ensureSeparatorChar();
    String login = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String passwd = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String role = sr.readQuotedString();
    sr.ensureSeparatorChar();
    // The separator after the role has already been consumed, so the type id comes next.
    ILoginInfo loginInfo = new LoginInfo( login, passwd, role );
    // The id is looked up only after the three login strings are read. This matches the write
    // order: role, separator, type id.
    EGatewayType type = EGatewayType.findById( sr.readIdName() );
    sr.ensureSeparatorChar();
    ILongList localObjIds = StridRwUtils.readLongList( sr );
    sr.ensureSeparatorChar();
    ILongList remoteObjIds = StridRwUtils.readLongList( sr );
    // setObjIds throws TsIllegalArgumentRtException when the local and remote lists differ in
    // size, so such a record fails to load. setType replaces the default OUT that the constructor
    // leaves.
    S5GatewayConfiguration retValue = new S5GatewayConfiguration( id, descr, name, connectionInfo, loginInfo );
    retValue.setType( type );
    retValue.setObjIds( localObjIds, remoteObjIds );
    return retValue;
  }

}
