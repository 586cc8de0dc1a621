/*
 * Stateful EJB session that serves one client of the refbook service, with most work delegated to
 * the parent singleton and the class, object, link and message singletons. Read calls check the id
 * and pass the lookup to the parent singleton. Create and edit calls take edit locks in the
 * singleton and return editor objects holding unsaved entities. The editors come back through the
 * save or cancel methods, which apply changes and release the locks. The lifecycle hooks bind the
 * events helper to the message service and, on close, call the no-argument unlocks and close the
 * helper.
 */
package ru.miverex.s5.server.services.refbooks;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.services.refbooks.IRefbookItemEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookServiceListener;
import ru.miverex.s5.common.services.refbooks.RefbooksUtils;
import ru.miverex.s5.common.services.refbooks.impl.S5RefbookServiceEventsHelper;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.common.sysdescr.impl.BasicClassInfo;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Служба справочников. Внешний интерфейс.
 *
 * @see IS5RefbookServiceSingleton
 * @see S5RefbookEntity
 * @see S5RefbookItemEntity
 */
@Stateful
@StatefulTimeout(
    value = 900000L,
    unit = TimeUnit.MILLISECONDS )
@AccessTimeout(
    value = 10000L,
    unit = TimeUnit.MILLISECONDS )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5RefbookServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5RefbookServiceSingleton>
    implements IRefbookServiceRemote, IRefbookServiceLocal {

  /**
   * Stateful beans may be passivated by the container, so the serialized form of this session is
   * pinned to a fixed version id.
   */
  private static final long serialVersionUID = 157157L;

  // зависимые синглтоны
  @EJB
  private IS5ClassServiceSingleton          classServiceSingleton;

  /**
   * Builds the in-memory refbook and item entities that the returned editors hold until they are
   * saved.
   */
  @EJB
  private IS5ObjServiceSingleton            objectServiceSingleton;

  /**
   * Used only by editItem, to load the links an item already has before its editor is built.
   */
  @EJB
  private IS5LinkServiceSingleton           linkServiceSingleton;

  /**
   * Handed to the events helper in doInit; this session does nothing else with it.
   */
  @EJB
  private IS5ServerMessageServiceSingleton  messageServiceSingleton;

  // вспомогательный объект для фаерения событий
  private final S5RefbookServiceEventsHelper eventsHelper = new S5RefbookServiceEventsHelper();

  /**
   * Конструктор по умолчанию
   */
  public S5RefbookServiceSessionImpl() {
    super( "s5.service.RefbookService" );
  }

  /**
   * Реализация удаленного интерфейса сессии
   *
   * @return {@link IS5ServiceRemote} - удаленный интерфейс сессии
   */
  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Fetches the container's business object for the remote interface, not this instance, so
    // calls made through it pass through the container's transaction and access-timeout handling.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( IRefbookServiceRemote.class );
  }

  /**
   * Called by the base session lifecycle; the events helper receives the message service here, not
   * in the constructor, because injected fields are not yet set when the constructor runs.
   */
  @Override
  protected void doInit() {
    eventsHelper.init( messageServiceSingleton );
  }

  /**
   * On session close the parent singleton's no-argument unlock calls are made for refbook edits
   * and then item edits, covering editors that were never saved or cancelled; the events helper is
   * closed last.
   */
  @Override
  protected void doClose() {
    parentSingleton().unlockRefbookEdits();
    parentSingleton().unlockItemEdits();
    eventsHelper.close();
  }

  // ------------------------------------------------------------------------------------
  // Чтение
  //

  @Override
  public IRefbook findRefbook( final String aRefbookId ) {
    // An invalid id path makes checkValidIdPath throw instead of returning null; null from the
    // singleton means the refbook does not exist, which the create, edit and delete methods rely
    // on.
    StridUtils.checkValidIdPath( aRefbookId );
    return parentSingleton().findRefbook( aRefbookId );
  }

  @Override
  public IStridablesList<IRefbook> listRefbooks() {
    return parentSingleton().listRefbooks();
  }

  @Override
  public IRefbookEditor createRefbook( final String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );

    // checkNoNull throws when the value is not null, so creation stops here if a refbook with this
    // id is already found.
    TsItemAlreadyExistsRtException.checkNoNull( findRefbook( aRefbookId ),
        "\u0421\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a '%s' \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        aRefbookId );

    // блокируем правки по справочнику
    parentSingleton().lockRefbookEdits( aRefbookId );

    // новый справочник
    IClassInfo refbookClassInfo = parentSingleton().getRefbookClass();
    // The refbook entity gets an empty attribute map and only a foreign key to its item class; the
    // class with that derived id is created later, by saveRefbookEditor in creating mode.
    S5RefbookEntity refbook =
        (S5RefbookEntity)objectServiceSingleton.createEntity( refbookClassInfo, aRefbookId, IStringMap.EMPTY );
    refbook.setItemClass( S5ClassEntity.createForeignKey( RefbooksUtils.formatRefbookItemClassId( aRefbookId ) ) );

    // The editor receives the remote server API when the client called through
    // IRefbookServiceRemote and the local one otherwise; the same choice is repeated in
    // editRefbook, createItem and editItem.
    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IRefbookServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }

    IStridablesListEdit<IAttrInfo> itemAttrInfos = new StridablesList<>();
    IStridablesListEdit<ILinkInfo> itemLinkInfos = new StridablesList<>();
    // A new refbook starts with empty attribute and link lists, and the final true puts the editor
    // in creating mode, which saveRefbookEditor checks to create the class instead of editing it.
    return new S5RefbookEditor( refbook, itemAttrInfos, itemLinkInfos, serverApi, true );
  }

  @Override
  public IRefbookEditor editRefbook( final String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );

    IRefbook refbook = findRefbook( aRefbookId );

    TsItemNotFoundRtException.checkNull( refbook,
        "\u0421\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a refbookId = '%s' \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        aRefbookId );

    // блокируем правки по справочнику
    parentSingleton().lockRefbookEdits( aRefbookId );

    // The item class id is derived from the refbook id here, while createItem takes it from the
    // stored refbook's itemClassId.
    IClassInfo itemClass = classServiceSingleton.getClassInfo( RefbooksUtils.formatRefbookItemClassId( aRefbookId ) );

    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IRefbookServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }

    // The editor works on new lists built from the current item class; on save the class is
    // rebuilt from these lists by getItemBasicClassInfo and passed to editClass.
    IStridablesListEdit<IAttrInfo> itemAttrInfos = new StridablesList<>( itemClass.attrInfoes() );
    IStridablesListEdit<ILinkInfo> itemLinkInfos = new StridablesList<>( itemClass.linkInfoes() );
    return new S5RefbookEditor( refbook, itemAttrInfos, itemLinkInfos, serverApi, false );
  }

  /**
   * REQUIRED makes the refbook removal and the item class removal commit or roll back together; an
   * absent refbook returns false with nothing changed.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public boolean deleteRefbook( final String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );

    IRefbook refbook = findRefbook( aRefbookId );
    if( refbook == null ) {
      return false;
    }
    parentSingleton().deleteRefbook( refbook, true );
    String itemClassId = RefbooksUtils.formatRefbookItemClassId( aRefbookId );
    // The item class is removed after the refbook record that points to it.
    classServiceSingleton.deleteClass( itemClassId, true );
    return true;
  }

  // ------------------------------------------------------------------------------------
  // Работа с элементами справочников
  //
  @Override
  public IStringMap<IRefbookItem> listItems( final String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );
    return parentSingleton().listItems( aRefbookId );
  }

  @Override
  public IRefbookItem findItemById( final String aRefbookId, final String aItemId ) {
    // Both ids must be valid id paths; findItemById is also used by editItem and removeItem, which
    // get this validation through it.
    StridUtils.checkValidIdPath( aRefbookId );
    StridUtils.checkValidIdPath( aItemId );
    return parentSingleton().findItemById( aRefbookId, aItemId );
  }

  @Override
  public IList<IRefbookItem> findItemByName( final String aRefbookId, final String aItemName ) {
    // The name is not an id path, so only null is rejected for it; the refbook id gets the full
    // check.
    TsNullArgumentRtException.checkNulls( aRefbookId, aItemName );
    StridUtils.checkValidIdPath( aRefbookId );
    return parentSingleton().findItemByName( aRefbookId, aItemName );
  }

  @Override
  public IRefbookItemEditor createItem( final String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );

    IRefbook refbook = findRefbook( aRefbookId );
    TsItemNotFoundRtException.checkNull( refbook,
        "\u0421\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a refbookId = '%s' \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        aRefbookId );
    // блокируем правки по всем элементам данного справочника
    parentSingleton().lockRefbookEdits( aRefbookId );

    IClassInfo itemClass = classServiceSingleton.getClassInfo( refbook.itemClassId() );
    // Поскольку создается новый экземпляр, его id без разницы
    S5RefbookItemEntity item =
        (S5RefbookItemEntity)objectServiceSingleton.createEntity( itemClass, StringUtils.EMPTY_STRING, IStringMap.EMPTY );
    item.setRefbook( refbook );

    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IRefbookServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }

    Long refbookObjId = refbook.objId();
    // The refbook's object id lets the save step attach the item to the right refbook; the editor
    // starts with an empty link map and creating mode set to true.
    return new S5RefbookItemEditor( itemClass, refbookObjId, item, new StringMap<>(), serverApi, true );
  }

  @Override
  public IRefbookItemEditor editItem( final String aRefbookId, final String aItemId ) {

    // No id check here: findRefbook and findItemById validate both ids, and a missing item throws
    // just below.
    IRefbook refbook = findRefbook( aRefbookId );

    IRefbookItem item = findItemById( aRefbookId, aItemId );
    TsItemNotFoundRtException.checkNull( item,
        "\u042d\u043b\u0435\u043c\u0435\u043d\u0442 '%s' \u0441\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a\u0430 refbookId = '%s' \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        aItemId, aRefbookId );

    IClassInfo itemClass = classServiceSingleton.findClassInfo( item.classId() );
    // блокируем правки по справочнику и его элементу
    parentSingleton().lockRefbookEdits( aRefbookId );
    // Editing an existing item holds two locks, refbook and item, and both are released by
    // saveItemEditor or cancelItemEditor.
    parentSingleton().lockItemEdits( item.id() );

    IStringMapEdit<ILongList> allLinks = new StringMap<>();
    // The map is filled with the item's current links, one long list per string key, so the editor
    // starts from what is stored.
    linkServiceSingleton.loadAllLinks( item.objId(), allLinks );
    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IRefbookServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }

    Long refbookObjId = refbook.objId();
    // The cast expects the item found by the parent singleton to be an S5RefbookItemEntity; any
    // other implementation would raise ClassCastException.
    return new S5RefbookItemEditor( itemClass, refbookObjId, (S5RefbookItemEntity)item, allLinks, serverApi, false );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public boolean removeItem( final String aRefbookId, final String aItemId ) {
    // Returns false for an absent item; otherwise removal runs inside the REQUIRED transaction.
    IRefbookItem item = findItemById( aRefbookId, aItemId );
    if( item == null ) {
      return false;
    }
    parentSingleton().removeItem( item, true );
    return true;
  }

  // ------------------------------------------------------------------------------------
  // Поддержка оповещений
  //

  @Override
  public void addRefbookServiceListener( final IRefbookServiceListener aListener ) {
    eventsHelper.addRefbookServiceListener( aListener );
  }

  @Override
  public void removeRefbookServiceListener( final IRefbookServiceListener aListener ) {
    eventsHelper.removeRefbookServiceListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // Служебные методы
  //

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void saveRefbookEditor( final S5RefbookEditor aEditor ) {
    TsNullArgumentRtException.checkNull( aEditor );

    IRefbook refbook = aEditor.edited();

    try {

      // ======================= создание нового справочника
      if( aEditor.isCreatingMode() ) {
        // The new item class is assembled from the attribute and link lists the client filled in
        // the editor.
        IBasicClassInfo itemClass =
            getItemBasicClassInfo( refbook, aEditor.itemAttrInfoes(), aEditor.itemLinkInfoes() );
        // создаем класс элемента
        classServiceSingleton.createClass( itemClass, true );
        // создаем сам справочник - запись в таблице справочников
        parentSingleton().addRefbook( refbook, true );
        return;
      }

      // ======================= редактирование справочника

      // редактирование класса
      if( aEditor.isItemChanged() ) {
        IStridablesList<IAttrInfo> newAttrInfoes = aEditor.itemAttrInfoes();
        IStridablesList<ILinkInfo> newLinkInfoes = aEditor.itemLinkInfoes();

        IBasicClassInfo itemNewBasicClassInfo = getItemBasicClassInfo( refbook, newAttrInfoes, newLinkInfoes );
        classServiceSingleton.editClass( itemNewBasicClassInfo, true );
      }

      // редактирование записи в таблице справочников
      if( aEditor.isRefbookChanged() ) {
        parentSingleton().updateRefbook( refbook, true );
        // The early return still runs the finally block, so the refbook lock is released on every
        // path, including exceptions.
        return;
      }
    }
    finally {
      // снимаем блокировку, независимо от результата операции
      parentSingleton().unlockRefbookEdits( refbook.id() );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @SuppressWarnings( "javadoc" )
  public void saveItemEditor( final S5RefbookItemEditor aEditor ) {
    TsNullArgumentRtException.checkNull( aEditor );

    // The branches form a table. Creating without link changes calls addItem without links;
    // creating with link changes calls addItem with links. Editing attributes only calls
    // updateItem; no changes returns at once. Any link change while editing calls updateItem with
    // links. Example: editing with isAttrChanged false and isLinkChanged true reaches the last
    // updateItem. In creating mode isAttrChanged is not consulted.
    Long refbookObjId = aEditor.refbookObjId();

    IRefbookItem item = aEditor.edited();

    boolean isAttrChanged = aEditor.isItemChanged();
    boolean isLinkChanged = aEditor.isLinksChanged();

    try {

      // ======================= создание нового элемента
      // элемент создан во вновь созданном объекте и будет добавлен с аттрибутами
      if( aEditor.isCreatingMode() && !isLinkChanged ) {
        parentSingleton().addItem( refbookObjId, item, true );
        return;
      }

      // создание нового элемента, добавляется в БД вместе со связями
      if( aEditor.isCreatingMode() && isLinkChanged ) {
        parentSingleton().addItem( refbookObjId, item, aEditor.allLinkedObjs(), true );
        return;
      }

      // ======================= редактирование элемента
      if( isAttrChanged && !isLinkChanged ) {
        // просто обновление атрибутов
        parentSingleton().updateItem( refbookObjId, item, true );
        return;
      }

      if( !isLinkChanged ) {
        // ничего не изменилось
        return;
      }

      // надо добавить или удалить ссылки
      parentSingleton().updateItem( refbookObjId, item, aEditor.allLinkedObjs(), true );
    }
    finally {
      // Releases the item lock and then the refbook lock on every exit path; the same pair is
      // released by cancelItemEditor.
      parentSingleton().unlockItemEdits( item.id() );
      parentSingleton().unlockRefbookEdits( item.refbookId() );
    }
  }

  @Override
  public void cancelRefbookEditor( final IRefbookEditor aEditor ) {
    TsNullArgumentRtException.checkNull( aEditor );
    // Only the lock is released; changes held in the editor are not applied.
    parentSingleton().unlockRefbookEdits( aEditor.id() );
  }

  @Override
  public void cancelItemEditor( final IRefbookItemEditor aEditor ) {
    TsNullArgumentRtException.checkNull( aEditor );
    // The item lock is released before the refbook lock, the same order saveItemEditor uses.
    parentSingleton().unlockItemEdits( aEditor.id() );
    parentSingleton().unlockRefbookEdits( aEditor.refBookId() );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Создает описание класса для элемента справочника
   *
   * @param aRefbook {@link IRefbook} - описание справочника
   * @param aAttrInfos {@link IStridablesList}&lt; IAttrInfo &gt; - описание атрибутов
   * @param aLinkInfos {@link IStridablesList}&lt; ILinkInfo &gt; - описание связей
   * @return {@link IBasicClassInfo} - описание класса
   */
  private IBasicClassInfo getItemBasicClassInfo( final IRefbook aRefbook, final IStridablesList<IAttrInfo> aAttrInfos,
      final IStridablesList<ILinkInfo> aLinkInfos ) {

    // The parent singleton's base item class becomes the parent class and supplies the Java class
    // name of the new item class.
    IClassInfo itemClass = parentSingleton().getItemClass();
    String itemClassId = aRefbook.itemClassId();

    String parent = itemClass.id();
    String javaName = itemClass.javaClassName();

    // The refbook's item class id fills the first three text fields; the flag is false and no
    // options are set.
    BasicClassInfo retValue = new BasicClassInfo( itemClassId, itemClassId, itemClassId, parent, javaName, false, IOptionSet.NULL );

    // Attributes and links are added in the order of the given lists, so the built class follows
    // the editor's ordering.
    for( IAttrInfo attrInfo : aAttrInfos ) {
      retValue.attrInfoes().add( attrInfo );
    }

    for( ILinkInfo linkInfo : aLinkInfos ) {
      retValue.linkInfoes().add( linkInfo );
    }

    return retValue;
  }

}
