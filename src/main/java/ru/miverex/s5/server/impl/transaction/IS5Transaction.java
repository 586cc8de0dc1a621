package ru.miverex.s5.server.impl.transaction;

import ru.miverex.s5.common.info.ITransactionInfo;

/**
 * Транзакция сервера: её ресурсы и слушатели.
 */
public interface IS5Transaction
    extends ITransactionInfo {

  /**
   * Возвращает текущий статус транзакции.
   *
   * @return {@link ETransactionStatus} статус
   */
  ETransactionStatus getStatus();

  /**
   * Возвращает ресурс транзакции.
   *
   * @param aKey String ключ ресурса
   * @return Object ресурс или null, если его нет
   */
  Object findResource( String aKey );

  /**
   * Размещает ресурс в транзакции (заменяет прежний с тем же ключом).
   *
   * @param aKey String ключ ресурса
   * @param aResource Object ресурс
   */
  void putResource( String aKey, Object aResource );

  /**
   * Добавляет слушателя транзакции. Повторное добавление того же слушателя ничего не делает.
   *
   * @param aListener {@link IS5TransactionListener} слушатель
   */
  void addListener( IS5TransactionListener aListener );
}
