/*
 * Callbacks around object writes. Create and update pass the class info and one object, before and
 * after the write. Delete passes objects grouped in a string-keyed map of lists, so one call
 * covers a whole batch.
 */
package ru.miverex.s5.server.services.objs;

import javax.ejb.Local;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

@Local
public interface IS5ObjectInterceptor {

  void beforeCreateObject( IClassInfo aClassInfo, IBsObject aObject );

  void afterCreateObject( IClassInfo aClassInfo, IBsObject aObject );

  void beforeUpdateObject( IClassInfo aClassInfo, IBsObject aObject );

  void afterUpdateObject( IClassInfo aClassInfo, IBsObject aObject );

  void beforeDeleteObjects( IStringMap<IList<IBsObject>> aObjects );

  void afterDeleteObjects( IStringMap<IList<IBsObject>> aObjects );

}
