/*
 * Holds where and how to reach the S5 server as a serializable value. The module, interface and
 * bean names are fixed at construction. Host, ports, JMS pool size and the three timeouts start at
 * defaults and can be changed by setters. Two instances are equal only when all ten fields match,
 * so changing any setting makes the value unequal to the old one.
 */
package ru.miverex.s5.client.connection;

import java.io.Serializable;
import java.util.Objects;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IS5ConnectionInfo} value, compared by all its fields.
 */
public class S5ConnectionInfo
    implements IS5ConnectionInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  private final String moduleName;
  private final String apiInterfaceName;
  private final String apiBeanName;
  /**
   * These defaults apply until a setter runs. hostName is never null, since setHostName rejects
   * null, and equals and hashCode call methods on it directly.
   */
  private String       hostName             = "127.0.0.1"; //$NON-NLS-1$
  private int          portNo               = 8080;
  private int          jmsPortNo            = 5445;
  private int          jmsThreadPoolMaxSize = 4;
  /**
   * This value is in msec. S5Connection schedules each reconnect this long after a failed connect
   * or a lost link, so with the default it retries every 3000 msec.
   */
  private long         connectTimeout       = 3000;
  private long         failureTimeout       = 10000;
  private long         currDataTimeout      = 300;

  /**
   * Constructor.
   *
   * @param aModuleName String - deployment module name
   * @param aApiInterfaceName String - remote API interface full name
   * @param aApiBeanName String - API bean name
   * @throws TsNullArgumentRtException any argument = null
   */
  public S5ConnectionInfo( String aModuleName, String aApiInterfaceName, String aApiBeanName ) {
    // Nulls are rejected here because equals calls equals on these three fields without a null
    // check and would throw.
    TsNullArgumentRtException.checkNulls( aModuleName, aApiInterfaceName, aApiBeanName );
    moduleName = aModuleName;
    apiInterfaceName = aApiInterfaceName;
    apiBeanName = aApiBeanName;
  }

  public void setHostName( String aHostName ) {
    hostName = TsNullArgumentRtException.checkNull( aHostName );
  }

  /**
   * None of the numeric setters checks its range, so zero or negative values are stored as given.
   */
  public void setPortNo( int aPortNo ) {
    portNo = aPortNo;
  }

  public void setJmsPortNo( int aJmsPortNo ) {
    jmsPortNo = aJmsPortNo;
  }

  public void setJmsThreadPoolMaxSize( int aSize ) {
    jmsThreadPoolMaxSize = aSize;
  }

  public void setConnectTimeout( long aTimeout ) {
    connectTimeout = aTimeout;
  }

  public void setFailureTimeout( long aTimeout ) {
    failureTimeout = aTimeout;
  }

  public void setCurrDataTimeout( long aTimeout ) {
    currDataTimeout = aTimeout;
  }

  // ------------------------------------------------------------------------------------
  // IS5ConnectionInfo
  //

  @Override
  public String moduleName() {
    return moduleName;
  }

  @Override
  public String apiInterfaceName() {
    return apiInterfaceName;
  }

  @Override
  public String apiBeanName() {
    return apiBeanName;
  }

  @Override
  public String hostName() {
    return hostName;
  }

  @Override
  public int portNo() {
    return portNo;
  }

  @Override
  public int jmsPortNo() {
    return jmsPortNo;
  }

  @Override
  public int jmsThreadPoolMaxSize() {
    return jmsThreadPoolMaxSize;
  }

  @Override
  public long connectTimeout() {
    return connectTimeout;
  }

  @Override
  public long failureTimeout() {
    return failureTimeout;
  }

  @Override
  public long currDataTimeout() {
    return currDataTimeout;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public boolean equals( Object aObj ) {
    if( this == aObj ) {
      return true;
    }
    if( !(aObj instanceof S5ConnectionInfo) ) {
      return false;
    }
    S5ConnectionInfo o = (S5ConnectionInfo)aObj;
    // Every field is compared, so two infos that differ only in failureTimeout, for example 10000
    // against 15000, are unequal.
    return moduleName.equals( o.moduleName ) && apiInterfaceName.equals( o.apiInterfaceName )
        && apiBeanName.equals( o.apiBeanName ) && hostName.equals( o.hostName ) && portNo == o.portNo
        && jmsPortNo == o.jmsPortNo && jmsThreadPoolMaxSize == o.jmsThreadPoolMaxSize
        && connectTimeout == o.connectTimeout && failureTimeout == o.failureTimeout
        && currDataTimeout == o.currDataTimeout;
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields that equals compares, so equal instances get equal hash codes.
    // The numbers are boxed because Objects.hash takes Object varargs.
    return Objects.hash( moduleName, apiInterfaceName, apiBeanName, hostName, Integer.valueOf( portNo ),
        Integer.valueOf( jmsPortNo ), Integer.valueOf( jmsThreadPoolMaxSize ), Long.valueOf( connectTimeout ),
        Long.valueOf( failureTimeout ), Long.valueOf( currDataTimeout ) );
  }

  @Override
  public String toString() {
    return hostName + ':' + portNo + '/' + moduleName;
  }

}
