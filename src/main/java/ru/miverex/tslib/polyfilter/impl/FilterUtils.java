package ru.miverex.tslib.polyfilter.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.EFilterOperation;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Полезные функции полифильтров: чтение и запись параметров фильтров, а также устаревший статический список фабрик
 * фильтров.
 *
 * @see FilterFactoriesRegistry
 */
public class FilterUtils {

  /**
   * Фабрики фильтров, зарегистрированные в прикладном коде.
   * <p>
   * Изначально коллекция пуста, ее можно редактировать вызовом методов {@link #registerFactory(ISingleFilterFactory)},
   * {@link #unregisterFactory(String)}.
   */
  private static final IStridablesListEdit<ISingleFilterFactory> registeredFactories = new StridablesList<>();

  /**
   * Returns the collection of registered fabrics.
   *
   * @return {@link IStridablesList}&lt;{@link ISingleFilterFactory}&gt; - the collection of registered fabrics
   * @deprecated use {@link FilterFactoriesRegistry#registeredFactories()}
   */
  @Deprecated
  public static IStridablesList<ISingleFilterFactory> registeredFactories() {
    // Returns the shared static list, which starts empty and is independent of any
    // FilterFactoriesRegistry instance.
    return registeredFactories;
  }

  /**
   * Регистрирует фабрику в списке зарегистрированных в классе фабрик.
   *
   * @param aFactory {@link ISingleFilterFactory} - регистрируемая фабрика
   * @throws TsNullArgumentRtException аргумент = null
   * @deprecated use {@link FilterFactoriesRegistry#registerFactory(ISingleFilterFactory)}
   */
  @Deprecated
  public static void registerFactory( ISingleFilterFactory aFactory ) {
    TsNullArgumentRtException.checkNull( aFactory );
    registeredFactories.put( aFactory );
  }

  /**
   * Удаляет фабрику из списка зарегистрированных.
   *
   * @param aFactoryId String - ИД фабрики для удаления
   * @deprecated use {@link FilterFactoriesRegistry#unregisterFactory(String)}
   */
  @Deprecated
  public static void unregisterFactory( String aFactoryId ) {
    registeredFactories.remove( aFactoryId );
  }

  // ------------------------------------------------------------------------------------
  // IDvReader, IDvWriter
  //

