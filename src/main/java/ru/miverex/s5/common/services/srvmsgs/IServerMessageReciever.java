package ru.miverex.s5.common.services.srvmsgs;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Messages' reciever interface.
 */
public interface IServerMessageReciever {

  /**
   * Adds listener for messages.
   * 
   * @param aMsgClassName String - interested message type name
   * @param aListener {@link IServerMessageListener} - listener that could dispatch the messages
   */
  public void addMessageListener( String aMsgClassName, IServerMessageListener aListener );

  /**
   * Removes listener for messages.
   * 
   * @param aMsgClassName String - interested message type name
   * @param aListener {@link IServerMessageListener} - listener that could dispatch the messages
   */
  public void removeMessageListener( String aMsgClassName, IServerMessageListener aListener );

  /**
   * Returns map of message listeners.
   * 
   * @return {@link IStringMap}&lt;{@link IList}&lt;{@link IServerMessageListener}&gt;&gt; - messages type map where
   *         every type has own registered listeners list
   */
  public IStringMap<IList<IServerMessageListener>> getMessageListeners();

}
