package ru.miverex.s5.common.keepers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.CharInputStreamReader;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Кипер {@link IStringMap}.
 *
 * @param <T> - тип значений в таблице
 */
public class S5StringMapKeeper<T>
    extends AbstractEntityKeeper<IStringMap<T>> {

  /**
   * Both file methods use this charset, so a file written by writeToFile decodes in readFromFile.
   */
  private static final String DEFAULT_CHARSET = "UTF-8"; //$NON-NLS-1$

  private final IEntityKeeper<T> objectKeeper;

  /**
   * Конструктор.
   *
   * @param aObjectKeeper {@link IEntityKeeper} - кипер значений {@link IStringMap}
   */
  public S5StringMapKeeper( IEntityKeeper<T> aObjectKeeper ) {
    super(false, IStringMap.EMPTY);
    this.objectKeeper = aObjectKeeper;
  }

  @Override
  protected void doWrite( IDvWriter aDw, IStringMap<T> aEntity ) {
    // The "map" name must match the one used in doRead.
    StridRwUtils.writeStringMap(aDw, "map", aEntity, objectKeeper, true); //$NON-NLS-1$
    // Ends each map with writeEol, so in a written collection consecutive maps are separated by
    // it.
    aDw.stridWriter().writeEol();
  }

  @Override
  protected IStringMap<T> doRead( IDvReader aDr ) {
    // A new map is created per read and filled by readStringMap.
    IStringMapEdit<T> retValue = new StringMap<>();
    StridRwUtils.readStringMap(aDr, "map", objectKeeper, retValue); //$NON-NLS-1$
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // API класса
  //

  /**
   * Записывает в файл коллекцию карт таблиц.
   *
   * @param <T> - тип значений в таблице
   * @param aFile {@link File} - записываемый файл
   * @param aObjectKeeper {@link IEntityKeeper} - кипер значений в карте таблицы
   * @param aMaps {@link IList}&lt;{@link IStringMap}&gt; - записываемая коллекция карт таблиц
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws IOException - ошибка ввода-вывода
   */
  public static <T> void writeToFile( File aFile, IEntityKeeper<T> aObjectKeeper, IList<IStringMap<T>> aMaps )
      throws IOException {
    // Checked before the file is opened, so a null argument never creates or truncates the file.
    TsNullArgumentRtException.checkNulls(aFile, aObjectKeeper, aMaps);
    // Resources close in reverse order: the writer first, which flushes its buffered characters to
    // the stream, then the stream.
    try( //
        FileOutputStream fos = new FileOutputStream( aFile );
        Writer fw = new OutputStreamWriter( fos, DEFAULT_CHARSET ); //
    ) {
      // Writes go through character stream, strid writer and data value writer, in that wrapping
      // order.
      ICharOutputStream chos = new CharOutputStreamWriter( fw );
      IStridWriter stridWriter = new StridWriter( chos );
      IDvWriter dvWriter = new DvWriter( stridWriter );
      S5StringMapKeeper<T> keeper = new S5StringMapKeeper<>( aObjectKeeper );
      // The "maps" name must match the one readFromFile expects.
      StridRwUtils.writeCollection( dvWriter, "maps", aMaps, keeper ); //$NON-NLS-1$
    }
  }

  /**
   * Считывает коллекцию карт таблиц из файла.
   *
   * @param <T> - тип значений в таблице
   * @param aFile {@link File} - считываемый файл
   * @param aObjectKeeper {@link IEntityKeeper} - кипер значений в карте таблицы
   * @return {@link IList}&lt;{@link IStringMap}&gt; - считанная коллекция карт таблиц
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsFileIoRtException ошибка ввода-вывода
   */
  public static <T> IList<IStringMap<T>> readFromFile( File aFile, IEntityKeeper<T> aObjectKeeper ) {
    // Checked before the file is opened, so a null argument fails without touching the file.
    TsNullArgumentRtException.checkNulls(aFile, aObjectKeeper);
    try( FileInputStream fis = new FileInputStream( aFile ) ) {
      try( Reader fr = new InputStreamReader( fis, DEFAULT_CHARSET ) ) {
        try( ICharInputStreamCloseable chis = new CharInputStreamReader( fr ) ) {
          IStridReader stridReader = new StridReader( chis );
          IDvReader dvReader = new DvReader( stridReader );
          S5StringMapKeeper<T> keeper = new S5StringMapKeeper<>( aObjectKeeper );
          return StridRwUtils.readCollection( dvReader, "maps", keeper ); //$NON-NLS-1$
        }
      }
    }
    catch( IOException ioex ) {
      throw new TsFileIoRtException( ioex );
    }
  }

}