  /**
   * Записывает в поток данных параметры фильтра.
   *
   * @param aDw {@link IDvWriter} - поток, куда записывается
   * @param aInfo {@link ISingleFilterParams} - записываемая информация
   * @param aIndented boolean - признак форматирования
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static void writeSingleFilterParams( IDvWriter aDw, ISingleFilterParams aInfo, boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aDw, aInfo );
    IStridWriter sw = aDw.stridWriter();
    // Layout is '{', type ID, separator, option set, '}'. With aIndented the type ID starts on a
    // new, deeper-indented line, and a space follows the separator.
    sw.writeChar( '{' );
    if( aIndented ) {
      sw.incIndentLevel();
      sw.writeEol();
    }
    // write fabric ID
    sw.writeAsIs( aInfo.typeId() );
    sw.writeSeparatorChar();
    if( aIndented ) {
      sw.writeSpace();
    }
    // The option set is written under an empty name. readSingleFilterParams reads it with the same
    // empty name, so the two must change together.
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aInfo.params(), aIndented );
    if( aIndented ) {
      sw.decIndentLevel();
      sw.writeEol();
    }
    sw.writeChar( '}' );
  }

  /**
   * Считывает из потока данных параметры фильтра.
   *
   * @param aDr {@link IDvReader} - поток, откуда считывается
   * @return {@link ISingleFilterParams} - считанные параметры фильтра
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ISingleFilterParams readSingleFilterParams( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    // into brace
    sr.ensureChar( '{' );
    // read type ID
    String typeId = sr.readIdPath();
    // These steps mirror writeSingleFilterParams exactly: brace, type ID, separator, option set,
    // brace.
    sr.ensureSeparatorChar();
    // read parameters
    IOptionSet params = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    // out of brace
    sr.ensureChar( '}' );
    // done
    return new SingleFilterParams( typeId, params );
  }

  /**
   * Записывает в поток данных параметры полифильтра.
   *
   * @param aDw {@link IDvWriter} - поток, куда записывается
   * @param aInfo {@link IPolyFilterParams} - записываемая информация
   * @param aIndented boolean - признак форматирования
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static void writePolyFilterParams( IDvWriter aDw, IPolyFilterParams aInfo, boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aDw, aInfo );
    IStridWriter sw = aDw.stridWriter();
    // Any empty params are written as "{}", and readPolyFilterParams returns
    // IPolyFilterParams.NULL for that text. An empty non-NULL instance therefore comes back as
    // NULL.
    if( aInfo.isEmpty() ) {
      writeEmpty( sw );
      return;
    }
    if( aIndented ) {
      writeIndented( aDw, aInfo );
    }
    else {
      writeUnindented( aDw, aInfo );
    }
  }

  /**
   * Считывает из потока данных параметры полифильтра.
   *
   * @param aDr {@link IDvReader} - поток, откуда считывается
   * @return {@link IPolyFilterParams} - считанные параметры фильтра
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IPolyFilterParams readPolyFilterParams( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    // into brace
    sr.ensureChar( '{' );
    // check if it is empty
    if( sr.peekChar( IStridReader.ESkipMode.SKIP_BYPASSED ) == '}' ) {
      sr.nextChar();
      return IPolyFilterParams.NULL;
    }
    // read is-single  and is-inverted
    boolean isSingle = sr.readBoolean();
    sr.ensureSeparatorChar();
    boolean isInverted = sr.readBoolean();
    sr.ensureSeparatorChar();
    // data for new params depending on type single or poly
    if( isSingle ) {
      // Single form is "{flags, single filter params}" with no operation part.
      IPolyFilterParams pfp = PolyFilterParams.createSingle( //
          readSingleFilterParams( aDr ), //
          isInverted //
      );
      sr.ensureChar( '}' );
      return pfp;
    }
    // poly: read left params
    IPolyFilterParams left = readPolyFilterParams( aDr );
    sr.ensureSeparatorChar();
    // read operation ID
    EFilterOperation op = EFilterOperation.findById( sr.readIdName() );
    sr.ensureSeparatorChar();
    // read right params
    IPolyFilterParams right = readPolyFilterParams( aDr );
    sr.ensureChar( '}' );
    // create IPolyFilterParams
    return PolyFilterParams.createPoly( //
        left, //
        op, //
        right, //
        isInverted //
    );
  }

  // ------------------------------------------------------------------------------------
  // implementation
  //
  private static void writeEmpty( IStridWriter aSw ) {
    aSw.writeChar( '{' );
    aSw.writeChar( '}' );
  }

  /**
   * Token layout is '{', isSingle, separator, isInverted, separator, then either the single filter
   * params or left, separator, op ID, separator, right, and finally '}'. writeIndented emits the
   * same tokens plus spaces and line breaks.
   */
  private static void writeUnindented( IDvWriter aDw, IPolyFilterParams aInfo ) {
    IStridWriter sw = aDw.stridWriter();
    // write flags
    sw.writeChar( '{' );
    sw.writeBoolean( aInfo.isSingle() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aInfo.isResultInverted() );
    sw.writeSeparatorChar();
    if( aInfo.isSingle() ) {
      // write single filter
      writeSingleFilterParams( aDw, aInfo.singleParams(), false );
      sw.writeChar( '}' );
      return;
    }
    // write left poly filter
    writePolyFilterParams( aDw, aInfo.leftParams(), false );
    sw.writeSeparatorChar();
    // write operation
    sw.writeAsIs( aInfo.op().id() );
    sw.writeSeparatorChar();
    // write right poly filter
    writePolyFilterParams( aDw, aInfo.rightParams(), false );
    sw.writeChar( '}' );
  }

  private static void writeIndented( IDvWriter aDw, IPolyFilterParams aInfo ) {
    IStridWriter sw = aDw.stridWriter();
    // write flags
    sw.writeChar( '{' );
    sw.incIndentLevel();
    sw.writeEol();
    sw.writeBoolean( aInfo.isSingle() );
    sw.writeSeparatorChar();
    sw.writeSpace();
    sw.writeBoolean( aInfo.isResultInverted() );
    sw.writeSeparatorChar();
    if( aInfo.isSingle() ) {
      // write single filter
      sw.writeEol();
      writeSingleFilterParams( aDw, aInfo.singleParams(), true );
      // Indent is reduced before the final line break so the closing brace lines up with the outer
      // level. Each return path pairs the incIndentLevel above with one decIndentLevel.
      sw.decIndentLevel();
      sw.writeEol();
      sw.writeChar( '}' );
      return;
    }
    // write left poly filter
    sw.writeEol();
    writePolyFilterParams( aDw, aInfo.leftParams(), true );
    sw.writeSeparatorChar();
    sw.writeEol();
    // write operation
    sw.writeAsIs( aInfo.op().id() );
    sw.writeSeparatorChar();
    // write right poly filter
    sw.writeEol();
    writePolyFilterParams( aDw, aInfo.rightParams(), true );
    sw.decIndentLevel();
    sw.writeEol();
    sw.writeChar( '}' );
  }

  /**
   * Prevents the class instantiation.
   */
  private FilterUtils() {
    // nop
  }

}
