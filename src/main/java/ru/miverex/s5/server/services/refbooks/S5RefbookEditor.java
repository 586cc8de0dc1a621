/*
 * Edits one refbook and the attribute and link descriptions of its items, and writes every change
 * to a lazily made clone so the original object stays untouched until the refbook service saves
 * the editor. Name, description and id writes go through setAttributeValue, which finds the
 * attribute by its id on the clone, sets it by index and marks the refbook changed; adding or
 * removing descriptions marks the items changed instead. The editing methods and most accessors
 * first check editFinalized, which saveChanges or cancelChanges set only after the service has
 * taken the editor. The server API proxy is transient and must be set again after deserialization.
 */
package ru.miverex.s5.server.services.refbooks;

import static ru.miverex.s5.server.services.refbooks.IS5Resources.*;

import java.io.Serializable;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookEditor;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;

/**
 * Реализация редактора справочника.
 *
 */
@SuppressWarnings("nls")
public class S5RefbookEditor
    implements IRefbookEditor, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Set by setAttributeValue when a name, description or id is written to the clone, and reported
   * by isRefbookChanged.
   */
  private boolean              rebookChanged;

  /**
   * Set when an item attribute or link description is added or removed; removing an unknown id
   * leaves it as it was.
   */
  private boolean              rebookItemChanged;

  /**
   * редактируемый справочник
   */
  private final IRefbook       original;

  /**
   * копия редактируемого справочника
   */
  private IRefbook             edited;

  /**
   * описанние атрибутов элемента справочника
   */
  private final IStridablesListEdit<IAttrInfo> attrInfos;

  /**
   * описанние связей элемента справочника
   */
  private final IStridablesListEdit<ILinkInfo> linkInfos;

  /**
   * proxy удаленного-сервиса
   */
  transient private IServerApi serverApi;

  /**
   * In creating mode system link descriptions may be added and removed, while attribute
   * descriptions are checked for the system flag in both modes.
   */
  private final boolean        creatingMode;

  private boolean              editFinalized;

  /**
   * Конструктор
   *
   *
   * @param aRefbook IRefbook - редактируемый справочник
   * @param aAttrInfos IStridablesListEdit<IAttrInfo> attrInfos - описанние атрибутов элемента справочника
   * @param aLinkInfos IStridablesListEdit<ILinkInfo> - описанние связей элемента справочника
   * @param aServerApi {@link IServerApi} - API сервера
   * @param aCreateMode boolean - режим создания справочника
   */
  S5RefbookEditor( IRefbook aRefbook, IStridablesListEdit<IAttrInfo> aAttrInfos, IStridablesListEdit<ILinkInfo> aLinkInfos,
      IServerApi aServerApi, boolean aCreateMode ) {
    TsNullArgumentRtException.checkNulls( aRefbook, aAttrInfos, aLinkInfos, aServerApi );
    original = aRefbook;
    attrInfos = aAttrInfos;
    linkInfos = aLinkInfos;
    setServerApi( aServerApi );
    creatingMode = aCreateMode;
  }

  /**
   * Заданеи API серера
   *
   * @param aServerApi {@link IServerApi} - API сервера
   */
  public void setServerApi( IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNull( aServerApi );
    // Public so that the transient proxy can be attached again after the editor is deserialized,
    // because it then comes back null.
    this.serverApi = aServerApi;
  }

  private final void checkEditFinalized() {
    // The editing methods call this first so that, once save or cancel has set editFinalized,
    // further use is refused with MSG_ERR_EDIT_FINALIZED.
    TsIllegalStateRtException.checkTrue( editFinalized, MSG_ERR_EDIT_FINALIZED );
  }

  @Override
  public boolean isRefbookChanged() {
    checkEditFinalized();
    return rebookChanged;
  }

  @Override
  public boolean isItemChanged() {
    checkEditFinalized();
    return rebookItemChanged;
  }

  @Override
  public String id() {
    checkEditFinalized();
    // Reads the original, so after setId this still returns the old id until the service saves the
    // clone.
    return original.id();
  }

  @Override
  public void setId( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    checkEditFinalized();
    StridUtils.checkValidIdPath( aId );
    // "strid" is the attribute under which the clone stores its identifier; the path is validated
    // before the clone is touched.
    setAttributeValue( "strid", aId );
  }

  @Override
  public String nmName() {
    checkEditFinalized();
    // The first read makes the clone, even when nothing has been changed.
    return edited().nmName();
  }

  @Override
  public void setNmName( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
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
    // There is no null check here, but a null description is still rejected by the null check in
    // setAttributeValue.
    setAttributeValue( "description", aDescription );
  }

  @Override
  public String itemClassId() {
    checkEditFinalized();
    return original.itemClassId();
  }

  @Override
  public IStridablesList<IAttrInfo> itemAttrInfoes() {
    checkEditFinalized();
    // Returns the live editable list itself, so the caller sees later add and remove calls.
    return attrInfos;
  }

  @Override
  public IStridablesList<ILinkInfo> itemLinkInfoes() {
    checkEditFinalized();
    return linkInfos;
  }

  @Override
  public void addItemAttrInfo( IAttrInfo aAttrInfo ) {
    TsNullArgumentRtException.checkNull( aAttrInfo );
    checkEditFinalized();
    // System attribute descriptions are refused whatever creatingMode is, unlike link descriptions
    // below.
    TsIllegalArgumentRtException.checkTrue( aAttrInfo.isSystem(), MSG_ERR_ADD_SYSTEM_ATTR, aAttrInfo.id() );

    attrInfos.put( aAttrInfo );
    rebookItemChanged = true;
  }

  @Override
  public void removeItemAttrInfo( String aAttrId ) {
    StridUtils.checkValidIdName( aAttrId );
    checkEditFinalized();
    IAttrInfo attrInfo = attrInfos.findByKey( aAttrId );
    // An unknown id does nothing and leaves the item-changed flag alone.
    if( attrInfo == null ) {
      return;
    }
    TsIllegalArgumentRtException.checkTrue( attrInfo.isSystem(), MSG_ERR_REMOVE_SYSTEM_ATTR, aAttrId );

    attrInfos.remove( aAttrId );
    rebookItemChanged = true;
  }

  @Override
  public void addItemLinkInfo( ILinkInfo aLinkInfo ) {
    TsNullArgumentRtException.checkNull( aLinkInfo );
    checkEditFinalized();
    // Outside creating mode a system link is refused with the attribute message; in creating mode
    // any link is accepted.
    TsIllegalArgumentRtException.checkTrue( !creatingMode && aLinkInfo.isSystem(), MSG_ERR_ADD_SYSTEM_ATTR,
        aLinkInfo.id() );

    linkInfos.put( aLinkInfo );
    rebookItemChanged = true;
  }

  @Override
  public void removeItemLinkInfo( String aLinkId ) {
    StridUtils.checkValidIdName( aLinkId );
    checkEditFinalized();
    ILinkInfo linkInfo = linkInfos.findByKey( aLinkId );
    if( linkInfo == null ) {
      return;
    }
    // The same mode rule as addItemLinkInfo: system links can be removed only while creating.
    TsIllegalArgumentRtException.checkTrue( !creatingMode && linkInfo.isSystem(), MSG_ERR_REMOVE_SYSTEM_ATTR, aLinkId );

    linkInfos.remove( aLinkId );
    rebookItemChanged = true;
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
  public IRefbook originalEntity() {
    return original;
  }

  @Override
  public IValResList validateChanges() {
    // Returns a new empty result list, so the validation step in saveChanges has nothing to report
    // in the code shown.
    return new ValResList();
  }

  @Override
  public IRefbook saveChanges() {
    checkEditFinalized();
    // Перед сохранением всегда выполняется валидация
    TsValidationFailedRtException.checkError( validateChanges() );

    // Передать редактор на сервер для сохранения
    IRefbookServiceImpl refbookService = (IRefbookServiceImpl)serverApi.refbookService();
    // The service receives the whole editor, with its clone and both description lists; if it
    // throws, editFinalized stays false and the editor can still be used or cancelled.
    refbookService.saveRefbookEditor( this );
    editFinalized = true;
    // If no field was ever set, the clone is made here, so the caller gets a copy and not the
    // original.
    return edited();
  }

  @Override
  public void cancelChanges() {
    checkEditFinalized();
    IRefbookServiceImpl refbookService = (IRefbookServiceImpl)serverApi.refbookService();
    refbookService.cancelRefbookEditor( this );
    // Set only after the service call returns, as in saveChanges.
    editFinalized = true;
  }

  @Override
  public String toString() {
    // Does not force a clone: before any edit it formats the original.
    return String.format( EDITOR_TO_STRING_FORMAT, edited != null ? edited.toString() : original.toString() );
  }

  /**
   * При первом вызове создает копию редактируемого объекта в котором вносятся все изменения.
   * <p>
   * При последующих вызовах возвращает сохраненную копию.
   *
   * @return {@link IRefbook} редактируемый или клонированный объект
   */
  IRefbook edited() {
    if( edited == null ) {
      // Made once with S5InstrumentUtils.clone; every later call returns this same instance, so
      // all writes build up on it.
      edited = S5InstrumentUtils.clone( original );
    }
    return edited;
  }

  /**
   * Устанавливает атрибут <code>aAttrId</code>.
   *
   * @param aAttrId String - ID атрибута
   * @param aValue Object - устанавливаемое значение
   */
  private void setAttributeValue( String aAttrId, Object aValue ) {
    TsNullArgumentRtException.checkNulls( aAttrId, aValue );
    // Получаем setter для установки значения
    IS5AttributeSetter$ setter = (IS5AttributeSetter$)edited();
    IS5AttributeInfo attributeInfo = setter.getAttributeInfo$( aAttrId );
    // The value is set by the index from the attribute info, not by name; e.g. setNmName("Pumps")
    // looks up "visName" and writes "Pumps" at that index.
    setter.setAttributeValue$( attributeInfo.index(), aValue );
    rebookChanged = true;
  }

}
