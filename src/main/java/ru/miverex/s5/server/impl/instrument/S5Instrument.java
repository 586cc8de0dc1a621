/*
 * A command-line bytecode post-processor: it parses its options, recursively collects every .class
 * file under the source directory and passes each one's relative name to S5ClassTransformer. It
 * writes the transformed bytes, or the file's own bytes when the transformer returns null, to the
 * same relative path under the destination directory. The directory strings are normalised before
 * scanning because getClassName and getClassFileName rely on a trailing '/'. At the end it prints
 * the transformer's processed, transformed and error counters, and the exit code follows the table
 * printed by printHelp.
 */
package ru.miverex.s5.server.impl.instrument;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;

/**
 * Постпроцессор байткода s5-классов: анализирует заданный каталог с исходными class-файлами, каждый из которых
 * анализируется на предмет его трансформации. Модифицированные классы заносятся или в заданный каталог, или перезаписыванием
 * поверх исходных.
 *
 * <br><b>Ограничения и ошибки работы:</b>
 * <ul>
 * <li> невозможно обеспечить атомарность операции постпроцессирования, поэтому при ошибке постпроцессирования состояние
 *      bin содержимое будет обязательно нарушено; рекомендуется предусмотреть предварительное резервирование bin.</li>
 * </ul>
 */
public class S5Instrument {

  /**
   * Точка запуска постпроцессора.
   *
   * @param args String[] - аргументы командной строки
   */
  public static void main( String[] args ) {
    //<настройки по умолчанию/>
    String sourceDir = "/bin";
    // By default the destination equals the source, so classes are rewritten in place.
    String destDir = "/bin";
    // The default pattern matches any class name; the pattern is handed to the transformer
    // unchanged.
    String includes = "^.*$";
    boolean verbose = false;
    boolean errorVerbose = false;

    //<параметры/>
    Options options = new Options();
    options.addOption( new Option( "?", "help", false, "справка по параметрам и кодам завершения" ) );
    options.addOption( new Option( "s", "source-dir", true,
        "каталог исходных класс-файлов. По умолчанию: bin" ) );
    options.addOption( new Option( "d", "dest-dir", true,
        "каталог модифицированных класс-файлов. По умолчанию: bin" ) );
    options.addOption( new Option( "i", "includes-regex", true,
        "регулярное выражение включения классов в модификацию. По умолчанию: '^.*$'" ) );
    options.addOption( new Option( "v", "verbose", false,
        "подробный вывод сообщений о модификации классов." ) );
    options.addOption( new Option( "e", "error-verbose", false,
        "подробный вывод ошибок о модификации классов" ) );

    //<разбор параметров/>
    CommandLineParser parser = new GnuParser();
    // Any ParseException from parsing ends the run with code -2 after the help text is printed.
    try {
      //<разбор/>
      CommandLine line = parser.parse( options, args );
      //<выбор параметров/>
      if( line.getOptions().length == 0 || line.hasOption( "help" ) ) {
        printHelp( options );
        return;
      }
      // Giving only -s also moves the destination to that directory. Because -d is checked
      // afterwards, an explicit -d wins whatever its position on the command line.
      if( line.hasOption( "source-dir" ) ) {
        sourceDir = line.getOptionValue( "source-dir" );
        destDir = sourceDir;
      }
      if( line.hasOption( "dest-dir" ) ) {
        destDir = line.getOptionValue( "dest-dir" );
      }
      if( line.hasOption( "includes-regex" ) ) {
        includes = line.getOptionValue( "includes-regex" );
      }
      if( line.hasOption( "verbose" ) ) {
        verbose = true;
      }
      if( line.hasOption( "error-verbose" ) ) {
        errorVerbose = true;
      }
      String[] remainder = line.getArgs();
      // Positional arguments left after option parsing are rejected with code -1.
      if( remainder.length > 0 ) {
        System.err.print( "Найдены неизвестные аргумены: " );
        for( String s : remainder ) {
          System.err.print( s );
          System.err.print( " " );
        }
        System.err.println();
        System.exit( -1 );
      }
    } catch( ParseException e ) {
      System.err.print( "Ошибка разбора параметров команды запуска инструмента: " );
      System.err.println( e.getMessage() );
      printHelp( options );
      System.exit( -2 );
    }
    // Backslashes become '/' and a trailing '/' is ensured because getClassFileName concatenates
    // the directory and the class name directly; for example "out\classes" becomes "out/classes/".
    sourceDir = sourceDir.replace( '\\', '/' );
    if( sourceDir.charAt( sourceDir.length() - 1 ) != '/' ) {
      sourceDir = sourceDir + '/';
    }
    destDir = destDir.replace( '\\', '/' );
    if( destDir.charAt( destDir.length() - 1 ) != '/' ) {
      destDir = destDir + '/';
    }
    if( verbose ) {
      System.out.println( "Запуск процесса с параметрами: " );
      System.out.println( String.format( "     %-15s : '%s'", "source-dir", sourceDir ) );
      System.out.println( String.format( "     %-15s : '%s'", "dest-dir", destDir ) );
      System.out.println( String.format( "     %-15s : '%s'", "includes-regex", includes ) );
      System.out.println( String.format( "     %-15s : '%s'", "verbose", verbose ) );
      System.out.println( String.format( "     %-15s : '%s'", "error-verbose", errorVerbose ) );
    }
    // scanDir throws TsItemNotFoundRtException when the source directory cannot be listed.
    IList<File> classFiles = scanDir( sourceDir );
    if( verbose ) {
      System.out.println( String.format( "Найдено %d класс-файлов", Integer.valueOf( classFiles.size() ) ) );
    }
    // The transformer stays null until its constructor succeeds, so the catch block can tell an
    // initialisation failure (-3) from a failure during processing (-4).
    S5ClassTransformer classTransformer = null;
    try {
      classTransformer =
          new S5ClassTransformer( includes, verbose, errorVerbose, System.out, System.err );
      for( File file : classFiles ) {
        // For source "bin/" and the file bin/a/b/C.class, the class name is "a/b/C".
        String className = getClassName( sourceDir, file );
        byte[] bytecode = classTransformer.transform( className );
        // A null result means no new bytecode, so the original file bytes are copied and the
        // destination still receives every scanned class.
        if( bytecode == null ) {
          try {
            bytecode = Files.readAllBytes( file.toPath() );
          } catch( IOException e ) {
            e.printStackTrace();
          }
        }
        InputStream bytecodeIS = new ByteArrayInputStream( bytecode );
        createClassFile( destDir, className, bytecodeIS );
      }
      //<завершение работы/>
      Integer processed = classTransformer.getProcessedQtty();
      Integer transformed = classTransformer.getTransformedQtty();
      Integer errors = classTransformer.getErrorQtty();
      System.out.println( String.format(
          "Завершение процесса. Обработано: %d. Модифицировано: %d. Ошибок: %d", processed, transformed, errors ) );
      // The exit code is 0 only when the transformer reports zero errors; otherwise it is -4.
      System.exit( errors.intValue() == 0 ? 0 : -4 );
    } catch( RuntimeException e ) {
      e.printStackTrace();
      System.exit( classTransformer == null ? -3 : -4 );
    }
  }

