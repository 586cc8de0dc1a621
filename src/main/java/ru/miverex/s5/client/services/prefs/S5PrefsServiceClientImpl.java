/*
 * Client side of the preferences service. doConnect looks up the remote service under the same id
 * given to the base constructor. It then initializes the events helper with the session user id
 * and the server message service. Finally it binds two S5Preferences objects to the remote: system
 * preferences under Long.MIN_VALUE and user preferences under the session user id. Both objects
 * share one events helper, so their changes reach registered listeners only when doCallListeners
 * is called. doClose closes both preference objects and then the helper.
 */
package ru.miverex.s5.client.services.prefs;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.prefs.IPreferences;
import ru.miverex.s5.common.services.prefs.IPrefsServiceListener;
import ru.miverex.s5.server.services.prefs.IS5PrefsServiceImpl;
import ru.miverex.s5.server.services.prefs.S5Preferences;

/**
 * {@link IPrefsServiceClient} implementation.
 *
 * @see IPrefsServiceClient
 */
public class S5PrefsServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IPrefsServiceClient {

  /**
   * Set in doConnect and cleared in doDisconnected.
   */
  private IS5PrefsServiceImpl remote;

  private final S5ClientPrefsServiceEventsHelper eventsHelper = new S5ClientPrefsServiceEventsHelper();

  /**
   * Created with the service, so systemPrefs() and userPrefs() return objects even before
   * doConnect initializes them.
   */
  private S5Preferences systemPrefs = new S5Preferences();
  private S5Preferences userPrefs   = new S5Preferences();

  public S5PrefsServiceClientImpl( IServerClientApi aLocalApi ) {
    super( "s5.service.PrefsService", aLocalApi ); //$NON-NLS-1$
  }

  @Override
  protected void doConnect() {
    remote = (IS5PrefsServiceImpl)remoteApi().servicesRemote().get( "s5.service.PrefsService" ); //$NON-NLS-1$
    long userId = serverApi().sessionInfo().userId();
    eventsHelper.init( userId, serverApi().serverMessageService() );
    // системные предпочтения хранятся под идентификатором Long.MIN_VALUE
    systemPrefs.init( remote, eventsHelper, Long.MIN_VALUE );
    // User preferences are keyed by the id of the current session's user.
    userPrefs.init( remote, eventsHelper, userId );
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // Only drops the remote reference. The preference objects and the helper stay open until
    // doClose.
    remote = null;
  }

  @Override
  protected void doClose() {
    systemPrefs.close();
    userPrefs.close();
    eventsHelper.close();
  }

  // ------------------------------------------------------------------------------------
  // {@link IExternalListenerCaller}

  @Override
  public void doCallListeners() {
    // Delivers the events queued by both preference objects in the order they were fired.
    eventsHelper.doCallListeners();
  }

  // ------------------------------------------------------------------------------------
  // {@link IPrefsService}

  @Override
  public IPreferences systemPrefs() {
    return systemPrefs;
  }

  @Override
  public IPreferences userPrefs() {
    return userPrefs;
  }

  @Override
  public void addPrefsServiceListener( IPrefsServiceListener aListener ) {
    // Listeners are registered on the shared helper, so each listener receives both system and
    // user node changes.
    eventsHelper.addPrefsNodeChangeListener( aListener );
  }

  @Override
  public void removePrefsServiceListener( IPrefsServiceListener aListener ) {
    eventsHelper.removePrefsNodeChangeListener( aListener );
  }

}
