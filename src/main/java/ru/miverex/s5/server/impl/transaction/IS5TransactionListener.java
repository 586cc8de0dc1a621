package ru.miverex.s5.server.impl.transaction;

/**
 * Слушатель транзакции.
 */
public interface IS5TransactionListener {

  /**
   * Проверяет ресурсы транзакции перед её завершением.
   *
   * @param aTransaction {@link IS5Transaction} транзакция
   * @throws RuntimeException ресурсы транзакции не готовы к фиксации
   */
  void checkCommitResources( IS5Transaction aTransaction );

  /**
   * Вызывается при изменении статуса транзакции ({@link IS5Transaction#getStatus()}).
   *
   * @param aTransaction {@link IS5Transaction} транзакция
   */
  void changeTransactionStatus( IS5Transaction aTransaction );
}
