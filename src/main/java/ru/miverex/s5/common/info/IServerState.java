package ru.miverex.s5.common.info;

/**
 * Информация о текущем состоянии сервера
 *
 */
public interface IServerState {

  /**
   * Возвращает время старта приложения сервера.
   *
   * @return long время старта (unix time)
   */
  long startTime();

  /**
   * Возвращает текущее время.
   *
   * @return long текущее время (unix time)
   */
  long currentTime();

  /**
   * Возвращает информацию об используемой памяти.
   *
   * @return Строка/отчет с информацией о хип-памяти.
   */
  String heapMemoryInfo();

  /**
   * Возвращает информацию о памяти вне кучи (не-хип).
   *
   * @return Строка/отчет с информацией о не-хип-памяти.
   */
  String nonHeapMemoryInfo();

  /**
   * Возвращает информацию об операционной системе.
   *
   * @return Строка/отчет с информацией об ОС.
   */
  String operationSystemInfo();

  /**
   * Возвращает информацию об открытых и закрытых сессиях.
   *
   * @return {@link ISessionState} информация об открытых и закрытых сессиях.
   */
  ISessionState sessionState();

  /**
   * Возвращает информацию об открытых/закрытых транзакциях сервера.
   *
   * @return {@link ITransactionState} информация об открытых/закрытых транзакциях.
   */
  ITransactionState transactionState();

}
