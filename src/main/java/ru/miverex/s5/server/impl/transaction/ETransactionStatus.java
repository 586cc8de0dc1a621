package ru.miverex.s5.server.impl.transaction;

import javax.transaction.Status;

/**
 * Статус транзакции.
 * <p>
 * Порядок констант совпадает со значениями {@link Status}: {@link #ordinal()} равен коду статуса JTA.
 */
public enum ETransactionStatus {

  /**
   * Транзакция выполняется.
   */
  ACTIVE,

  /**
   * Транзакция помечена для отката.
   */
  MARKED_ROLLBACK,

  /**
   * Транзакция подготовлена к завершению.
   */
  PREPARED,

  /**
   * Транзакция завершена фиксацией (commit).
   */
  COMMITED,

  /**
   * Транзакция завершена откатом (rollback).
   */
  ROLLEDBACK,

  /**
   * Статус транзакции неизвестен.
   */
  UNKNOWN,

  /**
   * Нет транзакции.
   */
  NO_TRANSACTION,

  /**
   * Транзакция готовится к завершению.
   */
  PREPARING,

  /**
   * Транзакция фиксируется.
   */
  COMMITTING,

  /**
   * Транзакция откатывается.
   */
  ROLLING_BACK
}
