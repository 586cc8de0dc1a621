package ru.miverex.s5.client.services.objs;

import ru.miverex.s5.client.services.links.S5LinkServiceCache;
import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditValidator;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.objs.S5BsObjectEditor;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Редактор объектов с управлением кэшем.
 * <p>
 * Это обертка над редактором, см. {@link S5BsObjectEditor}, с добавлением работы с кэшами объектов и связей. При
 * сохранении изменений {@link #saveChanges()} из кэшей удаляются данные редактируемого объекта.
 * <p>
 * Методы редактирования в этом классе не вводят дополнительную логику и передаются внутреннему редактору.
 */
public class S5CachedObjectEditor
    implements IBsObjectEditor {

  private final S5BsObjectEditor       editor;
  private final S5ObjectServiceCache   objsCache;
  private final S5LinkServiceCache     linksCache;

  /**
   * Конструктор
   *
   * @param aEditor {@link S5BsObjectEditor} - редактор объектов, не управляющий кэшем
   * @param aObjsCache {@link S5ObjectServiceCache} - управляемый кэш объектов
   * @param aLinksCache {@link S5LinkServiceCache} - управляемый кэш связей
   * @param aServerApi {@link IServerApi} - API сервера для доступа к методам сервиса сервера
   * @throws TsNullArgumentRtException aEditor, aObjsCache или aServerApi = null
   */
  S5CachedObjectEditor( S5BsObjectEditor aEditor, S5ObjectServiceCache aObjsCache, S5LinkServiceCache aLinksCache,
      IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNulls( aEditor, aObjsCache, aServerApi );
    editor = aEditor;
    // заменяем accessor на локальный (с доступом через кеш)
    editor.setServerApi( aServerApi );
    objsCache = aObjsCache;
    linksCache = aLinksCache;
  }

  /**
   * Внутренний редактор.
   *
   * @return {@link IBsObjectEditor}
   */
  public IBsObjectEditor editor() {
    // Returns the unwrapped editor. S5ObjectServiceClientImpl.saveObjectEditors() uses it to pass
    // the bare editor to the server.
    return editor;
  }

  /**
   * Вызывает {@link S5BsObjectEditor#invalidate()} внутреннего редактора.
   */
  public void invalidate() {
    editor.invalidate();
  }

  /**
   * <b>ВНИМАНИЕ!!!</b> При сохранении изменений произойдет сброс кэшированного объекта.
   */
  @Override
  public IBsObject saveChanges() {
    // Locks are taken objects-then-links and released in reverse order. Any code that holds both
    // caches must use the same order, or two threads can deadlock.
    S5Lockable.tryLockWrite( objsCache.lock() );
    try {
      S5Lockable.tryLockWrite( linksCache.lock() );
      try {
        // Гарантируем, что несохраненные данные объекта никак не повлияют на кэш
        long objId = editor.objId();
        // Both entries are dropped under write locks, so no reader can put the pre-save state back
        // into a cache before the save. If saveChanges() then throws, the entries stay removed,
        // and the next find loads the object from the server again.
        objsCache.remove( objId );
        linksCache.remove( objId );
        return editor.saveChanges();
      }
      finally {
        S5Lockable.unlockWrite( linksCache.lock() );
      }
    }
    finally {
      S5Lockable.unlockWrite( objsCache.lock() );
    }
  }

  @Override
  public boolean isEditFinalized() {
    return editor.isEditFinalized();
  }

  @Override
  public boolean isCreatingMode() {
    return editor.isCreatingMode();
  }

  @Override
  public IBsObject originalEntity() {
    return editor.originalEntity();
  }

  @Override
  public IValResList validateChanges() {
    return editor.validateChanges();
  }

  @Override
  public void cancelChanges() {
    editor.cancelChanges();
  }

  @Override
  public long objId() {
    return editor.objId();
  }

  @Override
  public String strid() {
    return editor.strid();
  }

  @Override
  public String visName() {
    return editor.visName();
  }

  @Override
  public String classId() {
    return editor.classId();
  }

  @Override
  public IAtomicValue attrValue( String aAttrId ) {
    return editor.attrValue( aAttrId );
  }

  @Override
  public IClassInfo classInfo() {
    return editor.classInfo();
  }

  @Override
  public boolean isObjectChanged() {
    return editor.isObjectChanged();
  }

  @Override
  public IBsObject editedEntity() {
    return editor.editedEntity();
  }

  @Override
  public IStringMap<IAtomicValue> attrValues() {
    return editor.attrValues();
  }

  @Override
  public void setStrid( String aStrid ) {
    editor.setStrid( aStrid );
  }

  @Override
  public void setVisName( String aVisName ) {
    editor.setVisName( aVisName );
  }

  @Override
  public void setAttrValue( String aAttrId, IAtomicValue aValue ) {
    editor.setAttrValue( aAttrId, aValue );
  }

  @Override
  public void setAttrValues( IStringMap<IAtomicValue> aAttrValues ) {
    editor.setAttrValues( aAttrValues );
  }

  @Override
  public boolean isLinksChanged() {
    return editor.isLinksChanged();
  }

  @Override
  public IStringMap<ILongList> allLinkedObjs() {
    return editor.allLinkedObjs();
  }

  @Override
  public void setLinkedObj( String aLinkId, long aObjId ) {
    editor.setLinkedObj( aLinkId, aObjId );
  }

  @Override
  public void setLinkedObjs( String aLinkId, ILongList aObjIds ) {
    editor.setLinkedObjs( aLinkId, aObjIds );
  }

  @Override
  public void setForceObjectChanged() {
    editor.setForceObjectChanged();
  }

  @Override
  public void addValidator( IBsObjectEditValidator aValidator ) {
    editor.addValidator( aValidator );
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    // The suffix marks the wrapper in logs. Otherwise the text is the inner editor's.
    return editor.toString() + " [cached]";
  }

  @Override
  public int hashCode() {
    // Delegates to the inner editor, so a wrapper and its inner editor hash alike, matching
    // equals().
    return editor.hashCode();
  }

  @Override
  public boolean equals( Object aObj ) {
    // Two wrappers are equal when their inner editors are equal. Against any other object, the
    // inner editor's own equals decides.
    if( aObj instanceof S5CachedObjectEditor ) {
      return editor.equals( ((S5CachedObjectEditor)aObj).editor );
    }
    return editor.equals( aObj );
  }
}
