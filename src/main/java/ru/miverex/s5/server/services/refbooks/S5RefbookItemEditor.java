/*
 * Edits one reference-book item in two parts: the item's own fields and attributes, and its links
 * to other objects. Reads and writes go to a working copy of the original entity, made on first
 * use by edited(). Links are kept in a map of link id to object id lists. The editor ends with
 * exactly one call to saveChanges() or cancelChanges(), which passes it to the server
 * reference-book service and marks editing finished. After that, the guarded getters and setters
 * throw.
 */
package ru.miverex.s5.server.services.refbooks;

import java.io.Serializable;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.services.refbooks.IRefbookItemEditor;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Редактор {@link IRefbookItem}
 */
public class S5RefbookItemEditor
    implements IRefbookItemEditor
    , Serializable {

  private static final long serialVersionUID = 157157L;
  private final IClassInfo       classInfo;
  private final Long             refbookObjId;
  /**
   * Map of link id to linked object ids; it is the same map object given to the constructor, so
   * setLinkedObj/setLinkedObjs change it in place and allLinkedObjs() returns it directly.
   */
  private final IStringMapEdit<ILongList> links;
  private final S5RefbookItemEntity       original;
  private final boolean creatingMode;
  /**
   * Set by every attribute setter; read by isItemChanged().
   */
  private boolean itemChanged;
  private boolean linksChanged;
  /**
   * Becomes true only after saveChanges() or cancelChanges() succeeds. From then on every method
   * that calls checkEditFinalized() throws.
   */
  private boolean editFinalized;
  private IRefbookItem            edited;
  /**
   * Transient, so after deserialization it is null until setServerApi() is called; saveChanges(),
   * cancelChanges() and checkLink() all go through it.
   */
  private transient IServerApi serverApi;

  /**
   * Rejects a null class info, refbook object id, original item, link map or server API. The
   * creating-mode flag decides whether system links may be edited.
   */
  S5RefbookItemEditor( IClassInfo aClassInfo, Long aRebookObjId, S5RefbookItemEntity aOriginalItem,
      IStringMapEdit<ILongList> aLinks, IServerApi aServerApi, boolean aCreateMode ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aRebookObjId, aOriginalItem, aLinks, aServerApi );
    classInfo = aClassInfo;
    refbookObjId = aRebookObjId;
    original = aOriginalItem;
    links = aLinks;
    setServerApi( aServerApi );
    creatingMode = aCreateMode;
  }

  /**
   * Задает серверное API для работы
   *
   * @param aServerApi IServerApi - серверное АПИ
   */
  public void setServerApi( IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNull( aServerApi );
    serverApi = aServerApi;
  }

  /**
   * Проверяет, что редактирование еще не завершено.
   *
   * @throws TsIllegalStateRtException {@link #isEditFinalized()} == true
   */
  private final void checkEditFinalized() {
    // Throws when editFinalized is already true; returns quietly while editing is still open.
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
  }

  // ------------------------------------------------------------------------------------
  // Реализация

  @Override
  public boolean isItemChanged() {
    checkEditFinalized();
    return itemChanged;
  }

  @Override
  public String id() {
    checkEditFinalized();
    // Taken from the original entity, not from the working copy.
    return original.id();
  }

  @Override
  public void setId( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    checkEditFinalized();
    StridUtils.checkValidIdPath( aId );
    // The id is first checked to be a valid id path, then stored as the "strid" attribute of the
    // working copy.
    setAttributeValue( "strid", aId );
  }

  @Override
  public String nmName() {
    checkEditFinalized();
    // Reading through edited() creates the working copy if it does not exist yet.
    return edited().visName();
  }

  @Override
  public void setNmName( String aName ) {
    checkEditFinalized();
    setAttributeValue( "visName", aName );
  }

  @Override
  public String description() {
    checkEditFinalized();
    return edited().description();
  }

  @Override
  public void setDescription( String aDescription ) {
    checkEditFinalized();
    setAttributeValue( "description", aDescription );
  }

  @Override
  public String itemClassId() {
    checkEditFinalized();
    return original.classId();
  }

  @Override
  public String refBookId() {
    checkEditFinalized();
    return original.refbookId();
  }

  @Override
  public IAtomicValue attrValue( String aAttrId ) {
    checkEditFinalized();
    return edited().attrValue( aAttrId );
  }

  @Override
  public void setAttrValue( String aAttrId, IAtomicValue aValue ) {
    checkEditFinalized();
    ((S5RefbookItemEntity)edited()).setAttrValue( aAttrId, aValue );
    // Marks the item as changed even when the new value equals the old one.
    itemChanged = true;
  }

  @Override
  public void setAttrValues( IStringMap<IAtomicValue> aAttrValues ) {
    checkEditFinalized();
    ((S5RefbookItemEntity)edited()).setAttrValues( aAttrValues );
    itemChanged = true;
  }

  @Override
  public boolean isLinksChanged() {
    checkEditFinalized();
    return linksChanged;
  }

  @Override
  public IStringMap<ILongList> allLinkedObjs() {
    checkEditFinalized();
    return links;
  }

  @Override
  public void setLinkedObj( String aLinkId, long aObjId ) {
    TsNullArgumentRtException.checkNull( aLinkId );
    checkEditFinalized();
    ILinkInfo linkInfo = classInfo.linkInfoes().getItem( aLinkId );
    // Throws only for a system link outside creating mode; in creating mode system links may be
    // set.
    TsIllegalStateRtException
        .checkTrue( !creatingMode && linkInfo.isSystem(), "Связь '%s' определена как системная - редактирование запрещено.", //$NON-NLS-1$ //$NON-NLS-2$
            linkInfo.id() );
    checkLink( linkInfo, aObjId );
    // Any previous list for this link is replaced by a one-element list holding aObjId.
    links.remove( aLinkId );
    links.put( aLinkId, new LongArrayList( aObjId ) );
    linksChanged = true;
  }

  @Override
  public void setLinkedObjs( String aLinkId, ILongList aObjIds ) {
    TsNullArgumentRtException.checkNulls( aLinkId, aObjIds );
    checkEditFinalized();
    ILinkInfo linkInfo = classInfo.linkInfoes().getItem( aLinkId );
    TsIllegalStateRtException
        .checkTrue( !creatingMode && linkInfo.isSystem(), "Связь '%s' определена как системная - редактирование запрещено.", //$NON-NLS-1$ //$NON-NLS-2$
            linkInfo.id() );
    int maxCount = linkInfo.maxCount();
    // A maxCount of zero or less means no limit. For example, maxCount 2 with 3 ids throws, and
    // maxCount 2 with 2 ids passes.
    TsIllegalArgumentRtException.checkTrue( maxCount > 0 && maxCount < aObjIds.size(),
        "Связь '%s' допускает до %d объектов (включительно). Попытка установить %d", //$NON-NLS-1$
        linkInfo.id(), Integer.valueOf( linkInfo.maxCount() ), Integer.valueOf( aObjIds.size() ) );
    // Every id is checked before the map is touched, so one bad object leaves the existing links
    // unchanged.
    for( int index = 0, n = aObjIds.size(); index < n; index++ ) {
      checkLink( linkInfo, aObjIds.getItem( index ) );
    }
    links.put( aLinkId, new LongArrayList( aObjIds ) );
    linksChanged = true;
  }

  @Override
  public boolean isEditFinalized() {
    return editFinalized;
  }

  @Override
  public boolean isCreatingMode() {
    return creatingMode;
  }

  @Override
  public IRefbookItem originalEntity() {
    return original;
  }

  @Override
  public IValResList validateChanges() {
    // Returns a new empty result list, so the check in saveChanges() passes.
    return new ValResList();
  }

  @Override
  public IRefbookItem saveChanges() {
    // Запрет повторного вызова метода или вызовов методов после завершения редактирования
    checkEditFinalized();
    // Проверим, что изменения в объекте не привели к нарушению лог.целостности
    TsValidationFailedRtException.checkError( validateChanges() );
    // The order is: validate, let the service store this editor, then mark editing finished. If
    // the service call throws, editFinalized stays false and the editor can still be used.
    IRefbookServiceImpl refbookService = (IRefbookServiceImpl)serverApi.refbookService();
    // Актуализируем изменения во внутреннем хранилище служба
    refbookService.saveItemEditor( this );
    editFinalized = true;
    // Returns the working copy, creating it through edited() if no edit has touched it.
    return edited();
  }

  @Override
  public void cancelChanges() {
    // Запрет повторного вызова метода или вызовов методов после завершения редактирования
    checkEditFinalized();
    // Завершаем редактирование
    IRefbookServiceImpl refbookService = (IRefbookServiceImpl)serverApi.refbookService();
    // The editor is marked finished only after the service has accepted the cancellation.
    refbookService.cancelItemEditor( this );
    editFinalized = true;
  }

  @Override
  public String toString() {
    // Reads the field directly instead of calling edited(), so printing the editor never creates
    // the working copy.
    return String.format( "RefbookItem Editor for %s", edited != null ? edited.toString() : original.toString() );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы

  Long refbookObjId() {
    return refbookObjId;
  }

  IRefbookItem edited() {
    // Создание редактируемого объекта
    if( edited == null ) {
      // Made once, on the first access, and reused for all later reads and writes.
      edited = S5InstrumentUtils.clone( original );
    }
    return edited;
  }

  /**
   * Установка значения атрибута редактируемому объекту
   *
   * @param aAttrId String - идентификатор атрибута
   * @param aValue Object - значение атрибута
   */
  private void setAttributeValue( String aAttrId, Object aValue ) {
    TsNullArgumentRtException.checkNulls( aAttrId, aValue );
    // The working copy must implement the instrumented setter interface. The attribute id is
    // turned into an index, and the value is written at that index.
    IS5AttributeSetter$ setter = (IS5AttributeSetter$)edited();
    IS5AttributeInfo info = setter.getAttributeInfo$( aAttrId );
    setter.setAttributeValue$( info.index(), aValue );
    itemChanged = true;
  }

  /**
   * Проверка возможности связывания заданного объекта и заданной связи
   *
   * @param aLinkInfo {@link ILinkInfo} - информация о линке
   * @param aObjId long - объект
   */
  private void checkLink( ILinkInfo aLinkInfo, long aObjId ) {
    // Loads the target object through the object service to get its class.
    IBsObject object = serverApi.objectService().get( aObjId );
    IStringList toClassIds = aLinkInfo.classIds();
    // An empty class list on the link allows objects of any class; otherwise the object's class
    // must be in the list, or an exception naming the object and link is thrown.
    boolean canLinked = toClassIds.size() == 0 || toClassIds.hasElem( object.classId() );
    TsIllegalArgumentRtException
        .checkFalse( canLinked, "Объект [класс '%s', name: '%s', objId: '%d'] не может быть включен в связь '%s'.", //$NON-NLS-1$
            object.classId(), object.strid(), Long.valueOf( object.objId() ), aLinkInfo.id() );
  }

}
