package ru.miverex.tslib.utils.misc;

/**
 * Интерфейс вывода с возможностью отступа.
 *
 */
public interface ITsIndentedWriter {

  /**
   * Sets new indentation spaces count (indent width).
   *
   * @param aSpaces int - the number of spaces to add for each indent level
   */
  void setIndentSpaces( int aSpaces );

  /**
   * Returns the current indentation spaces count (indent width).
   *
   * @return int - the number of spaces to add for each indent level
   */
  int getIndentSpaces();

  /**
   * Sets new current indentation level.
   *
   * @param aLevel int - new indentation level (<code>aLevel * indentSpaces</code> spaces will be added in front of each
   *          <b>p()</b> or <b>pl()</b> call)
   */
  void setIndentLevel( int aLevel );

  /**
   * Increases the current indentation level.
   * <p>
   * The same as <b>setIndentLevel( indentLevel + 1 );</b>
   */
  void incIndentLevel();

  /**
   * Increase indentation level and print end of line.
   */
  void incNewLine();

  /**
   * Decreases the current indentation level.
   * <p>
   * The same as <b>setIndentLevel( indentLevel - 1 );</b>
   */
  void decIndentLevel();

  /**
   * Decrease indentation level and print end of line.
   */
  void decNewLine();

  /**
   * Returns the current indentation level.
   *
   * @return int - the current indentation level
   */
  int getIndentLevel();

  /**
   * Prints the Space character.
   */
  void writeSpace();

  /**
   * Prints the End Of Line character(s).
   */
  void writeEol();

  /**
   * Prints with the current indentation the format string.
   *
   * @param aFormat String - the format string (see description of {@link String#format(String, Object...)}
   * @param aArgs Object[] - the optional format parameters
   */
  void p( String aFormat, Object... aArgs );

  /**
   * Prints the format string and terminates the line.
   * <p>
   * Equivalent to <code><b>p("The format string");
   * writeEol();</b>
   * </code>
   *
   * @param aFormat String - the format string (see description of {@link String#format(String, Object...)}
   * @param aArgs Object[] - the optional format parameters
   */
  void pl( String aFormat, Object... aArgs );

}
