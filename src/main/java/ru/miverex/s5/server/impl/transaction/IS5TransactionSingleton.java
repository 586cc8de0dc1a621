package ru.miverex.s5.server.impl.transaction;

import javax.ejb.Local;

import ru.miverex.s5.common.info.ITransactionState;

/**
 * Менеджер транзакций сервера.
 */
@Local
public interface IS5TransactionSingleton {

  /**
   * Возвращает текущую транзакцию вызывающего.
   *
   * @return {@link IS5Transaction} транзакция или null, если вызов выполняется вне транзакции
   */
  IS5Transaction findTransaction();

  /**
   * Возвращает ресурс текущей транзакции.
   *
   * @param aKey String ключ ресурса
   * @return Object ресурс или null (нет ресурса или нет транзакции)
   */
  Object findTransactionResource( String aKey );

  /**
   * Размещает ресурс в текущей транзакции.
   *
   * @param aKey String ключ ресурса
   * @param aResource Object ресурс
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException нет транзакции
   */
  void putTransactionResource( String aKey, Object aResource );

  /**
   * Удаляет ресурс текущей транзакции, если он есть.
   *
   * @param aKey String ключ ресурса
   */
  void removeTransactionResource( String aKey );

  /**
   * Добавляет слушателя текущей транзакции.
   *
   * @param aListener {@link IS5TransactionListener} слушатель
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException нет транзакции
   */
  void addTransactionListeners( IS5TransactionListener aListener );

  /**
   * Проверяет готовность текущей транзакции к фиксации: вызывает
   * {@link IS5TransactionListener#checkCommitResources(IS5Transaction)} всех слушателей.
   *
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException транзакция помечена для отката
   */
  void checkCommitReady();

  /**
   * Возвращает информацию о транзакциях сервера.
   *
   * @return {@link ITransactionState} информация о транзакциях
   */
  ITransactionState getTransactionInfo();
}
