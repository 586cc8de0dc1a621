package ru.miverex.s5.common.info;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Информация об открытых/закрытых транзакциях.
 *
 */
public interface ITransactionState {

  /**
   * Возвращает количество зафиксированных (commit) транзакций.
   *
   * @return long количество зафиксированных (commit) транзакций.
   */
  long commitCount();

  /**
   * Возвращает количество обратных (rollback) транзакций.
   *
   * @return long количество обратных (rollback) транзакций.
   */
  long rollbackCount();

  /**
   * Возвращает информацию об открытых транзакциях.
   *
   * @return {@link IList}&lt{@link ITransactionInfo}&gt информация об открытых транзакциях.
   */
  IList<ITransactionInfo> openInfoes();

  /**
   * Возвращает информацию об закрытых (commit) транзакциях.
   *
   * @return {@link IList}&lt{@link ITransactionInfo}&gt список информация об commited транзакциях.
   */
  IList<ITransactionInfo> commitedInfoes();

  /**
   * Возвращает информацию об обратных (rollback) транзакциях.
   *
   * @return {@link IList}&lt{@link ITransactionInfo}&gt список информация об rollback транзакциях.
   */
  IList<ITransactionInfo> rollbackedInfoes();

  /**
   * Возвращает информацию об транзакциях закрытие которых происходило медленно.
   *
   * @return {@link IList}&lt{@link ITransactionInfo}&gt список информация об long-time транзакциях.
   */
  IList<ITransactionInfo> longTimeInfoes();

}
