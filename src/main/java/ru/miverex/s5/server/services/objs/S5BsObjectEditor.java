/*
 * Lets one stored object be edited. Reads and changes to the name and attributes go to a copy of
 * the original entity, made on first access. Link changes go straight into the link map passed in
 * by the creator. Two flags record whether the object or its links were touched. Guarded methods
 * refuse to run once editing is finalized. Saving, cancelling and invalidate all finalize the
 * editor, and saving and cancelling do so even when they throw. Saving runs the registered
 * validators, hands this editor to the object service, then re-reads the object by id.
 */
package ru.miverex.s5.server.services.objs;

import java.io.Serializable;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditValidator;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

public class S5BsObjectEditor
    implements IBsObjectEditor, Serializable {

  private static final long serialVersionUID = 157157L;

  private static final String FMT_EDITOR_FINALIZED =
      "\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0443\u0436\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e'.";

  private static final String FMT_LINK_COUNT =
      "\u0421\u0432\u044f\u0437\u044c '%s' \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442 \u0434\u043e %d \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 (\u0432\u043a\u043b\u044e\u0447\u0438\u0442\u0435\u043b\u044c\u043d\u043e). \u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c %d";

  /**
   * Class description; attrValues lists its attributes and setLinkedObjs reads link limits from
   * it.
   */
  private final IClassInfo classInfo;

  /**
   * Set by every name or attribute setter and by setForceObjectChanged; nothing here clears it.
   */
  private boolean objectChanged;

  /**
   * The source entity; it is only read here, and getEditedEntity clones it.
   */
  private final S5ObjectEntity originalEntity;
  /**
   * Stays null until the first guarded access, so toString can run without forcing a clone.
   */
  private S5ObjectEntity       editedEntity;

  private boolean linksChanged;

  /**
   * Map supplied by the creator and edited in place; allLinkedObjs returns this same instance, so
   * callers see later link edits.
   */
  private final IStringMapEdit<ILongList> links;

  /**
   * Transient, so it is not written with the editor; setServerApi sets it again.
   */
  private transient IServerApi serverApi;

  /**
   * Validators in the order added; addValidator skips any already present.
   */
  private final IListEdit<IBsObjectEditValidator> validators;

  /**
   * When true, cancelChanges makes no service call and only finalizes the editor.
   */
  private final boolean creatingMode;

  /**
   * Once true it stays true; no method resets it, so a finalized editor cannot be reused.
   */
  private boolean editFinalized;

  protected S5BsObjectEditor( IClassInfo aClassInfo, S5ObjectEntity aBsObject,
      IStringMapEdit<ILongList> aLinks, IServerApi aServerApi, boolean aMode ) {
    // All four references are checked before any field is assigned; the boolean mode needs no
    // check.
    TsNullArgumentRtException.checkNulls( aClassInfo, aBsObject, aLinks, aServerApi );
    validators = new ElemArrayList<>( false );

    classInfo = aClassInfo;
    originalEntity = aBsObject;
    links = aLinks;
    setServerApi( aServerApi );

    creatingMode = aMode;
  }

  // ------------------------------------------------------------------------------------
  // API пакета
  //

  public void setServerApi( IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNull( aServerApi );
    this.serverApi = aServerApi;
  }

  /**
   * Finalizes without saving or cancelling, so no service call is made.
   */
  public void invalidate() {
    editFinalized = true;
  }

  // ------------------------------------------------------------------------------------
  // IBsObject
  //

  @Override
  public long objId() {
    // Throws IllegalState once editFinalized is set; every guarded method repeats this check. The
    // getter after it also creates the edited copy if none exists yet.
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity().objId();
  }

  @Override
  public String strid() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity().strid();
  }

  @Override
  public String classId() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity().classId();
  }

  @Override
  public String visName() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity().visName();
  }

  @Override
  public IAtomicValue attrValue( String aAttrId ) {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity().attrValue( aAttrId );
  }

  // ------------------------------------------------------------------------------------
  // IBsObjectEditor
  //

  @Override
  public IClassInfo classInfo() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return classInfo;
  }

  @Override
  public boolean isObjectChanged() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return objectChanged;
  }

  @Override
  public IBsObject editedEntity() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return getEditedEntity();
  }

  @Override
  public IStringMap<IAtomicValue> attrValues() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    StringMap<IAtomicValue> retValue = new StringMap<>();

    // Builds a new map with one entry per attribute in the class info. Values come from the edited
    // copy, not the original.
    IStridablesList<IAttrInfo> allAttributes = classInfo.allAttrInfoes();
    for( int index = 0; index < allAttributes.size(); index++ ) {
      String attrId = allAttributes.get( index ).id();
      retValue.put( attrId, getEditedEntity().attrValue( attrId ) );
    }
    return retValue;
  }

  @Override
  public void setStrid( String aStrid ) {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    // The flag is set only after the setter returns, so a setter that throws leaves objectChanged
    // as it was.
    getEditedEntity().setStrid( aStrid );
    objectChanged = true;
  }

  @Override
  public void setVisName( String aVisName ) {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    getEditedEntity().setVisName( aVisName );
    objectChanged = true;
  }

  @Override
  public void setAttrValue( String aAttrId, IAtomicValue aValue ) {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    getEditedEntity().setAttrValue( aAttrId, aValue );
    objectChanged = true;
  }

  @Override
  public void setAttrValues( IStringMap<IAtomicValue> aAttrValues ) {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    getEditedEntity().setAttrValues( aAttrValues );
    objectChanged = true;
  }

  @Override
  public boolean isLinksChanged() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return linksChanged;
  }

  @Override
  public IStringMap<ILongList> allLinkedObjs() {
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    return links;
  }

  @Override
  public void setLinkedObj( String aLinkId, long aObjId ) {
    TsNullArgumentRtException.checkNull( aLinkId );
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    // Replaces the whole list for this link with a one-element list, so ids set earlier for the
    // link are dropped.
    links.remove( aLinkId );
    links.put( aLinkId, new LongArrayList( aObjId ) );
    linksChanged = true;
  }

  @Override
  public void setLinkedObjs( String aLinkId, ILongList aObjIds ) {
    TsNullArgumentRtException.checkNulls( aLinkId, aObjIds );
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );

    ILinkInfo linkInfo = classInfo.allLinkInfoes().getItem( aLinkId );
    int maxCount = linkInfo.maxCount();

    // Rejects the list only when the limit is positive and exceeded. For example, maxCount 2 with
    // 3 ids throws, while maxCount 0 accepts any count.
    TsIllegalArgumentRtException.checkTrue( maxCount > 0 && maxCount < aObjIds.size(), FMT_LINK_COUNT, linkInfo.id(),
        linkInfo.maxCount(), aObjIds.size() );

    links.put( aLinkId, new LongArrayList( aObjIds ) );
    linksChanged = true;
  }

  @Override
  public void setForceObjectChanged() {
    objectChanged = true;
  }

  @Override
  public void addValidator( IBsObjectEditValidator aValidator ) {
    TsNullArgumentRtException.checkNull( aValidator );
    TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
    // Adding the same validator twice has no effect, so each validator runs once per
    // validateChanges call.
    if( !validators.hasElem( aValidator ) ) {
      validators.add( aValidator );
    }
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
  public IBsObject originalEntity() {
    return originalEntity;
  }

  @Override
  public IValResList validateChanges() {
    // Keeps only results that are not OK; with no validators, or all passing, the list is empty.
    ValResList retValue = new ValResList();
    for( IBsObjectEditValidator validator : validators ) {
      // Each validator gets this editor, so it sees the edited copy and the links, plus the server
      // API.
      IList<ValidationResult> results = validator.validate( this, serverApi );
      for( ValidationResult result : results ) {
        if( result.isOk() ) {
          continue;
        }
        retValue.add( result );
      }
    }
    return retValue;
  }

  @Override
  public IBsObject saveChanges() {
    try {
      // objId() runs the finalized guard and forces the copy before the service sees this editor.
      long objId = objId();
      TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );
      // Aborts the save when validation reports an error; the finally block still finalizes the
      // editor, so a failed save cannot be retried on it.
      TsValidationFailedRtException.checkError( validateChanges() );

      IObjectService objectService = serverApi.objectService();
      // Passes a list holding only this editor; the service reads the changes from it.
      objectService.saveObjectEditors( new ElemArrayList<>( this ) );
      // The result is the object as re-read from the service after the save, not the edited copy.
      IBsObject retValue = objectService.get( objId );
      return retValue;
    }
    finally {
      // Runs on success and on any exception, so the editor is never usable after a save attempt.
      editFinalized = true;
    }
  }

  @Override
  public void cancelChanges() {
    try {
      long objId = objId();
      TsIllegalStateRtException.checkTrue( editFinalized, FMT_EDITOR_FINALIZED );

      // In creating mode no service call is made; the editor is only finalized.
      if( !isCreatingMode() ) {
        IObjectService objectService = serverApi.objectService();
        objectService.cancelObjectChanges( new LongArrayList( objId ) );
      }
    }
    finally {
      editFinalized = true;
    }
  }

  @Override
  public String toString() {
    // Uses the edited copy if it exists, without calling getEditedEntity, so printing never
    // creates a clone.
    return String.format( "Object Editor for %s", editedEntity != null ? editedEntity.toString() : originalEntity.toString() ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  private S5ObjectEntity getEditedEntity() {
    // Lazy clone on first use; later calls return the same copy, so all edits accumulate in one
    // entity.
    if( editedEntity == null ) {
      editedEntity = S5InstrumentUtils.clone( originalEntity );
    }
    return editedEntity;
  }
}
