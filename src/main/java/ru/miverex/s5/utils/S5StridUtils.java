package ru.miverex.s5.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.ICharInputStream;

/**
 * Загрузка полезных данных в формате СТРИД из различных источников
 *
 */
public class S5StridUtils {

        /**
         * Создает экземпляр {@link ICharInputStream}, прочитав состоимое файла
         * 
         * @param aFile {@link File} - файл с данными в формате СТРИД
         * @return {@link ICharInputStream} - созданный объект
         */
        public static ICharInputStream loadCharInputStreamFromFile( File aFile ) {
                // Without an explicit charset, the file is decoded as UTF-8.
                return loadCharInputStreamFromFile( aFile, StandardCharsets.UTF_8 );
        }

        /**
         * Создает экземпляр {@link ICharInputStream}, прочитав состоимое файла
         * 
         * @param aFile {@link File} - файл с данными в формате СТРИД
         * @param aCharset {@link Charset} - кодировка файла
         * @return {@link ICharInputStream} - создаанный объект
         * @throws TsFileIoRtException ошибка чтения файла
         */
        public static ICharInputStream loadCharInputStreamFromFile( File aFile, Charset aCharset ) {
                TsNullArgumentRtException.checkNulls( aFile, aCharset );

                try ( FileInputStream fis = new FileInputStream( aFile ) ) {
                        // The whole content is loaded into memory as one string before the char
                        // stream is built over it.
                        String content = new String( fis.readAllBytes(), aCharset );
                        return new CharInputStreamString( content );
                }
                catch( IOException ex ) {
                        // Any IOException, including a missing file, is rethrown as the unchecked
                        // TsFileIoRtException.
                        throw new TsFileIoRtException( ex );
                }
        }

}
