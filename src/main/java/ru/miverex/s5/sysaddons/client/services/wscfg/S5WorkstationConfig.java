package ru.miverex.s5.sysaddons.client.services.wscfg;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcAction;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcPerspective;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcView;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.strids.stridable.impl.StridableIListWrapper;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Workstation configuration helper class.
 *
 */
public class S5WorkstationConfig
    extends NameableBase {

  /**
   * Fixed serialization id. Change it only when the serialized form must stop being compatible.
   */
  private static final long serialVersionUID = 157157L;

  private final IStridablesList<IWcPerspective> perspectives;
  private final IStridablesList<IWcView>        views;
  private final IStridablesList<IWcAction>      actions;

  /**
   * Constructor.
   *
   * @param aServerApi {@link IServerApi} - server backend API
   * @param aCfg {@link IWcConfig} - used workstation configuration
   * @throws TsNullArgumentRtException aServerApi = <code>null</code>
   */
  public S5WorkstationConfig( IServerApi aServerApi, IWcConfig aCfg ) {
    // Java requires the superclass call to come first, so the null check on aServerApi can only
    // run after it. If aCfg is null, aCfg.objId() below throws.
    super( aCfg );
    TsNullArgumentRtException.checkNull( aServerApi );
    ILinkService ls = aServerApi.linkService();
    IObjectService os = aServerApi.objectService();
    IList objs; // raw: the linked objects are of the config item classes (IWcPerspective, IWcView, IWcAction)
    // Each list is read from the server once, here. It is a snapshot, so later changes to the
    // configuration's links do not show up in this object.
    objs = os.getObjects( ls.getLinks( aCfg.objId(), "perspectives" ) ); //$NON-NLS-1$
    // All three lists follow the same pattern: link name, then linked object ids, then objects,
    // then a wrapper keyed by strid. Keep the link names matching the configuration's links.
    perspectives = new StridableIListWrapper<>( objs );
    objs = os.getObjects( ls.getLinks( aCfg.objId(), "views" ) ); //$NON-NLS-1$
    views = new StridableIListWrapper<>( objs );
    objs = os.getObjects( ls.getLinks( aCfg.objId(), "actions" ) ); //$NON-NLS-1$
    actions = new StridableIListWrapper<>( objs );
  }

  /**
   * Returns perspectives configured for workstation
   *
   * @return {@link IStridablesList}&lt;{@link IWcPerspective}&gt; - list of perspectives
   */
  public IStridablesList<IWcPerspective> listPerspectives() {
    // Returns the same list instance on every call.
    return perspectives;
  }

  /**
   * Returns views configured for workstation
   *
   * @return {@link IStridablesList}&lt;{@link IWcView}&gt; - list of views
   */
  public IStridablesList<IWcView> listViews() {
    return views;
  }

  /**
   * Returns actions configured for workstation
   *
   * @return {@link IStridablesList}&lt;{@link IWcAction}&gt; - list of actions
   */
  public IStridablesList<IWcAction> listActions() {
    return actions;
  }

  /**
   * Determines if perspective specified by strid is defined for workstation.
   *
   * @param aPerspectiveId String - perspective strid
   * @return boolean - <code>true</code> if such perspective is defined for workstation
   */
  public boolean isPerspective( String aPerspectiveId ) {
    // Lookup by strid key in the list built at construction.
    return perspectives.hasKey( aPerspectiveId );
  }

  /**
   * Determines if view specified by strid is defined for workstation.
   *
   * @param aViewId String - view strid
   * @return boolean - <code>true</code> if such view is defined for workstation
   */
  public boolean isView( String aViewId ) {
    return views.hasKey( aViewId );
  }

  /**
   * Determines if action specified by strid is defined for workstation.
   *
   * @param aActionId String - action strid
   * @return boolean - <code>true</code> if such action is defined for workstation
   */
  public boolean isAction( String aActionId ) {
    return actions.hasKey( aActionId );
  }
}
