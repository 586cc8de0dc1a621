package ru.miverex.tslib.strids.rw;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Входной поток символов из файла (в кодировке по умолчанию, как пишет {@link java.io.FileWriter}).
 */
public class CharInputStreamFile
    extends CharInputStreamReader {

  /**
   * Конструктор.
   *
   * @param aFile {@link File} - читаемый файл
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsFileIoRtException файл не удается открыть
   */
  public CharInputStreamFile( File aFile ) {
    super( open( aFile ) );
  }

  private static Reader open( File aFile ) {
    TsNullArgumentRtException.checkNull( aFile );
    try {
      return new BufferedReader( new FileReader( aFile ) );
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

}
