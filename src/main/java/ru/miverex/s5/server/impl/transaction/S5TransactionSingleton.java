/*
 * Lazily creates one S5Transaction for each JTA transaction that calls into it, registers an
 * interposed Synchronization for it and stores it as a registry resource, so later calls in the
 * same JTA transaction get the same object. Before completion the Synchronization sets PREPARED;
 * after completion it sets COMMITED or ROLLEDBACK and moves the record from the open map into
 * counters and bounded history lists. The container lock is READ so calls run concurrently, while
 * the open map, counters and histories are guarded by the bean's own monitor. getTransactionInfo
 * builds a snapshot of all of these.
 */
package ru.miverex.s5.server.impl.transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.info.ITransactionInfo;
import ru.miverex.s5.common.info.ITransactionState;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Менеджер транзакций сервера.
 * <p>
 * Транзакция {@link S5Transaction} создаётся при первом обращении в рамках транзакции JTA и хранится в
 * {@link TransactionSynchronizationRegistry}. Её слушатели получают статус {@link ETransactionStatus#PREPARED} перед
 * завершением (ошибка слушателя откатывает транзакцию) и {@link ETransactionStatus#COMMITED} или
 * {@link ETransactionStatus#ROLLEDBACK} после завершения.
 */
@Singleton
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5TransactionSingleton
    implements IS5TransactionSingleton {

  /**
   * Ключ транзакции сервера в ресурсах {@link TransactionSynchronizationRegistry}.
   */
  private static final String TX_RESOURCE = S5TransactionSingleton.class.getName();

  /**
   * Число хранимых сведений о завершённых транзакциях каждого вида.
   */
  private static final int HISTORY_MAX = 16;

  /**
   * Длительность (мсек), начиная с которой транзакция считается длительной.
   */
  private static final long LONG_TIME = 1000;

  @Resource
  private TransactionSynchronizationRegistry txRegistry;

  @Resource
  private SessionContext sessionContext;

  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( S5TransactionSingleton.class.getName() ) );

  /**
   * Keyed by the JTA transaction key string; LinkedHashMap keeps creation order, so open
   * transactions are reported oldest first. Filled by findTransaction, emptied by
   * closeTransaction.
   */
  private final Map<String, S5Transaction> openTransactions = new LinkedHashMap<>();
  /**
   * Each history list holds at most HISTORY_MAX newest entries, oldest first.
   */
  private final LinkedList<ITransactionInfo> commitedInfoes   = new LinkedList<>();
  private final LinkedList<ITransactionInfo> rollbackedInfoes = new LinkedList<>();
  private final LinkedList<ITransactionInfo> longTimeInfoes   = new LinkedList<>();
  /**
   * Running totals since the bean was created; unlike the histories they are not bounded.
   */
  private long                               commitCount;
  private long                               rollbackCount;

  // ------------------------------------------------------------------------------------
  // IS5TransactionSingleton
  //
  @Override
  public IS5Transaction findTransaction() {
    // With no JTA transaction on the thread nothing is created and null is returned.
    if( txRegistry.getTransactionKey() == null ) {
      return null;
    }
    // Registry resources belong to the current JTA transaction, so a record made by an earlier
    // call in the same transaction is found here.
    S5Transaction retValue = (S5Transaction)txRegistry.getResource( TX_RESOURCE );
    if( retValue != null ) {
      return retValue;
    }
    String key = txRegistry.getTransactionKey().toString();
    String session = sessionContext.getCallerPrincipal().getName();
    // Вызвавший транзакцию метод: самый внешний метод классов проекта в стеке вызова
    StackTraceElement caller = null;
    // getStackTrace lists the innermost frame first, so each match overwrites caller and the loop
    // ends with the outermost frame under the prefix. Example: frames findTransaction,
    // FooService.save, BarApi.post, all under the prefix, give BarApi.post.
    for( StackTraceElement e : Thread.currentThread().getStackTrace() ) {
      if( e.getClassName().startsWith( "ru.miverex." ) ) { //$NON-NLS-1$
        caller = e;
      }
    }
    String className = (caller != null ? caller.getClassName() : ""); //$NON-NLS-1$
    String methodName = (caller != null ? caller.getMethodName() : ""); //$NON-NLS-1$
    S5Transaction tx = new S5Transaction( key, session, className, methodName );
    // Registered before the record is published; as an interposed Synchronization its
    // beforeCompletion runs after ordinary synchronizations and its afterCompletion before them.
    txRegistry.registerInterposedSynchronization( new TransactionSync( tx ) );
    txRegistry.putResource( TX_RESOURCE, tx );
    synchronized (this) {
      openTransactions.put( key, tx );
    }
    return tx;
  }

  @Override
  public Object findTransactionResource( String aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    // Unlike requireTransaction, this never creates a record, so a lookup before any record exists
    // returns null.
    S5Transaction tx = currentTransaction();
    return (tx != null ? tx.findResource( aKey ) : null);
  }

  @Override
  public void putTransactionResource( String aKey, Object aResource ) {
    TsNullArgumentRtException.checkNulls( aKey, aResource );
    // requireTransaction creates the record on first use, so putting a resource starts tracking;
    // outside a JTA transaction it throws.
    requireTransaction().putResource( aKey, aResource );
  }

  @Override
  public void removeTransactionResource( String aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    S5Transaction tx = currentTransaction();
    if( tx != null ) {
      tx.removeResource( aKey );
    }
  }

  @Override
  public void addTransactionListeners( IS5TransactionListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    requireTransaction().addListener( aListener );
  }

  @Override
  public void checkCommitReady() {
    S5Transaction tx = currentTransaction();
    if( tx == null ) {
      return;
    }
    // Listener checks run first; an exception from any of them propagates and the rollback-only
    // check is skipped.
    tx.checkCommitResources();
    // Catches a rollback mark set by the container or other code even when every listener check
    // passed.
    if( txRegistry.getRollbackOnly() ) {
      throw new TsIllegalStateRtException( "Transaction %s is marked for rollback", tx.key() ); //$NON-NLS-1$
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public synchronized ITransactionState getTransactionInfo() {
    // Synchronized with closeTransaction, so the open map, histories and counters are read as one
    // consistent state.
    long currTime = System.currentTimeMillis();
    IListEdit<ITransactionInfo> open = new ElemArrayList<>();
    IListEdit<ITransactionInfo> longTime = new ElemArrayList<>();
    for( S5Transaction tx : openTransactions.values() ) {
      S5TransactionInfo info = new S5TransactionInfo( tx );
      open.add( info );
      // An open transaction counts as long once it has been open LONG_TIME ms or more, e.g. opened
      // 1500 ms ago; these come before completed long ones from history.
      if( currTime - tx.openTime() >= LONG_TIME ) {
        longTime.add( info );
      }
    }
    for( ITransactionInfo info : longTimeInfoes ) {
      longTime.add( info );
    }
    return new S5TransactionState( commitCount, rollbackCount, open, toList( commitedInfoes ),
        toList( rollbackedInfoes ), longTime );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Возвращает транзакцию сервера, уже созданную в текущей транзакции JTA.
   *
   * @return {@link S5Transaction} транзакция или null
   */
  private S5Transaction currentTransaction() {
    if( txRegistry.getTransactionKey() == null ) {
      return null;
    }
    return (S5Transaction)txRegistry.getResource( TX_RESOURCE );
  }

  private S5Transaction requireTransaction() {
    // findTransaction returns only S5Transaction instances or null, so the cast holds.
    S5Transaction retValue = (S5Transaction)findTransaction();
    if( retValue == null ) {
      throw new TsIllegalStateRtException( "No transaction" ); //$NON-NLS-1$
    }
    return retValue;
  }

  /**
   * Учитывает завершение транзакции в статистике.
   *
   * @param aTransaction {@link S5Transaction} завершённая транзакция
   */
  private synchronized void closeTransaction( S5Transaction aTransaction ) {
    openTransactions.remove( aTransaction.key() );
    ITransactionInfo info = new S5TransactionInfo( aTransaction );
    // Any status other than COMMITED is counted as a rollback.
    if( aTransaction.getStatus() == ETransactionStatus.COMMITED ) {
      commitCount++;
      addHistory( commitedInfoes, info );
    }
    else {
      rollbackCount++;
      addHistory( rollbackedInfoes, info );
    }
    // Example: opened at 10000 and closed at 11200 gives 1200 >= 1000, so the record also enters
    // the long-time history besides the commit or rollback list.
    if( info.closeTime() - info.openTime() >= LONG_TIME ) {
      addHistory( longTimeInfoes, info );
    }
  }

  private static void addHistory( LinkedList<ITransactionInfo> aHistory, ITransactionInfo aInfo ) {
    // Example with HISTORY_MAX 16: adding a 17th entry removes the oldest, leaving 16.
    aHistory.addLast( aInfo );
    if( aHistory.size() > HISTORY_MAX ) {
      aHistory.removeFirst();
    }
  }

  private static IListEdit<ITransactionInfo> toList( List<ITransactionInfo> aSource ) {
    IListEdit<ITransactionInfo> retValue = new ElemArrayList<>();
    // Callers hold the bean monitor, so the source list does not change while it is copied.
    for( ITransactionInfo info : new ArrayList<>( aSource ) ) {
      retValue.add( info );
    }
    return retValue;
  }

  /**
   * Синхронизация JTA транзакции сервера.
   */
  private class TransactionSync
      implements Synchronization {

    private final S5Transaction tx;

    TransactionSync( S5Transaction aTransaction ) {
      tx = aTransaction;
    }

    @Override
    public void beforeCompletion() {
      // Ошибка слушателя выбрасывается: менеджер транзакций выполнит откат
      tx.setStatus( ETransactionStatus.PREPARED );
    }

    @Override
    public void afterCompletion( int aStatus ) {
      // Every JTA status other than STATUS_COMMITTED, including an unknown one, is recorded as
      // ROLLEDBACK.
      ETransactionStatus status =
          (aStatus == Status.STATUS_COMMITTED ? ETransactionStatus.COMMITED : ETransactionStatus.ROLLEDBACK);
      try {
        tx.setStatus( status );
      }
      catch( Throwable e ) {
        // The outcome is already decided here, so listener errors are only logged.
        logger.error( e );
      }
      finally {
        // Runs even when a listener throws, so the record always leaves the open map and is
        // counted; release comes after the snapshot is taken.
        closeTransaction( tx );
        tx.release();
      }
    }
  }
}
