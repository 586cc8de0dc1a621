package org.jboss.ejb.client;

/**
 * The link to the remote server is broken: a remote call failed in transport, not in the business method.
 * <p>
 * Thrown by the proxies of {@link ru.miverex.s5.client.connection.S5Connection} in place of the EJB client's
 * transport errors.
 */
public class S5RemoteInvocationException
    extends RuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aCause {@link Throwable} - the transport error
   */
  public S5RemoteInvocationException( Throwable aCause ) {
    super( aCause );
  }

}
