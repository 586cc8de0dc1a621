/*
 * Keeps the server's root set of current-data identifiers (Cod, an object id paired with a data
 * id) in step with class and object descriptions. doInit builds a Cod for every object of every
 * class that has current data. It adds them to the root set while type infos for all of them are
 * preloaded, then subscribes to class-operation, object-operation and session-close messages.
 * onServerMessage then adds or force-removes Cods as classes and objects change, and calls
 * setWriteEmpty for the users of closed sessions. Every read and write set this service creates is
 * built over that one shared root set, and the bean runs under container read locks, so calls may
 * overlap.
 */
package ru.miverex.s5.server.services.currdata;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataInfo;
import ru.miverex.s5.common.services.currdata.impl.S5WriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.sysdescr.S5ServerMsgClassOperation;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionClose;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Cache of current data.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5CurrDataServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5CurrDataServiceSingleton, IServerMessageListener {

  /**
   * Delivers the class, object and session-close messages this service reacts to; the listener is
   * registered in doInit and removed in doClose.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  @EJB
  private IS5ObjServiceSingleton objServiceSingleton;

  @Resource
  private SessionContext sessionContext;

  /**
   * Null until doInit runs; onServerMessage changes this single instance in place, and every set
   * returned by the create methods is built on it.
   */
  private S5RootCurrDataSet rootSet;

  /**
   * Constructor.
   */
  public S5CurrDataServiceSingleton() {
    super( "s5.service.CurrDataService" );
  }

  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    rootSet = new S5RootCurrDataSet( this );
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.listAllClasses();

    // Collects Cods across all classes so the root set receives them in one addCods call instead
    // of one per class.
    IListEdit<Cod> newCods = new ElemLinkedList<>();
    for( IClassInfo classInfo : classInfoes ) {
      loadClassCods( classInfo, newCods );
    }

    // preload infoes
    Map<Cod, IRtDataInfo> allInfoes = getAllCurrDataInfoes();
    // Type infos are set before addCods and reset to null right after, so only this startup load
    // sees the preloaded map; later addCods calls from onServerMessage run without it.
    rootSet.setPreLoadInfoes( allInfoes );
    // add cods
    rootSet.addCods( newCods );
    rootSet.setPreLoadInfoes( null );

    // Logs the root set size after loading; for example, 2 classes with 3 current data and 10
    // objects each give 60 Cods.
    logger().log( ELogSeverity.INFO, "Текущих данных корневого набора: %d", rootSet.cods().size() );

    // connect to S5ServerMessageService
    IServerMessageListener listener = sessionContext.getBusinessObject( IServerMessageListener.class );
    // The listener is the container's business-object reference from the session context, not
    // this, so messages arrive through the container and get its locking and transaction handling.
    messageServiceSingleton.addMessageListener( S5ServerMsgClassOperation.class.getName(), listener );
    messageServiceSingleton.addMessageListener( S5ServerMsgObjectOperation.class.getName(), listener );
    messageServiceSingleton.addMessageListener( S5ServerMsgSessionClose.class.getName(), listener );
    // jobs timeout
    setJobsTimeout( IS5ServerHardConstants.CURRDATA_JOB_TIMEOUT );
  }

  @Override
  protected void doClose() {
    // disconnect from S5ServerMessageService
    IServerMessageListener listener = sessionContext.getBusinessObject( IServerMessageListener.class );
    // Fetches the business-object reference the same way as doInit so the removed listener matches
    // the registered one.
    messageServiceSingleton.removeMessageListener( StringUtils.EMPTY_STRING, listener );
  }

  // ------------------------------------------------------------------------------------
  // IS5CurrDataService
  //

  @Override
  public IReadCurrDataSet createReadCurrDataSet() {
    // create the set
    String id = "currdata.read" + String.valueOf( System.currentTimeMillis() );
    // The id is "currdata.read" followed by the current millisecond count; if the clock returns
    // 5000, the id is "currdata.read5000", and two sets created in the same millisecond get equal
    // ids.
    IReadCurrDataSet retValue = new S5ReadCurrDataSet( id, rootSet, rootSet );
    return retValue;
  }

  @Override
  public IReadCurrDataSet createReadCurrDataSet( IList<Cod> aCods ) {
    // Rejecting null first means no set is built for a null list.
    TsNullArgumentRtException.checkNull( aCods );
    // create the set
    String id = "currdata.read" + String.valueOf( System.currentTimeMillis() );
    IReadCurrDataSet retValue = new S5ReadCurrDataSet( id, rootSet, rootSet );
    // Cods are added only after the set is constructed over the root set.
    retValue.addCods( aCods );
    return retValue;
  }

  @Override
  public IWriteCurrDataSet createWriteCurrDataSet() {
    String id = "currdata.write" + String.valueOf( System.currentTimeMillis() );
    // The write set gets the same time-based id scheme as read sets, with the prefix
    // "currdata.write", and is built over the root set only.
    IWriteCurrDataSet retValue = new S5WriteCurrDataSet<>( id, rootSet );
    return retValue;
  }

  @Override
  public IWriteCurrDataSet createWriteCurrDataSet( IList<Cod> aCods ) {
    // Rejecting null first means no set is built for a null list.
    TsNullArgumentRtException.checkNull( aCods );

    String id = "currdata.write" + String.valueOf( System.currentTimeMillis() );
    IWriteCurrDataSet retValue = new S5WriteCurrDataSet<>( id, rootSet );
    retValue.addCods( aCods );
    return retValue;
  }

  @Override
  public IRtDataInfo getCurrDataInfo( long aObjId, String aDataId ) {
    // This check sits outside the try block, so a null data id throws TsNullArgumentRtException
    // unwrapped instead of being rewrapped below.
    TsNullArgumentRtException.checkNull( aDataId );
    try {
      // retrieve object
      IBsObject obj = objServiceSingleton.get( aObjId );
      // retrieve class info
      String classId = obj.classId();
      IClassInfo classInfo = classServiceSingleton.getClassInfo( classId );
      // find data info
      IStridablesList<IDataInfo> currDataInfoes = getCurrDataInfoes( classInfo );
      // findByKey returns null when the class has no current data with that id, which the next
      // check turns into TsItemNotFoundRtException.
      IDataInfo currDataInfo = currDataInfoes.findByKey( aDataId );
      // data not found
      if( currDataInfo == null ) {
        throw new TsItemNotFoundRtException( "В классе %s нет текущего данного: %s", classId, aDataId );
      }
      // create result
      return new S5RtDataInfo( new Cod( aObjId, aDataId ), currDataInfo.type() );
    }
    catch( TsRuntimeException e ) {
      // Any TsRuntimeException from the object, class or data lookup, including the not-found
      // exception thrown above, is rethrown as TsIllegalArgumentRtException carrying the object
      // id, data id and cause; the id is boxed to fill the %d placeholder.
      Long objIdL = Long.valueOf( aObjId );
      throw new TsIllegalArgumentRtException( e,
          "Ошибка доступа к текущему данному. objId: %d, dataId: %s. Причина: %s", objIdL, aDataId,
          IS5CommonResources.cause( e ) );
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5CurrDataServiceSingleton
  //

  @Override
  public S5ReadCurrDataSet getRootCurrDataSet() {
    // Returns the live root set itself, the same instance the message handlers modify.
    return rootSet;
  }

  @Override
  public void addCurrDataJob( IS5ServerJob aJob ) {
    // The job joins this singleton's job list and runs with the timeout set in doInit.
    TsNullArgumentRtException.checkNull( aJob );
    // add job to this singleton
    addJob( aJob );
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // On session close, setWriteEmpty is called first with a one-element list holding the
    // session's user id, then with the delegate ids; the early return skips the other message
    // checks.
    if( aMsg instanceof S5ServerMsgSessionClose ) {
      S5ServerMsgSessionClose msg = (S5ServerMsgSessionClose)aMsg;
      // remove write current data for current user
      rootSet.setWriteEmpty( new LongArrayList( new long[] { msg.sessionInfo().userId() } ) );
      // remove delegate write current data
      rootSet.setWriteEmpty( msg.delegatesIds() );
      return;
    }
    // process events
    if( aMsg instanceof S5ServerMsgClassOperation ) {
      S5ServerMsgClassOperation msg = (S5ServerMsgClassOperation)aMsg;
      switch( msg.op() ) {
        // A newly added class may already have objects, so its Cods are loaded exactly as at
        // startup.
        case ADDED:
          // load new class curr data cods
          IListEdit<Cod> newCods = new ElemLinkedList<>();
          for( String classId : msg.classIds() ) {
            loadClassCods( classServiceSingleton.getClassInfo( classId ), newCods );
          }
          // add new cods
          rootSet.addCods( newCods );
          break;
        case CHANGED:
          // remove curr data with deleted data id
          IList<Cod> cods = new ElemArrayList<>( rootSet.cods() );
          IListEdit<Cod> removingCods = new ElemLinkedList<>();
          for( Cod cod : cods ) {
            // Every Cod in the root set is rechecked, not only Cods of the changed classes, so
            // each pass costs one object lookup and one class lookup per Cod.
            IBsObject obj = objServiceSingleton.get( cod.objId() );
            IClassInfo classInfo = classServiceSingleton.getClassInfo( obj.classId() );
            IStringList dataIds = getDataIds( classInfo );

            // A Cod is dropped when its class no longer has that id as current data; if data y of
            // the class of object 7 stops being current data, Cod(7,"y") is removed and Cod(7,"x")
            // stays.
            if( !dataIds.hasElem( cod.dataId() ) ) {
              removingCods.add( cod );
            }
          }
          if( removingCods.size() > 0 ) {
            rootSet.removeCodsWithForce( removingCods );
          }

          // add new cods
          newCods = new ElemLinkedList<>();
          for( String classId : msg.classIds() ) {
            // findClassInfo returns null for a class that is no longer present, so deleted classes
            // are skipped instead of failing as getClassInfo would.
            IClassInfo classInfo = classServiceSingleton.findClassInfo( classId );
            // class may have been deleted
            if( classInfo == null ) {
              continue;
            }
            loadClassCods( classInfo, newCods );
          }
          // The reloaded Cods cover all current data of the changed classes, including Cods that
          // stayed in the root set.
          rootSet.addCods( newCods );
          break;
        // current data are removed in objects removing, changing isn't required
        case REMOVED:
          break;
        // A change of the class list needs no update to the Cods.
        case LIST_CHANGE:
          break;
        default:
          // An enum constant not handled above fails here instead of being silently ignored.
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    if( aMsg instanceof S5ServerMsgObjectOperation ) {
      S5ServerMsgObjectOperation msg = (S5ServerMsgObjectOperation)aMsg;
      switch( msg.op() ) {
        // load new curr data cods
        case ADDED:
          // add current data
          IList<IBsObject> objs = objServiceSingleton.getObjects( msg.objIds() );
          // Each new object gets one Cod per current data of its class; an object of a class with
          // no current data adds none.
          IListEdit<Cod> newCods = new ElemLinkedList<>();
          for( IBsObject obj : objs ) {
            IClassInfo classInfo = classServiceSingleton.getClassInfo( obj.classId() );

            IStridablesList<IDataInfo> currDataInfoes = getCurrDataInfoes( classInfo );
            for( IDataInfo dataInfo : currDataInfoes ) {
              newCods.add( new Cod( obj.objId(), dataInfo.id() ) );
            }
          }
          rootSet.addCods( newCods );
          break;
        case CHANGED:
          // do nothing
          break;
        case LIST_CHANGE:
          break;
        // remove curr data for deleted objects
        case REMOVED:
          // Cods of removed objects are found by matching each Cod's object id against the removed
          // ids, over a snapshot of the root set.
          ILongList removeObjIds = msg.objIds();
          IList<Cod> cods = new ElemArrayList<>( rootSet.cods() );
          IListEdit<Cod> removingCods = new ElemLinkedList<>();
          for( Cod cod : cods ) {
            if( removeObjIds.has( cod.objId() ) ) {
              removingCods.add( cod );
            }
          }
          // removeCodsWithForce is called only when at least one Cod matched.
          if( removingCods.size() > 0 ) {
            rootSet.removeCodsWithForce( removingCods );
          }
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();

      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  /**
   * Load data cods of class. If curr data in class not found, the cods will not be loaded.
   *
   * @param aClassInfo {@link IClassInfo} - class info
   * @param aCods {@link IListEdit}&lt;{@link Cod}&gt; - cods to fill
   */
  private void loadClassCods( IClassInfo aClassInfo, IListEdit<Cod> aCods ) {
    // Builds Cods data-major: for current data a and b and objects 1 and 2, the order is (1,a),
    // (2,a), (1,b), (2,b); nothing is added when the class has no current data or no objects.
    String classId = aClassInfo.id();
    logger().info( "Обработка класса %s", classId );
    // get all curr data info
    IStridablesList<IDataInfo> currDataInfoes = getCurrDataInfoes( aClassInfo );
    // curr data not found -> return
    if( currDataInfoes.size() <= 0 ) {
      return;
    }
    // retrieve class objects
    IList<IBsObject> objs = objServiceSingleton.list( aClassInfo.id(), false );
    // statistics data
    Integer currDataQtty = Integer.valueOf( currDataInfoes.size() );
    Integer objectQtty = Integer.valueOf( objs.size() );
    // The logged total is data count times object count, for example 3 × 40 = 120; it is int
    // arithmetic, so very large counts wrap around.
    Integer allCurrDataQtty = Integer.valueOf( currDataQtty.intValue() *objectQtty.intValue() );
    // statistics message
    logger().info( "Класс %s. Текущих данных: %d. Всего объектов: %d. Всего текущих данных: %d", classId,
        currDataQtty, objectQtty, allCurrDataQtty );
    // objects not found
    if( objs.size() <= 0 ) {
      // The statistics line is logged even when the class has no objects, before this return.
      return;
    }
    // construct cods
    for( IDataInfo currDataInfo : currDataInfoes ) {
      for( IBsObject obj : objs ) {
        aCods.add( new Cod( obj.objId(), currDataInfo.id() ) );
      }
    }
  }

  /**
   * Return identifiers of current datas of the class.
   *
   * @param aClassInfo {@link IClassInfo} - class info
   * @return {@link IStringList} - list of current datas identifiers
   */
  private static IStringList getDataIds( IClassInfo aClassInfo ) {
    // Reuses getCurrDataInfoes and keeps the ids of current data only; the list is sized to the
    // number of current data infos.
    IStridablesList<IDataInfo> currDataInfoes = getCurrDataInfoes( aClassInfo );
    IStringListEdit dataIds = new StringArrayList( currDataInfoes.size() );
    for( IDataInfo currDataInfo : currDataInfoes ) {
      if( currDataInfo.isCurrData() ) {
        dataIds.add( currDataInfo.id() );
      }
    }
    return dataIds;
  }

  /**
   * Return info of all system objects current datas.
   *
   * @return {@link Map}&lt;{@link Cod},{@link IRtDataInfo}&gt; - current datas infos
   */
  private Map<Cod, IRtDataInfo> getAllCurrDataInfoes() {
    // Builds the preload map used by doInit, keyed by Cod with each data's type.
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.listAllClasses();
    Map<Cod, IRtDataInfo> retValue = new HashMap<>();

    for( IClassInfo classInfo : classInfoes ) {
      String classId = classInfo.id();
      IStridablesList<IDataInfo> datainfoes = classInfo.allDataInfoes();
      for( IDataInfo dataInfo : datainfoes ) {
        // is dataInfo not realtime
        if( !dataInfo.isCurrData() ) {
          continue;
        }
        // retrieve class objects
        IList<IBsObject> objs = objServiceSingleton.list( classId, false );
        for( IBsObject obj : objs ) {
          Cod cod = new Cod( obj.objId(), dataInfo.id() );
          retValue.put( cod, new S5RtDataInfo( cod, dataInfo.type() ) );
        }
      }
    }
    return retValue;
  }

  /**
   * Возвращает список текущих данных, сфорсированных в список {@link IStridablesList}.
   *
   * @param aClassInfo {@link IClassInfo} информация о классе
   * @return {@link IStridablesList}&lt;{@link IDataInfo}&gt; список текущих данных класса
   * @throws TsNullArgumentRtException аргумент = null
   */
  static IStridablesList<IDataInfo> getCurrDataInfoes( IClassInfo aClassInfo ) {
    // Returns a new list holding the class's current data in the order of allDataInfoes; a class
    // without current data gives an empty list, which loadClassCods treats as nothing to load.
    TsNullArgumentRtException.checkNull( aClassInfo );

    // all datas
    IStridablesList<IDataInfo> datainfoes = aClassInfo.allDataInfoes();
    // current data
    IStridablesListEdit<IDataInfo> retCurrDataInfoes = new StridablesList<>();
    for( IDataInfo dataInfo : datainfoes ) {
      // if dataInfo is curr data
      if( dataInfo.isCurrData() ) {
        // add to list
        retCurrDataInfoes.add( dataInfo );
      }
    }
    return retCurrDataInfoes;
  }

}
