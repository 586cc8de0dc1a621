package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.ICharInputStream;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Утилиты работы с сущностями "этапа описания системы".
 */
public class SysdescrUtils {

  /**
   * Значение, используемое в качестве представления строки для пустой коллекции.
   */
  public static final String EMPTY_COLLECTION_STRING   = "[]"; //$NON-NLS-1$

  /**
   * Значение, используемое в качестве представления строки для пустой карты.
   */
  public static final String EMPTY_MAP_STRING          = "{}";  //$NON-NLS-1$

  /**
   * Кодирует набор параметров настройки в строку.
   * <p>
   * На самом деле, это сериализация {@link IOptionSet} в его текстовое представление.
   *
   * @param aOptionSet {@link IOptionSet} - набор параметров настройки
   * @return String-сериализованный набор параметров настройки
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static String options2str( IOptionSet aOptionSet ) {
    // The null check runs before any writer is built.
    TsNullArgumentRtException.checkNull( aOptionSet );
    StringBuilder sb = new StringBuilder();
    // Writer chain: value writer over strid writer over char stream over sb. Everything written
    // lands in sb.
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IStridWriter sw = new StridWriter( chOut );
    IDvWriter dw = new DvWriter( sw );
    // str2options reads with the same StringUtils.EMPTY_STRING argument. The two calls must stay
    // in step for text to round-trip.
    StridRwUtils.writeOptionSet( dw, StringUtils.EMPTY_STRING, aOptionSet, false );
    return sb.toString();
  }

  /**
   * Декодирует набор параметров настройки из строки.
   * <p>
   * На самом деле, это десериализация {@link IOptionSet} из его текстового представления.
   *
   * @param aOptionSetString - String-сериализованный набор параметров настройки
   * @return {@link IOptionSetEdit} - созданный набор параметров настройки
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IOptionSetEdit str2options( String aOptionSetString ) {
    TsNullArgumentRtException.checkNull( aOptionSetString );
    // This mirrors options2str in reverse: char stream over the string, strid reader over it,
    // value reader on top.
    ICharInputStream chIn = new CharInputStreamString( aOptionSetString );
    IStridReader sr = new StridReader( chIn );
    IDvReader dr = new DvReader( sr );
    // Each call returns a new editable set that the caller owns.
    return StridRwUtils.readOptionSet( dr, StringUtils.EMPTY_STRING );
  }

}
