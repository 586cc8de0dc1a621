package ru.miverex.tslib.utils.logs;

import java.io.PrintStream;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Протоколирующий объект, выводящий сообщения в PrintStream.
 * <p>
 * И <code>System.out</code>так и <code>System.err</code> - потокобезопасны, размещение в них данных не требует
 * дополнительных мер от использующих класс.
 */
public class PrintStreamLogger
    extends AbstractLogger {

  private final PrintStream out;

  /**
   * Конструктор.
   *
   * @param aOut {@link PrintStream} - протоколируемый поток
   * @throws TsNullArgumentRtException aOut = null
   */
  public PrintStreamLogger( PrintStream aOut ) {
    TsNullArgumentRtException.checkNull( aOut );
    out = aOut;
    // Overrides the inherited format: no per-line timestamp, no timestamp-width padding,
    // two-character stack indent.
    logFmt.formatOps().setBool( ELogFormatOps.TIMESTAMP_ON_EVERY_LINE, false );
    logFmt.formatOps().setBool( ELogFormatOps.INDENT_AS_TIMESTAMP, false );
    logFmt.formatOps().setInt( ELogFormatOps.EX_STACK_INDENT_WIDTH, 2 );
  }

  // ------------------------------------------------------------------------------------
  // реализация методов базового класса
  //

  @Override
  protected void printLine( String aLine ) {
    // Locks on the stream itself so that loggers sharing one stream each print whole lines.
    synchronized (out) {
      out.println( aLine );
    }
  }

}
