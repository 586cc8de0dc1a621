/*
 * Saves and restores cache entries as text. Each entry is a long key, a timestamp and the cached
 * object, with the object written by a caller-supplied keeper for T. The instance methods handle a
 * single entry. The static methods wrap them around a UTF-8 file: writeToFile puts a commented
 * header with the entry count before a collection named "objects", and readFromFile reads that
 * same named collection back into a list. Both static methods build a fresh keeper for the given
 * object keeper, so nothing is shared between calls.
 */
package ru.miverex.s5.common.keepers;

import static ru.miverex.s5.common.keepers.IS5Resources.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.s5.utils.caches.impl.S5CachedObject;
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
import ru.miverex.tslib.utils.collections.IListEdit;

/**
 * Хранитель кэшированного объекта {@link IS5CachedObject}.
 *
 * @param <T> - тип кэшируемого объекта
 */
public class S5CachedObjectKeeper<T>
    extends AbstractEntityKeeper<IS5CachedObject<T>> {

  /**
   * One encoding is used on both sides; a file written here must be read with the same charset.
   */
  private static final String DEFAULT_CHARSET = "UTF-8"; //$NON-NLS-1$

  /**
   * Writes and reads the cached value itself; the key and time around it are handled here.
   */
  private final IEntityKeeper<T> objectKeeper;

  /**
   * Конструктор.
   *
   * @param aObjectKeeper {@link IEntityKeeper} - хранитель объекта
   */
  public S5CachedObjectKeeper( IEntityKeeper<T> aObjectKeeper ) {
    super( false, IS5CachedObject.NULL );
    objectKeeper = aObjectKeeper;
  }

  @Override
  protected void doWrite( IDvWriter aDw, IS5CachedObject<T> aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeLong( aEntity.key() );
    sw.writeSeparatorChar();
    // The time is written as a timestamp rather than a plain long, and doRead mirrors this with
    // readTimestamp.
    sw.writeTimestamp( aEntity.time() );
    sw.writeSeparatorChar();
    objectKeeper.write( aDw, aEntity.obj() );
    // Each entry ends with a line break, so a saved file holds one entry per line.
    sw.writeEol();
  }

  @Override
  protected IS5CachedObject<T> doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    long key = sr.readLong();
    sr.ensureSeparatorChar();
    long time = sr.readTimestamp();
    sr.ensureSeparatorChar();
    T obj = objectKeeper.read( aDr );
    // The S5CachedObject constructor takes (key, obj, time), while the stream holds key, time,
    // obj.
    return new S5CachedObject<>( key, obj, time );
  }

  // ------------------------------------------------------------------------------------
  // Методы для записи/чтения в/из файл(а)
  //
  /**
   * Сохраняет в файл записи кэша.
   *
   * @param <T> - тип кэша
   * @param aFile {@link File} - файл
   * @param aObjectKeeper {@link IEntityKeeper} - хранитель объекта
   * @param aCachedObjects {@link IList}&lt;{@link IS5CachedObject}&lt;T&gt;&gt; - сохраняемый кэш
   * @throws IOException &ndash; ошибка записи
   */
  public static <T> void writeToFile( File aFile, IEntityKeeper<T> aObjectKeeper,
      IList<IS5CachedObject<T>> aCachedObjects )
      throws IOException {
    // A null argument fails here, before the file is opened or truncated.
    TsNullArgumentRtException.checkNulls( aFile, aObjectKeeper, aCachedObjects );

    // FileOutputStream truncates an existing file. The nested try closes the writer first, and
    // that close flushes the encoded characters; skipping it can leave the file short.
    try( FileOutputStream fileStream = new FileOutputStream( aFile ) ) {
      try( Writer fw = new OutputStreamWriter( fileStream, DEFAULT_CHARSET ) ) {
        ICharOutputStream chOut = new CharOutputStreamWriter( fw );
        IStridWriter sw = new StridWriter( chOut );
        IDvWriter dw = new DvWriter( sw );

        // This keeper wraps aObjectKeeper so each list element is written as key, time and object.
        S5CachedObjectKeeper<T> keeper = new S5CachedObjectKeeper<>( aObjectKeeper );

        // The header is written as raw text before the collection: banner, size line, banner.
        dw.stridWriter().writeAsIs( MSG_EXPORT_COMMENT_LINE );
        dw.stridWriter().writeAsIs( String.format( MSG_EXPORT_CACHE_SIZE, Integer.valueOf( aCachedObjects.size() ) ) );
        dw.stridWriter().writeAsIs( MSG_EXPORT_COMMENT_LINE );
        // The collection name "objects" must match the name readFromFile passes to readCollection.
        StridRwUtils.writeCollection( dw, "objects", aCachedObjects, keeper ); //$NON-NLS-1$
      }
    }
  }

  /**
   * Читает кэш из файла.
   *
   * @param <T> - тип объекта кэша
   * @param aFile {@link File} - файл
   * @param aObjectKeeper {@link IEntityKeeper} - хранитель объекта
   * @return {@link IList}&lt;{@link IS5CachedObject}&lt;T&gt;&gt; - восстановленный кэш
   */
  public static <T> IList<IS5CachedObject<T>> readFromFile( File aFile, IEntityKeeper<T> aObjectKeeper ) {
    // Unlike writeToFile, this method declares no IOException; opening or reading failures surface
    // as runtime exceptions instead.
    TsNullArgumentRtException.checkNulls( aFile, aObjectKeeper );

    try( FileInputStream fileStream = new FileInputStream( aFile ) ) {
      try( Reader fr = new InputStreamReader( fileStream, DEFAULT_CHARSET ) ) {
        // The character stream is closed in its own try, before the Reader and the file stream.
        try( ICharInputStreamCloseable chIn = new CharInputStreamReader( fr ) ) {
          IStridReader sr = new StridReader( chIn );
          IDvReader dr = new DvReader( sr );
          S5CachedObjectKeeper<T> keeper = new S5CachedObjectKeeper<>( aObjectKeeper );
          // The header lines are not read explicitly; parsing begins straight with readCollection
          // under the name "objects".
          IListEdit<IS5CachedObject<T>> result = StridRwUtils.readCollection( dr, "objects", keeper ); //$NON-NLS-1$
          return result;
        }
      }
    }
    catch( IOException aEx ) {
      // Wraps the checked IOException, including a missing file, in the library's runtime file
      // error.
      throw new TsFileIoRtException( aEx );
    }
  }

}
