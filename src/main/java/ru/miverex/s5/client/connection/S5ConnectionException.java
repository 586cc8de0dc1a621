package ru.miverex.s5.client.connection;

import ru.miverex.tslib.error.TsException;

/**
 * Exception who is thrown when connection to S5 server is failed.
 *
 */
@SuppressWarnings("nls")
public class S5ConnectionException
    extends TsException {

  private static final long serialVersionUID = 157157L;

  /**
   * Held by reference, not copied. When built by the second constructor this is the editor itself,
   * so its values may still change after the throw unless it was already finalized.
   */
  private final IS5SessionArgs args;
  private final String         loginName;

  /**
   * Constructor with error message formatting.
   *
   * @param aLoginName {@link String} - user login name
   * @param aArgs {@link IS5SessionArgs} - session connection arguments
   * @param aCause {@link Throwable} - an exception that causes the current exception (may be null)
   * @param aMessageFormat String - the message format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - format arguments as in {@link String#format(String, Object...)}
   */
  public S5ConnectionException( IS5SessionArgs aArgs, String aLoginName, Throwable aCause, String aMessageFormat,
      Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
    args = aArgs;
    loginName = aLoginName;
  }

  /**
   * Constructor with error message formatting.
   *
   * @param aLoginName {@link String} - user login name
   * @param aArgs {@link S5SessionArgsEditor} - session connection argument editor
   * @param aMessageFormat String - the message format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - format arguments as in {@link String#format(String, Object...)}
   */
  public S5ConnectionException( S5SessionArgsEditor aArgs, String aLoginName, String aMessageFormat,
      Object... aMsgArgs ) {

    // This form takes no cause. The editor is accepted because it implements IS5SessionArgs and is
    // stored as given.
    super( aMessageFormat, aMsgArgs );
    args = aArgs;
    loginName = aLoginName;
  }

  /**
   * Returns session arguments.
   *
   * @return {@link IS5SessionArgs} - session arguments
   */
  public IS5SessionArgs sessionArgs() {
    return args;
  }

  /**
   * Returns login name.
   *
   * @return String - login name
   */
  public String loginName() {
    return loginName;
  }

}
