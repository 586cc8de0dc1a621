package ru.miverex.tslib.utils.logs;

import static ru.miverex.tslib.utils.logs.ITsLibResources.*;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Formats log records into lines of text.
 * <p>
 * The first line is "<code>timestamp SEVERITY message</code>", the other lines of the message and of the exception
 * stack follow as configured by the {@link ELogFormatOps} options in {@link #formatOps()}.
 */
public class LogMessageFormatter {

  private final IOptionSetEdit formatOps = OptionSet.createCopy( ELogFormatOps.asOptionSet() );

  /**
   * Returns the editable format options, see {@link ELogFormatOps}.
   *
   * @return {@link IOptionSetEdit} - the format options
   */
  public IOptionSetEdit formatOps() {
    return formatOps;
  }

  /**
   * Formats the message.
   *
   * @param aTime long - the record time
   * @param aSeverity {@link ELogSeverity} - the severity
   * @param aMessage String - message format (<code>String#format()</code> convention)
   * @param aArgs Object[] - the format arguments
   * @return {@link IStringList} - the lines of the record
   * @throws TsNullArgumentRtException any argument except aArgs = null
   */
  public IStringList format( long aTime, ELogSeverity aSeverity, String aMessage, Object... aArgs ) {
    TsNullArgumentRtException.checkNulls( aSeverity, aMessage );
    IStringListEdit lines = new StringArrayList();
    String stamp = TimeUtils.timestampToString( aTime ) + ' ' + aSeverity.id() + ' ';
    String msg = aArgs == null || aArgs.length == 0 ? aMessage : String.format( aMessage, aArgs );
    for( String s : msg.split( "\\r?\\n", -1 ) ) { //$NON-NLS-1$
      lines.add( linePrefix( stamp, lines.isEmpty() ) + s );
    }
    return lines;
  }

  /**
   * Formats the message with the exception and its stack.
   *
   * @param aTime long - the record time
   * @param aSeverity {@link ELogSeverity} - the severity
   * @param aException {@link Throwable} - the exception
   * @param aMessage String - message format (<code>String#format()</code> convention)
   * @param aArgs Object[] - the format arguments
   * @return {@link IStringList} - the lines of the record
   * @throws TsNullArgumentRtException any argument except aArgs = null
   */
  public IStringList format( long aTime, ELogSeverity aSeverity, Throwable aException, String aMessage,
      Object... aArgs ) {
    TsNullArgumentRtException.checkNull( aException );
    IStringListEdit lines = new StringArrayList( format( aTime, aSeverity, aMessage, aArgs ) );
    String stamp = TimeUtils.timestampToString( aTime ) + ' ' + aSeverity.id() + ' ';
    String indent = " ".repeat( formatOps.getInt( ELogFormatOps.EX_STACK_INDENT_WIDTH ) ); //$NON-NLS-1$
    for( Throwable ex = aException; ex != null; ex = ex.getCause() ) {
      String head = ex == aException ? ex.toString() : STR_CAUSED_BY + ' ' + ex;
      lines.add( linePrefix( stamp, false ) + head );
      for( StackTraceElement e : ex.getStackTrace() ) {
        lines.add( linePrefix( stamp, false ) + indent + e );
      }
    }
    return lines;
  }

  private String linePrefix( String aStamp, boolean aFirstLine ) {
    if( aFirstLine || formatOps.getBool( ELogFormatOps.TIMESTAMP_ON_EVERY_LINE ) ) {
      return aStamp;
    }
    return formatOps.getBool( ELogFormatOps.INDENT_AS_TIMESTAMP ) ? " ".repeat( aStamp.length() ) : ""; //$NON-NLS-1$ //$NON-NLS-2$
  }

}
