package ru.miverex.s5.server.impl.session;

import ru.miverex.s5.common.sessions.ISessionStatistic;
import ru.miverex.s5.utils.jobs.IS5ServerJob;

/**
 * {@link ISessionStatistic} для редактирования.
 *
 */
public interface IS5SessionStatisticEdit
    extends ISessionStatistic, IS5ServerJob {

  /**
   * Событие отправки сообщения.
   */
  public void onSendedMessageEvent();

  /**
   * Событие получения сообщения.
   */
  public void onReceviedMessageEvent();

  /**
   * Событие получения запроса.
   */
  public void onReceviedQueryEvent();

  /**
   * Событие возникновения ошибки.
   */
  public void onErrorEvent();

}
