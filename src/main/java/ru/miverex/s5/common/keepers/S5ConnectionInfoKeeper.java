/*
 * Turns connection parameters into a flat strid record and back: doWrite emits ten fields joined
 * by separator chars, namely three quoted names, the quoted host name, three ints for the port,
 * JMS port and JMS thread pool size, and three longs for the connect, failure and current-data
 * timeouts. doRead consumes the same fields in the same order, so any field added, removed or
 * moved must be changed in both methods together. The constructor is private, so KEEPER is the one
 * instance that callers share.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.client.connection.S5ConnectionInfo;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Кипер {@link IS5ConnectionInfo}.
 */
public class S5ConnectionInfoKeeper
    extends AbstractEntityKeeper<IS5ConnectionInfo> {

  /**
   * Кипер {@link IS5ConnectionInfo}
   */
  public static final IEntityKeeper<IS5ConnectionInfo> KEEPER = new S5ConnectionInfoKeeper();

  private S5ConnectionInfoKeeper() {
    super(true, null);
  }

  @Override
  protected void doWrite( IDvWriter aDw, IS5ConnectionInfo aEntity ) {
    // Fields go out through the strid writer of aDw, each followed by a separator except the last
    // one.
    IStridWriter sw = aDw.stridWriter();
    sw.writeQuotedString(aEntity.moduleName());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.apiInterfaceName());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.apiBeanName());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.hostName());
    sw.writeSeparatorChar();
    sw.writeInt(aEntity.portNo());
    sw.writeSeparatorChar();
    sw.writeInt(aEntity.jmsPortNo());
    sw.writeSeparatorChar();
    sw.writeInt(aEntity.jmsThreadPoolMaxSize());
    sw.writeSeparatorChar();
    sw.writeLong(aEntity.connectTimeout());
    sw.writeSeparatorChar();
    sw.writeLong(aEntity.failureTimeout());
    sw.writeSeparatorChar();
    sw.writeLong(aEntity.currDataTimeout());
  }

  @Override
  protected IS5ConnectionInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String moduleName = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String apiInterfaceName = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String apiBeanName = sr.readQuotedString();
    sr.ensureSeparatorChar();
    // The three names read so far are passed to the constructor, while the remaining fields are
    // applied by setters in write order.
    S5ConnectionInfo connectionInfo = new S5ConnectionInfo(moduleName, apiInterfaceName, apiBeanName);

    connectionInfo.setHostName(sr.readQuotedString());
    sr.ensureSeparatorChar();
    connectionInfo.setPortNo(sr.readInt());
    sr.ensureSeparatorChar();
    connectionInfo.setJmsPortNo(sr.readInt());
    sr.ensureSeparatorChar();
    connectionInfo.setJmsThreadPoolMaxSize(sr.readInt());
    sr.ensureSeparatorChar();
    connectionInfo.setConnectTimeout(sr.readLong());
    sr.ensureSeparatorChar();
    connectionInfo.setFailureTimeout(sr.readLong());
    sr.ensureSeparatorChar();
    connectionInfo.setCurrDataTimeout(sr.readLong());
    return connectionInfo;
  }

}
