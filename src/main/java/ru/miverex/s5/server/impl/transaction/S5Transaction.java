/*
 * Keeps the state of one server transaction: identity fields fixed at construction, a resource map
 * and a listener list each guarded by its own monitor, and a volatile status with its timestamps.
 * S5TransactionSingleton creates it on first use inside a JTA transaction, and its Synchronization
 * drives setStatus before and after completion. Listeners are notified from a copy of the list,
 * and release empties both collections once the transaction has completed and been recorded.
 */
package ru.miverex.s5.server.impl.transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Транзакция сервера: ресурсы, слушатели и статус.
 */
class S5Transaction
    implements IS5Transaction {

  private final String                       key;
  private final String                       session;
  private final String                       className;
  private final String                       methodName;
  private final long                         openTime;
  /**
   * Every read and write of the map happens inside synchronized (resources); putting under an
   * existing key replaces the old value.
   */
  private final Map<String, Object>          resources = new HashMap<>();
  /**
   * Order of addition is kept and addListener skips entries already present by equals, so each
   * listener is called once per status change, in the order it was added.
   */
  private final List<IS5TransactionListener> listeners = new ArrayList<>();

  private volatile ETransactionStatus status = ETransactionStatus.ACTIVE;
  /**
   * closeTime stays 0 until COMMITED or ROLLEDBACK is set, so 0 means the transaction has not
   * completed.
   */
  private volatile long               statusTime;
  private volatile long               closeTime;

  /**
   * Конструктор.
   *
   * @param aKey String ключ транзакции
   * @param aSession String сессия (пользователь), открывшая транзакцию
   * @param aClassName String имя класса, вызвавшего транзакцию
   * @param aMethodName String имя метода, вызвавшего транзакцию
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5Transaction( String aKey, String aSession, String aClassName, String aMethodName ) {
    TsNullArgumentRtException.checkNulls( aKey, aSession, aClassName, aMethodName );
    key = aKey;
    session = aSession;
    className = aClassName;
    methodName = aMethodName;
    openTime = System.currentTimeMillis();
    // A new transaction reports statusTime equal to openTime, meaning no status change yet.
    statusTime = openTime;
  }

  // ------------------------------------------------------------------------------------
  // Методы пакета
  //

  /**
   * Устанавливает статус транзакции и извещает о нём всех слушателей.
   * <p>
   * Ошибка слушателя не мешает известить остальных: первая ошибка выбрасывается после извещения всех.
   *
   * @param aStatus {@link ETransactionStatus} новый статус
   */
  void setStatus( ETransactionStatus aStatus ) {
    TsNullArgumentRtException.checkNull( aStatus );
    status = aStatus;
    statusTime = System.currentTimeMillis();
    // PREPARED changes only status and statusTime; just the two final statuses stamp closeTime
    // with the same instant as statusTime.
    if( aStatus == ETransactionStatus.COMMITED || aStatus == ETransactionStatus.ROLLEDBACK ) {
      closeTime = statusTime;
    }
    // Example: listeners A, B and C where A and C throw; B is still notified, A's exception is
    // rethrown after the loop and C's is dropped. Only RuntimeException is caught, so an Error
    // stops the loop at once.
    RuntimeException error = null;
    // Iterating a copy lets a listener call addListener during notification without breaking the
    // loop; a listener added that way is first called on the next status change.
    for( IS5TransactionListener listener : listeners() ) {
      try {
        listener.changeTransactionStatus( this );
      }
      catch( RuntimeException e ) {
        if( error == null ) {
          error = e;
        }
      }
    }
    if( error != null ) {
      throw error;
    }
  }

  /**
   * Проверяет ресурсы всех слушателей транзакции.
   */
  void checkCommitResources() {
    // Unlike setStatus, the first listener that throws ends the loop and its exception reaches the
    // caller, so later listeners are not checked.
    for( IS5TransactionListener listener : listeners() ) {
      listener.checkCommitResources( this );
    }
  }

  /**
   * Удаляет ресурс транзакции.
   *
   * @param aKey String ключ ресурса
   */
  void removeResource( String aKey ) {
    synchronized (resources) {
      resources.remove( aKey );
    }
  }

  /**
   * Освобождает ресурсы и слушателей завершённой транзакции.
   */
  void release() {
    // Each collection is cleared under its own lock and the two locks are never held together.
    synchronized (resources) {
      resources.clear();
    }
    synchronized (listeners) {
      listeners.clear();
    }
  }

  private List<IS5TransactionListener> listeners() {
    synchronized (listeners) {
      return new ArrayList<>( listeners );
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5Transaction
  //
  @Override
  public ETransactionStatus getStatus() {
    return status;
  }

  @Override
  public Object findResource( String aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    synchronized (resources) {
      return resources.get( aKey );
    }
  }

  @Override
  public void putResource( String aKey, Object aResource ) {
    TsNullArgumentRtException.checkNulls( aKey, aResource );
    synchronized (resources) {
      resources.put( aKey, aResource );
    }
  }

  @Override
  public void addListener( IS5TransactionListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    synchronized (listeners) {
      // Adding the same listener twice leaves one entry.
      if( !listeners.contains( aListener ) ) {
        listeners.add( aListener );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // ITransactionInfo
  //
  @Override
  public String session() {
    return session;
  }

  @Override
  public String key() {
    return key;
  }

  @Override
  public String className() {
    return className;
  }

  @Override
  public String methodName() {
    return methodName;
  }

  @Override
  public String methodArgs() {
    return ""; //$NON-NLS-1$
  }

  @Override
  public ETransactionStatus status() {
    return status;
  }

  @Override
  public long openTime() {
    return openTime;
  }

  @Override
  public long statusTime() {
    return statusTime;
  }

  @Override
  public long closeTime() {
    return closeTime;
  }

  @Override
  public String description() {
    return null;
  }
}