  /**
   * Writes the stream to the path built by getClassFileName, replacing an existing file.
   * IOException is rethrown as RuntimeException, which main's handler maps to -4 because the
   * transformer already exists by then.
   */
  static void createClassFile( String aClassPath, String aClassName, InputStream aInputStream ) {
    try {
      File file = new File( getClassFileName( aClassPath, aClassName ) );
      file.mkdirs();
      Files.copy( aInputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING );
    } catch( IOException e ) {
      throw new RuntimeException( e );
    }
  }

  /**
   * Recurses depth-first into subdirectories using absolute paths and keeps only non-directory
   * entries whose names end in ".class". listFiles returns null for a missing or unreadable
   * directory, which is reported as not found.
   */
  private static IList<File> scanDir( String aDir ) {
    IListEdit<File> retValue = new ElemLinkedList<>();
    File[] files = new File( aDir ).listFiles();
    if( files == null ) {
      throw new TsItemNotFoundRtException( "Не найден каталог '%s'.", aDir );
    }
    for( File file : files ) {
      if( file.isDirectory() ) {
        retValue.addAll( scanDir( file.getAbsolutePath() ) );
      } else {
        if( file.getName().endsWith( ".class" ) ) {
          retValue.add( file );
        }
      }
    }
    return retValue;
  }

  /**
   * Cuts the absolute directory prefix plus one separator character, then normalises the
   * separators and drops the ".class" suffix. For example, /w/bin with /w/bin/a/C.class gives
   * "a/C".
   */
  private static String getClassName( String aDir, File aClassFile ) {
    File dir = new File( aDir );
    String className = aClassFile.getAbsolutePath().substring( dir.getAbsolutePath().length() + 1 );
    className = className.replace( '\\', '/' );
    className = className.substring( 0, className.length() - ".class".length() );
    return className;
  }

  /**
   * aClassPath must already end with '/', which main guarantees. For example, "out/" and "a/b/C"
   * give "out/a/b/C.class".
   */
  private static String getClassFileName( String aClassPath, String aClassName ) {
    StringBuilder sb = new StringBuilder();
    sb.append( aClassPath );
    sb.append( aClassName.replace( '.', '/' ) );
    sb.append( ".class" );
    return sb.toString();
  }

  /**
   * The exit-code list printed here mirrors the System.exit values used in main.
   */
  private static void printHelp( Options aOptions ) {
    HelpFormatter formatter = new HelpFormatter();
    formatter.setLeftPadding( 5 );
    formatter.setWidth( 120 );
    formatter.setDescPadding( 5 );
    System.out
        .println( "Инструментальная модификация байткода s5-классов. Sample Corp. 2013" );
    formatter.printHelp( S5Instrument.class.getSimpleName() + " [option [value]]... ", aOptions );

    System.out.println( "коды завершения:" );
    System.out.println( String.format( "     %2d   успешное выполнение", Integer.valueOf( 0 ) ) );
    System.out.println( String.format( "     %2d   найден неизвестный аргумент", Integer.valueOf( -1 ) ) );
    System.out.println( String.format( "     %2d   ошибка разбора командной строки", Integer.valueOf( -2 ) ) );
    System.out.println( String.format( "     %2d   ошибка инициализации инструментария", Integer.valueOf( -3 ) ) );
    System.out.println( String.format( "     %2d   ошибка модификации классов", Integer.valueOf( -4 ) ) );
  }

}
