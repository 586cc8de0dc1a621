/*
 * Extends the base helper so that each message it processes is also counted in the user session's
 * statistics: a normal return counts a received message, while NoSuchEJBException or any other
 * runtime exception counts an error and is logged instead of being passed back to the JMS
 * provider.
 */
package ru.miverex.s5.server.services.srvmsgs;

import javax.ejb.NoSuchEJBException;
import javax.jms.Message;

import ru.miverex.s5.common.services.srvmsgs.impl.S5MessageServiceHelper;
import ru.miverex.s5.server.impl.session.IS5SessionInfoEdit;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Message service helper that counts received messages and errors in the session statistics
 */
class S5SessionMessageServiceHelper
                extends S5MessageServiceHelper {

  private final IS5SessionInfoEdit sessionInfo;

  public S5SessionMessageServiceHelper( final String aName, final S5Lockable aJmsLock, final ILogger aLogger,
      final IS5SessionInfoEdit aSessionInfo ) {
    super( aName, aJmsLock, aLogger );
    TsNullArgumentRtException.checkNull( aSessionInfo );
    sessionInfo = aSessionInfo;
  }

  @Override
  public void onMessage( final Message aJmsMsg ) {
    try {
      super.onMessage( aJmsMsg );
      // Counted only when the base handler returned without throwing.
      sessionInfo.statisticEdit().onReceviedMessageEvent();
    }
    catch( NoSuchEJBException e ) {
      // NoSuchEJBException means the session's receiving bean no longer exists, so only a short
      // message naming the session is logged.
      sessionInfo.statisticEdit().onErrorEvent();
      logger().error( "Не найден получатель сообщения. Завершение сессии пользователя %s", sessionInfo ); //$NON-NLS-1$
    }
    catch( RuntimeException e ) {
      sessionInfo.statisticEdit().onErrorEvent();
      logger().error( e );
    }
  }
}
