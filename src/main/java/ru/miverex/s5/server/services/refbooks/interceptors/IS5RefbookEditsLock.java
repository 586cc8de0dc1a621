package ru.miverex.s5.server.services.refbooks.interceptors;

/**
 * The interceptor matches these methods by name against the IS5Resources constants. If one is
 * renamed, it becomes an ordinary guarded call and no longer locks or unlocks anything. Calling
 * unlockRefbookEdits with no arguments releases every lock held by the caller.
 */
public interface IS5RefbookEditsLock {

  /**
   * Запрашивает (создаёт) полномочие для редактирования шаблона сущности.
   * <p>
   * Если полномочие получить не удалось, то выбрасывает исключение.
   *
   * @param aRefbookId String - идентификатор шаблона сущности.
   */
  void lockRefbookEdits( String aRefbookId );

  /**
   * Проверяет, является ли вызывающий лицом, которому дано полномочие для редактирования шаблона сущности.
   *
   * @param aRefbookId String - идентификатор шаблона сущности.
   * @return boolean - признак обладания полномочием (наличия полномочия и его обладателя).
   */
  boolean isRefbookEditsLockOwner( String aRefbookId );

  /**
   * Освобождает полномочие для редактирования шаблона сущности.
   *
   * @param aRefbookId String - идентификатор редактируемого шаблона сущности.
   */
  void unlockRefbookEdits( String aRefbookId );

  /**
   * Освобождает все полномочия для редактирования шаблонов сущности, полученные сессией.
   */
  void unlockRefbookEdits();
}
