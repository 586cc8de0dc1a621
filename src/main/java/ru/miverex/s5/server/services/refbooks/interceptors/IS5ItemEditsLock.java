package ru.miverex.s5.server.services.refbooks.interceptors;

/**
 * The interceptor recognises these methods by name, so they must keep the names given in the
 * IS5Resources item constants. Calling unlockItemEdits with no arguments releases every item lock
 * held under the caller's principal name.
 */
public interface IS5ItemEditsLock {
  /**
   * Запрашивает (создаёт) полномочие для редактирования элемента шаблона сущности.
   * <p>
   * Если полномочие получить не удалось, то выбрасывает исключение.
   *
   * @param aItemId String - идентификатор (UUID) элемента шаблона сущности
   */
  void lockItemEdits( String aItemId );

  /**
   * Проверяет, является ли вызывающий лицом, которому дано полномочие для редактирования элемента шаблона сущности.
   *
   * @param aItemId String - идентификатор (UUID) элемента шаблона сущности
   * @return boolean - признак обладания полномочием (наличия полномочия и его обладателя).
   */
  boolean isItemEditsLockOwner( String aItemId );

  /**
   * Освобождает полномочие для редактирования элемента шаблона сущности.
   *
   * @param aItemId String - идентификатор (UUID) элемента шаблона сущности
   */
  void unlockItemEdits( String aItemId );

  /**
   * Освобождает все полномочия для редактирования элементов шаблона сущности, полученные сессией.
   */
  void unlockItemEdits();
}
