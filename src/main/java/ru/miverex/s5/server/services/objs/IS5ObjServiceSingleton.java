/*
 * Local contract of the server object store. It joins object reading, the service singleton role
 * and class interception with listing, creation, update, deletion and batch saving of objects.
 * Each write method takes an aCheckLocks flag, and edit locks and object interceptors are reached
 * through lockEdits and the add and remove methods.
 */
package ru.miverex.s5.server.services.objs;

import java.util.Map;

import javax.ejb.Local;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IObjectReader;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassInterceptor;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

@Local
public interface IS5ObjServiceSingleton
    extends IObjectReader, IS5ServiceSingleton, IS5ClassInterceptor {

  <T extends IBsObject> IList<T> list( IClassInfo aClassInfo, IPolyFilterParams aFilterParams, boolean aIncludeObjectsCreatedAnotherPerspective );

  <T extends IBsObject> ILongMap<T> listByClass( IClassInfo aClassInfo, IPolyFilterParams aFilterParams,
      boolean aIncludeObjectsCreatedAnotherPerspective );

  /**
   * Result shape: for each object, a string-keyed map of lists of objects.
   */
  Map<IBsObject, IStringMap<IList<IBsObject>>> getReferences( ILongList aObjIds );

  <T extends IBsObject> T createEntity( IClassInfo aClassInfo, String aStrid, IStringMap<IAtomicValue> aAttrValues );

  void create( IBsObject aObj, boolean aCheckLocks );

  IBsObject update( IBsObject aObj, boolean aCheckLocks );

  /**
   * Class infos are keyed by long, and references are nested long-to-string maps of id lists, so
   * one call carries creations, updates and links together.
   */
  void saveObjects( ILongMap<IClassInfo> aClassInfos, ITsReferenceCollection<? extends IBsObject> aCreated, ITsReferenceCollection<? extends IBsObject> aUpdated,
      ILongMap<IStringMap<ILongList>> aReferences, boolean aCheckLocks );

  void delete( ILongList aObjIds, boolean aCheckLocks );

  IS5ObjectEditsLock lockEdits();

  boolean isClassAsExternallyControlled( String aClassId );

  /**
   * Pairs with isClassAsExternallyControlled, which queries one class id from the set given here.
   */
  void setClassesAsExternallyControlled( IStringList aClassIds );

  /**
   * Registration and removal take the same interceptor instance.
   */
  void addObjectInterceptor( IS5ObjectInterceptor aInterceptor );

  void removeObjectInterceptor( IS5ObjectInterceptor aInterceptor );

}
