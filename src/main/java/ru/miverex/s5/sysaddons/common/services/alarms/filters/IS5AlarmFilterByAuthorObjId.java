package ru.miverex.s5.sysaddons.common.services.alarms.filters;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;

/**
 * Фильтр для отбора тревог конкретно заданного автора тревог.
 */
public interface IS5AlarmFilterByAuthorObjId
    extends ISingleFilter {

  /**
   * Идентификатор фильтра {@link IS5AlarmFilterByAuthorObjId}.
   */
  String FILTER_ID = "ru.miverex.vj.server.alarms.AuthorObjId";

  /**
   * {@link IAtomicOptionInfo} составляющая фильтра {@link IS5AlarmFilterByAuthorObjId}.
   */
  IAtomicOptionInfo AUTHOR_OBJ_ID_CONST = new AtomicOptionInfo( "AuthorObjId", //$NON-NLS-1$
      "Идентификатор желаемого объекта - автора тревоги", //$NON-NLS-1$
      "Автор", //$NON-NLS-1$
      EAtomicType.INTEGER, DvUtils.avInt( Long.MIN_VALUE ), true );

  /**
   * Возвращает идентификатор автора тревоги.
   *
   * @return long - возвращает идентификатор автора тревоги
   */
  long authorObjId();

  // ------------------------------------------------------------------------------------
  // override
  //
  @Override
  boolean accept( Object aAlarm );

}
