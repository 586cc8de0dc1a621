package ru.miverex.s5.sysaddons.common.services.gateways.impl;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Реализация {@link IGatewayConfiguration}
 *
 */
public class S5GatewayConfiguration
    extends NameableBase
    implements IGatewayConfiguration {

  private static final long   serialVersionUID   = 157157L;
  private static final String TO_STRING_FORMAT   = "%s [%s@%s]. type = %s, objects = %d"; //$NON-NLS-1$
  private IS5ConnectionInfo   connectionInfo;
  private ILoginInfo          loginInfo;
  /**
   * Until setType and setObjIds are called, a configuration is OUT with two empty id lists. The
   * constructor guarantees connection and login are never null.
   */
  private EGatewayType        type               = EGatewayType.OUT;
  private ILongList           localObjIds        = ILongList.EMPTY;
  private ILongList           remoteObjIds       = ILongList.EMPTY;

  /**
   * Конструктор
   *
   * @param aId String - Идентификатор шлюза
   * @param aDescription String - Описание шлюза
   * @param aName String - Имя шлюза
   * @param aConnectionInfo {@link IS5ConnectionInfo} - Информация о подключении к удаленному серверу
   * @param aLoginInfo {@link ILoginInfo} - Информация об авторизации на удаленном серверу
   */
  public S5GatewayConfiguration( String aId, String aDescription, String aName, IS5ConnectionInfo aConnectionInfo,
      ILoginInfo aLoginInfo ) {
    super( aId, aDescription, aName, false );
    setConnectionInfo( aConnectionInfo );
    setLoginInfo( aLoginInfo );
  }

  /**
   * Обновить информацию о подключении к удалённому серверу.
   *
   * @param aConnectionInfo {@link IS5ConnectionInfo} - Информация о подключении к удалённому серверу
   */
  public void setConnectionInfo( IS5ConnectionInfo aConnectionInfo ) {
    TsNullArgumentRtException.checkNull( aConnectionInfo );
    this.connectionInfo = aConnectionInfo;
  }

  /**
   * Обновить информацию об авторизации на удалённом сервере.
   *
   * @param aLoginInfo {@link ILoginInfo} Информация об авторизации на удалённом сервере
   */
  public void setLoginInfo( ILoginInfo aLoginInfo ) {
    TsNullArgumentRtException.checkNull( aLoginInfo );
    this.loginInfo = aLoginInfo;
  }

  /**
   * Обновить тип шлюза.
   *
   * @param aType {@link EGatewayType}
   */
  public void setType( EGatewayType aType ) {
    TsNullArgumentRtException.checkNull( aType );
    this.type = aType;
  }

  /**
   * Обновить список ИД-объектов, по которым производится обмен.
   *
   * @param aLocalObjIds ILongList - Список ИД-объектов, по которым производится обмен
   * @param aRemoteObjIds ILongList - Синхронный с {@link #localObjIds()} список ИД-объектов удалённого сервера.
   */
  public void setObjIds( ILongList aLocalObjIds, ILongList aRemoteObjIds ) {
    TsNullArgumentRtException.checkNulls( aLocalObjIds, aRemoteObjIds );
    // The two lists are parallel: local [10, 11] with remote [205, 206] pairs 10 with 205 and 11
    // with 206. A size mismatch is rejected.
    TsIllegalArgumentRtException.checkFalse( aLocalObjIds.size() == aRemoteObjIds.size() );
    // Both lists are kept by reference exactly as passed.
    this.localObjIds = aLocalObjIds;
    this.remoteObjIds = aRemoteObjIds;
  }

  @Override
  public IS5ConnectionInfo connectionInfo() {
    return this.connectionInfo;
  }

  @Override
  public ILoginInfo loginInfo() {
    return this.loginInfo;
  }

  @Override
  public EGatewayType type() {
    return this.type;
  }

  @Override
  public ILongList localObjIds() {
    return this.localObjIds;
  }

  @Override
  public ILongList remoteObjIds() {
    return this.remoteObjIds;
  }

  @Override
  public String toString() {
    // For example: "gw1 [user@<connection>]. type = OUT, objects = 2". The password and the remote
    // ids are not printed.
    return String.format( TO_STRING_FORMAT, id(), loginInfo.loginName(), connectionInfo, type.id(),
        Integer.valueOf( localObjIds.size() ) );
  }

  /**
   * This uses the same fields as equals. id, description and name are left out, so two gateways
   * with different ids but identical settings are equal and hash alike.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + connectionInfo.hashCode();
    result = prime * result + loginInfo.loginName().hashCode();
    result = prime * result + loginInfo.password().hashCode();
    result = prime * result + loginInfo.role().hashCode();
    result = prime * result + type.hashCode();
    result = prime * result + localObjIds.hashCode();
    result = prime * result + remoteObjIds.hashCode();
    return result;
  }

  @Override
  public boolean equals( Object aObject ) {
    if( this == aObject ) {
      return true;
    }
    if( aObject == null ) {
      return false;
    }
    // Classes must match exactly, so a subclass instance is never equal to this one.
    if( getClass() != aObject.getClass() ) {
      return false;
    }
    IGatewayConfiguration other = (IGatewayConfiguration)aObject;
    if( !this.connectionInfo.equals( other.connectionInfo() ) ) {
      return false;
    }
    if( !this.loginInfo.loginName().equals( other.loginInfo().loginName() ) ) {
      return false;
    }
    if( !this.loginInfo.password().equals( other.loginInfo().password() ) ) {
      return false;
    }
    if( !this.loginInfo.role().equals( other.loginInfo().role() ) ) {
      return false;
    }
    // Enum constants are compared by identity.
    if( this.type != other.type() ) {
      return false;
    }
    if( !this.localObjIds.equals( other.localObjIds() ) ) {
      return false;
    }
    if( !this.remoteObjIds.equals( other.remoteObjIds() ) ) {
      return false;
    }
    return true;
  }
}
