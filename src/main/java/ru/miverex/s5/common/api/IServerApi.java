package ru.miverex.s5.common.api;

import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.prefs.IPrefsService;
import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * S5 - server API definition.
 * <p>
 * Provides methods to access S5 server services.
 *
 */
@SuppressWarnings( "javadoc" )
public interface IServerApi {

  /**
   * Session information getter
   *
   * @return session information
   */
  ISessionInfo sessionInfo();

  /**
   * Server information getter
   *
   * @return server information
   */
  IServerInfo serverInfo();

  /**
   * Server state information holder, current server state
   *
   * @return server state
   */
  IServerState serverState();

  /**
   * All S5 services information
   *
   * @return services map
   */
  IStringMap<IS5Service> services();

  /**
   * The service for working for server messages
   *
   * @return service
   */
  IServerMessageService serverMessageService();

  /**
   * The class of objects description service
   *
   * @return service
   */
  IClassService classService();

  /**
   * The service for working with S5-objects
   *
   * @return service
   */
  IObjectService objectService();

  /**
   * The service for working with S5-attributes links
   *
   * @return service
   */
  ILinkService linkService();

  /**
   * The service for working with internal S5 a reference book mechanism
   *
   * @return service
   */
  IRefbookService refbookService();

  /**
   * The service for user accounts management
   *
   * @return service
   */
  IUserService userService();

  /**
   * The service for user preferences management
   *
   * @return service
   */
  IPrefsService prefsService();

  /**
   * The service for working with current data & data events
   *
   * @return service
   */
  ICurrDataService currDataService();

  /**
   * The service for working with history data & data events
   *
   * @return service
   */
  IHistDataService histDataService();

  /**
   * The service of executing commands
   *
   * @return service
   */
  ICommandService commandService();

  /**
   * The service for pushing server events to attached clients
   *
   * @return service
   */
  IEventService eventService();

}
