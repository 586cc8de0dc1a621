package ru.miverex.s5.client.impl;

import java.io.File;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Абстрактный класс клиентской части службы s5.
 */
public abstract class S5AbstractServiceClientImpl
    implements IS5Service, ICooperativeMultiTaskable, IExternalListenerCaller {

  private final String            serviceId;

  private final IServerClientApi  localApi;

  /**
   * The logger category is the runtime class, so a subclass logs under its own name.
   */
  private final ILogger           logger = new WrapperLog4jLogger( Logger.getLogger( this.getClass() ) );

  /**
   * Null means not connected. The field is read by isConnected() and may be set from a different
   * thread than the one reading it.
   */
  private volatile IS5ServerApiRemote remoteApi;

  /**
   * Конструктор для наследников.
   *
   * @param aServiceId String uri службы
   * @param aLocalApi {@link IServerClientApi} - интерфейс клиентского api клиент-сервера.
   */
  public S5AbstractServiceClientImpl( String aServiceId, IServerClientApi aLocalApi ) {
    // The service id must be a valid id path. The checked value is what gets stored.
    serviceId = StridUtils.checkValidIdPath( aServiceId );
    localApi = TsNullArgumentRtException.checkNull( aLocalApi );
  }

  /**
   * Вызывается клиентом при установлении соединения с сервером.
   *
   * @param aRemoteApi {@link IS5ServerApiRemote} - интерфейс серверного api клиент-сервера
   */
  final void onConnect( IS5ServerApiRemote aRemoteApi ) {
    TsNullArgumentRtException.checkNulls( aRemoteApi );
    // Set before doConnect() so the subclass can already call remoteApi() inside it.
    remoteApi = aRemoteApi;
    doConnect();
  }

  /**
   * Вызывается клиентом при корректном диссконнекте с сервером. Во время вызова {@link #doDisconnecting()} соединение с
   * сервером еще есть.
   */
  final void onDisconnecting() {
    // Runs before the field is cleared, so doDisconnecting() can still reach the server. Swapping
    // these two lines would make remoteApi() throw there.
    doDisconnecting();
    remoteApi = null;
  }

  /**
   * Вызывается клиентом при диссконнекте с сервером.
   */
  final void onDisconnected() {
    // Cleared first, so inside doDisconnected() isConnected() is false and remoteApi() throws.
    remoteApi = null;
    doDisconnected();
  }

  /**
   * Вызывается клиентом когда клиент полностью завершает работу с сервером.
   */
  final void close() {
    // Cleared before doClose(), so a closing subclass sees no connection.
    remoteApi = null;
    doClose();
  }

  /**
   * Возвращает соединение с сервером.
   *
   * @return <b>true</b> - есть соединение с сервером
   */
  protected boolean isConnected() {
    if( remoteApi != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает интерфейс к клиентской части клиент-сервер.
   *
   * @return {@link IServerClientApi} - интерфейс к клиетской части клиент-сервер
   */
  protected IServerClientApi serverApi() {
    return localApi;
  }

  /**
   * Возвращает интерфейс серверного API клиент-сервер. <b>Метод доступен только после подключения к серверу.</b>
   *
   * @return {@link IS5ServerApiRemote} - серверное API.
   * @throws TsIllegalArgumentRtException нет соединения с сервером
   */
  protected IS5ServerApiRemote remoteApi() {
    // Without a connection this throws TsIllegalArgumentRtException rather than returning null.
    TsIllegalArgumentRtException.checkFalse( isConnected() );
    return remoteApi;
  }

  /**
   * Возвращает инструмент логирования.
   *
   * @return {@link ILogger} - логер
   */
  protected ILogger logger() {
    TsIllegalStateRtException.checkNull( logger, IS5Resources.MSG_ERR_NO_INIT );
    return logger;
  }

  /**
   * Проверяет существование файла данных автономного режима. Если файла не существует, то в логи добавляется
   * предупреждение.
   *
   * @param aFile {@link File} проверяемый файл
   * @return boolean - <b>true</b> файл существует
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected boolean checkOffileDataFileExists( File aFile ) {
    TsNullArgumentRtException.checkNull( aFile );
    boolean exists = aFile.exists();
    if( !exists ) {
      // The warning is logged here, and the boolean result is still returned to the caller.
      logger.warning( IS5Resources.FMT_WARN_NO_OFFLINE_DATA_FILE, serviceId(), aFile.getAbsolutePath() );
    }
    return exists;
  }

  // ------------------------------------------------------------------------------------
  // IS5Service
  //
  @Override
  public String serviceId() {
    return serviceId;
  }

  /**
   * This and the next two methods look up this service's server part by serviceId through the
   * current remoteApi field.
   */
  @Override
  public IStridablesList<IOptionDescription> getServiceConfigDescription() {
    return remoteApi().servicesRemote().get( serviceId ).getServiceConfigDescription();
  }

  @Override
  public IAvTree getServiceConfig() {
    return remoteApi().servicesRemote().get( serviceId ).getServiceConfig();
  }

  @Override
  public void saveServiceConfig( IAvTree aServiceConfig ) {
    // A null config is rejected before any server call.
    TsNullArgumentRtException.checkNull( aServiceConfig );
    remoteApi().servicesRemote().get( serviceId ).saveServiceConfig( aServiceConfig );
  }

  // ------------------------------------------------------------------------------------
  // ICooperativeMultiTaskable
  //
  @Override
  public void doJob() {
    // ЭТОТ МЕТОД НУЖНО ПЕРЕПИСАТЬ В СЛУЖБЕ КЛИЕНТСКОЙ ЧАСТИ
  }

  // ------------------------------------------------------------------------------------
  // IExternalListenerCaller
  //
  @Override
  public void doCallListeners() {
    // ЭТОТ МЕТОД НУЖНО ПЕРЕПИСАТЬ В СЛУЖБЕ КЛИЕНТСКОЙ ЧАСТИ
  }

  // ------------------------------------------------------------------------------------
  // Методы класса
  //
  /**
   * Метод вызывается клиентом при подключении к серверу.
   * <p>
   * В методе служба должна установить все соединения и подключения.
   */
  protected abstract void doConnect();

  /**
   * Метод вызывается клиентом при корректном диссконнекте с сервером. Во время вызова {@link #doDisconnecting()}
   * соединение с сервером еще есть.
   */
  protected abstract void doDisconnecting();

  /**
   * Вызывается клиентом при диссконнекте с сервером.
   */
  protected abstract void doDisconnected();

  /**
   * Метод вызывается клиентом когда клиент полностью завершает работу с сервером.
   * <p>
   * В методе служба должна закрыть все соединения и подключения.
   */
  protected abstract void doClose();

  /**
   * Метод вызывается при смене конфигурации службы.
   *
   * @param aNewConfig {@link IAvTree} новый конфиг
   */
  protected void onServiceConfigChanged( IAvTree aNewConfig ) {
    // nop
  }

}
