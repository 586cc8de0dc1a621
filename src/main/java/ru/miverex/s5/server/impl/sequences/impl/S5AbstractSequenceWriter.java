package ru.miverex.s5.server.impl.sequences.impl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.enterprise.concurrent.ManagedExecutorService;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.server.impl.sequences.writer.IS5SequenceWriter;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * {@link IS5SequenceWriter} implementation helper.
 *
 * @param <I> {@link ISequenceInfo} implementation
 * @param <E> implementation of the sequence info used by the blocks
 * @param <S> {@link ISequence} implementation
 * @param <V> implementation of the block values
 */
abstract class S5AbstractSequenceWriter<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    implements IS5SequenceWriter<I, E, S, V>, IS5TransactionListener {

  /**
   * Идентификатор системного ресурса потоков выполнения записи данных
   */
  private static final String WRITE_EXECUTOR_JNDI = "java:jboss/ee/concurrency/executor/s5/sequence/write";

  /**
   * Идентификатор системного ресурса потоков выполнения <b>union</b> (дефрагментация/сшивка блоков значений) данных
   */
  private static final String UNION_EXECUTOR_JNDI = "java:jboss/ee/concurrency/executor/s5/sequence/union";

  /**
   * Идентификатор системного ресурса потоков выполнения <b>validation</b> (проверка целостности блоков значений) данных
   */
  private static final String VALIDATION_EXECUTOR_JNDI = "java:jboss/ee/concurrency/executor/s5/sequence/validation";

  /**
   * Количество повторов прохода дефрагментации (сшивки) блоков данных при ошибках
   */
  private static final int SEQUENCE_UNION_TRY_HEAP_COUNT = 3;

  /**
   * Максимальное количество проходов процесса дефрагментации (сшивки) блоков данных.
   */
  private static final int SEQUENCE_UNION_PASS_MAX = 64;

  /**
   * Период повторных проверок блокировки доступа к данным.
   */
  private static final int TX_LOCK_INFO_TIMEOUT = 1000;

  /**
   * Максимальное ожидание (timeout) блокировки доступа к данным.
   */
  private static final int TX_LOCK_INFO_TIMEOUT_TIMEOUT = 10_000;

  /**
   * Идентификатор ресурса хранения перечня заблокированных описаний данных в транзакции.
   */
  protected static final String TX_INFOES = "TX_SEQUENCE_INFOES"; //$NON-NLS-$

  /**
   * Идентификатор ресурса хранения статистики записи в транзакции.
   */
  protected static final String TX_WRITE_STAT = "TX_SEQUENCE_WRITE_STAT"; //$NON-NLS-$

  /**
   * Исполнитель (thread pool) потоков выполнения записи данных
   */
  private final ManagedExecutorService writeExecutor;

  /**
   * Исполнитель (thread pool) потоков выполнения <b>union</b> (дефрагментация/сшивка блоков значений) данных.
   */
  private final ManagedExecutorService unionExecutor;

  /**
   * Исполнитель (thread pool) потоков выполнения <b>validation</b> (проверка целостности блоков значений) данных.
   */
  private final ManagedExecutorService validationExecutor;

  /**
   * Фабрика соединений с источником данных.
   */
  private final EntityManagerFactory entityManagerFactory;

  /**
   * Фабрика создаваемых серий
   */
  private final ISequenceFactory<I, E, V> sequenceFactory;

  /**
   * Менеджер транзакций
   */
  private final IS5TransactionSingleton txManager;

  /**
   * Описания данных, заблокированных для записи.
   */
  private final Set<I> lockedInfoes = new HashSet<>();

  /**
   * Журнал работы
   */
  private final ILogger logger;

  /**
   * Конструктор.
   *
   * @param aEntityManagerFactory {@link EntityManagerFactory} - фабрика соединений с источником данных
   * @param aSequenceFactory {@link ISequenceFactory} - фабрика создаваемых серий
   * @param aTxManager {@link IS5TransactionSingleton} - менеджер транзакций
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5AbstractSequenceWriter( EntityManagerFactory aEntityManagerFactory,
      ISequenceFactory<I, E, V> aSequenceFactory, IS5TransactionSingleton aTxManager ) {
    TsNullArgumentRtException.checkNulls( aEntityManagerFactory, aSequenceFactory, aTxManager );
    // Executors are looked up during construction. A missing JNDI resource makes the constructor
    // throw TsIllegalArgumentRtException.
    writeExecutor = lookupExecutor( WRITE_EXECUTOR_JNDI );
    unionExecutor = lookupExecutor( UNION_EXECUTOR_JNDI );
    validationExecutor = lookupExecutor( VALIDATION_EXECUTOR_JNDI );
    entityManagerFactory = aEntityManagerFactory;
    sequenceFactory = aSequenceFactory;
    txManager = aTxManager;
    // Every instance writes to the same Log4j logger, named "S5SequenceWriter".
    logger = new WrapperLog4jLogger( Logger.getLogger( "S5SequenceWriter" ) ); //$NON-NLS-$
  }

  // ------------------------------------------------------------------------------------
  // IS5SequenceWriter
  //
  @Override
  public void close() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Проатектная реализация (protected methods)
  //
  /**
   * Возвращает исполнитель (thread pool) потоков выполнения записи данных
   *
   * @return {@link ManagedExecutorService} исполнитель потоков выполнения записи данных
   */
  protected final ManagedExecutorService writeExecutor() {
    return writeExecutor;
  }

  /**
   * Возвращает исполнитель (thread pool) потоков выполнения <b>union</b> (дефрагментация) данных
   *
   * @return {@link ManagedExecutorService} исполнитель потоков выполнения <b>union</b> (дефрагментация) данных
   */
  protected final ManagedExecutorService unionExecutor() {
    return unionExecutor;
  }

  /**
   * Возвращает исполнитель (thread pool) потоков выполнения <b>validation</b> (проверка целостности блоков данных) данных
   *
   * @return {@link ManagedExecutorService} исполнитель потоков выполнения <b>validation</b> (проверка целостности
   *         блоков данных) данных
   */
  protected final ManagedExecutorService validationExecutor() {
    return validationExecutor;
  }

  /**
   * Возвращает менеджер соединения с источником данных
   *
   * @return {@link EntityManagerFactory} менеджер соединения
   */
  protected final EntityManagerFactory entityManagerFactory() {
    return entityManagerFactory;
  }

  /**
   * Возвращает фабрику создаваемых серий
   *
   * @return {@link ISequenceFactory} интерфейс фабрики серий
   */
  protected final ISequenceFactory<I, E, V> sequenceFactory() {
    return sequenceFactory;
  }

  /**
   * Возвращает журнал работы
   *
   * @return {@link ILogger} журнал работы
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Пытается получить блокировку на запись данных. Если выполняется конкурентная запись в заданные данные, то метод
   * ожидает освобождения блокировки на запись.
   *
   * @param aInfo &lt;I extends ISequenceInfo&gt; - описание данных
   * @param aPutInTransaction boolean <b>true</b> блокировку разместить на транзакции; <b>false</b> блокировку без
   *          транзакции
   * @throws TsIllegalStateRtException слишком долгое ожидание снятия блокировки или отмена транзакции
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected final void tryLockInfo( I aInfo, boolean aPutInTransaction ) {
    // Without a transaction, the lock stays until the caller invokes unlockInfo or unlockInfoes.
    // With a transaction, changeTransactionStatus releases it on commit or rollback.
    TsNullArgumentRtException.checkNull( aInfo );
    long traceStartTime = System.currentTimeMillis();
    // When aPutInTransaction is set and there is no current transaction, the call fails at once
    // with the rollback message, before any waiting.
    IS5Transaction transaction = aPutInTransaction ? txManager.findTransaction() : null;
    if( aPutInTransaction && (transaction == null) ) {
      throw new TsIllegalStateRtException(
          "Отмена (rollback) транзакции записи хранимых данных %s.", //$NON-NLS-$
          aInfo );
    }
    long checkTransactionTimeout = System.currentTimeMillis();
    // Ожидание снятия блокировки по идентификатору
    synchronized (lockedInfoes) {
      // The set uses equals and hashCode of I, so two equal infos block each other. Locks are not
      // reentrant: a second call for an info that is already locked waits until timeout or
      // rollback, even when it comes from the holder.
      while (lockedInfoes.contains( aInfo )) {
        try {
          long currTime = System.currentTimeMillis();
          long timeFromCheck = currTime - checkTransactionTimeout;
          // The checks run at most about once a second. Example: if the holder never releases, a
          // warning appears roughly every second, and the exception follows on the first check
          // made after 10,000 ms have passed since method entry.
          if( timeFromCheck > TX_LOCK_INFO_TIMEOUT ) {
            checkTransactionTimeout = currTime;
            Long t = currTime - traceStartTime;
            logger.warning( "Ожидание блокировки доступа к данным. lockInfo =  %s. Время ожидания %s (мсек)", //$NON-NLS-$
                aInfo, t );
            if( (transaction != null) && (transaction.getStatus() == ETransactionStatus.ROLLEDBACK) ) {
              throw new TsIllegalStateRtException(
                  "Отмена (rollback) транзакции записи хранимых данных %s.", //$NON-NLS-$
                  aInfo );
            }
            if( (currTime - traceStartTime) > TX_LOCK_INFO_TIMEOUT_TIMEOUT ) {
              throw new TsIllegalStateRtException(
                  "Превышение времени максимального ожидания блокировки данного %s.", //$NON-NLS-$
                  aInfo );
            }
          }
          // wait releases the monitor, so unlockInfo and unlockInfoes can enter and call
          // notifyAll. The 1000 ms bound makes the timeout and rollback checks run even without a
          // notification. The while loop rechecks the set after every wakeup.
          lockedInfoes.wait( TX_LOCK_INFO_TIMEOUT );
        }
        catch( InterruptedException e ) {
          logger.error( e );
          throw new TsIllegalStateRtException( e );
        }
      }
      // Проверка успешного ожидания блокироки
      if( (transaction != null) && (transaction.getStatus() == ETransactionStatus.ROLLEDBACK) ) {
        // A rollback during the wait is checked again here, before the info is added, so a
        // rolled-back transaction never takes the lock.
        throw new TsIllegalStateRtException(
            "Отмена (rollback) транзакции записи хранимых данных %s.", //$NON-NLS-$
            aInfo );
      }
      // Блокировка
      lockedInfoes.add( aInfo );
      // Отметка блокировки в транзакции
      if( transaction != null ) {
        // The info is appended to the TX_INFOES list of the transaction and this writer is
        // registered as listener. That list gathers every info locked in the same transaction, so
        // all of them are released together.
        try {
          IListEdit<I> infoes = (IListEdit<I>)transaction.findResource( TX_INFOES );
          if( infoes == null ) {
            infoes = new ElemArrayList<>();
          }
          infoes.add( aInfo );
          transaction.putResource( TX_INFOES, infoes );
          transaction.addListener( this );
        }
        finally {
          // If the transaction has been rolled back meanwhile, the lock taken above is dropped
          // again and the call fails. This also runs when recording the lock in the transaction
          // throws.
          if( transaction.getStatus() == ETransactionStatus.ROLLEDBACK ) {
            lockedInfoes.remove( aInfo );
            throw new TsIllegalStateRtException(
                "Отмена (rollback) транзакции записи хранимых данных %s.", //$NON-NLS-$
                aInfo );
          }
        }
      }
    }
  }

  /**
   * Пытается получить блокировку на запись данных. Если выполняется конкурентная запись в заданные данные, то метод
   * ожидает освобождения блокировок на запись.
   *
   * @param aInfoes {@link IList}&lt;&gt; - список описаний данных для блокировки
   * @param aPutInTransaction boolean <b>true</b> блокировку разместить на транзакции; <b>false</b> блокировку без
   *          транзакции
   * @throws TsIllegalStateRtException слишком долгое ожидание снятия блокировки или отмена транзакции
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected final void tryLockInfoes( IList<I> aInfoes, boolean aPutInTransaction ) {
    // An empty list never waits and locks nothing. With a transaction, the listener is still
    // registered and the rollback checks still apply.
    TsNullArgumentRtException.checkNull( aInfoes );
    Long count = (long)aInfoes.size();
    long traceStartTime = System.currentTimeMillis();
    IS5Transaction transaction = aPutInTransaction ? txManager.findTransaction() : null;
    if( aPutInTransaction && (transaction == null) ) {
      throw new TsIllegalStateRtException(
          "Отмена (rollback) транзакции записи хранимых данных (count = %d ).", //$NON-NLS-$
          count );
    }
    long checkTransactionTimeout = System.currentTimeMillis();
    // Ожидание снятия блокировок по идентификаторам
    synchronized (lockedInfoes) {
      // All or nothing: no info is locked until none of aInfoes is held, and then all of them are
      // added in one step under the monitor. A caller therefore never holds part of its list while
      // waiting for the rest. The conflicting info reported is the first in list order and is used
      // only in the warning.
      I lockInfo = findCommonInfo( lockedInfoes, aInfoes );
      while (lockInfo != null) {
        try {
          long currTime = System.currentTimeMillis();
          long timeFromCheck = currTime - checkTransactionTimeout;
          if( timeFromCheck > TX_LOCK_INFO_TIMEOUT ) {
            checkTransactionTimeout = currTime;
            Long t = currTime - traceStartTime;
            logger.warning(
                "Ожидание блокировки доступа к данным (count = %d ). lockInfo = %s. Время ожидания %s (мсек)", //$NON-NLS-$
                count, lockInfo, t );
            if( (transaction != null) && (transaction.getStatus() == ETransactionStatus.ROLLEDBACK) ) {

              throw new TsIllegalStateRtException(
                  "Отмена (rollback) транзакции записи хранимых данных (count = %d ).", //$NON-NLS-$
                  count );
            }
            if( (currTime - traceStartTime) > TX_LOCK_INFO_TIMEOUT_TIMEOUT ) {
              throw new TsIllegalStateRtException(
                  "Превышение времени максимального ожидания блокировки данных (count = %d ).", //$NON-NLS-$
                  count );
            }
          }
          lockedInfoes.wait( TX_LOCK_INFO_TIMEOUT );
        }
        catch( InterruptedException e ) {
          logger.error( e );
          throw new TsIllegalStateRtException( e );
        }
        // The whole list is checked again after each wakeup, because another of its infos may have
        // been locked in the meantime.
        lockInfo = findCommonInfo( lockedInfoes, aInfoes );
      }
      // Проверка успешного ожидания блокироки
      if( (transaction != null) && (transaction.getStatus() == ETransactionStatus.ROLLEDBACK) ) {
        throw new TsIllegalStateRtException(
            "Отмена (rollback) транзакции записи хранимых данных (count = %d ).", //$NON-NLS-$
            count );
      }
      // Блокировка
      for( I info : aInfoes ) {
        lockedInfoes.add( info );
      }
      // Отметка блокировки в транзакции
      if( transaction != null ) {
        try {
          IListEdit<I> infoes = (IListEdit<I>)transaction.findResource( TX_INFOES );
          if( infoes == null ) {
            infoes = new ElemArrayList<>();
          }
          infoes.addAll( aInfoes );
          transaction.putResource( TX_INFOES, infoes );
          transaction.addListener( this );
        }
        finally {
          if( transaction.getStatus() == ETransactionStatus.ROLLEDBACK ) {
            // On rollback, only the infos of this call are unlocked again. Infos locked earlier in
            // the same transaction stay in TX_INFOES.
            for( I info : aInfoes ) {
              lockedInfoes.remove( info );
            }
            throw new TsIllegalStateRtException(
                "Отмена (rollback) транзакции записи хранимых данных (count = %d ).", //$NON-NLS-$
                count );
          }
        }
      }
    }
  }

  /**
   * Снятие блокировки на запись заданных данных.
   *
   * @param aInfo &lt;I extends ISequenceInfo&gt; - описание данных, которые требуется разблокировать
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected final void unlockInfo( I aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    synchronized (lockedInfoes) {
      lockedInfoes.remove( aInfo );
      // notifyAll wakes every waiter, because waiters wait for different infos and each one
      // rechecks its own condition. Removing an info that is not locked does nothing, but waiters
      // are still woken.
      lockedInfoes.notifyAll();
    }
  }

  /**
   * Снятие блокировок на запись данных из перечня.
   *
   * @param aInfoes {@link IList}&lt;I&gt; - перечень сбрасываемых блокировок
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected final void unlockInfoes( IList<I> aInfoes ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    synchronized (lockedInfoes) {
      for( I info : aInfoes ) {
        lockedInfoes.remove( info );
      }
      // One notification after all removals is enough, because every waiter rechecks the full set.
      lockedInfoes.notifyAll();
    }
  }

  /**
   * Определяет блоки серии данных, которые требуют выполнения операции <b>save</b> (create/replace) с СУБД.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aSequence &lt;I, S, V&gt; {@link ISequence} измененная (записанная) серия
   * @param aAddedBlocks {@link ElemArrayList} список блоков, которые требуется вставить в СУБД
   * @param aMergedBlocks {@link ElemArrayList} список блоков, которые ранее были загружены из СУБД и подлежат
   *          обновлению
   * @param aRemovedBlocks {@link ElemArrayList} список блоков, которые требуется удалить из СУБД
   * @param aUnmanagedBlocks {@link ElemArrayList} список блоков, которые не были загружены из СУБД. Это блоки, которые
   *          требуется полностью вывести из под контроля DBMS(detach).
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> void prepareDbmsBlocksByReplace( EntityManager aEntityManager, ISequence<I, E, V> aSequence, ElemArrayList<ISequenceBlock<V>> aAddedBlocks, ElemArrayList<ISequenceBlock<V>> aMergedBlocks, ElemArrayList<ISequenceBlock<V>> aRemovedBlocks, ElemArrayList<ISequenceBlock<V>> aUnmanagedBlocks ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aSequence, aAddedBlocks, aMergedBlocks, aRemovedBlocks,
        aUnmanagedBlocks );
    E info = (E)aSequence.info();
    IListEdit<ISequenceBlock<V>> writeBlocks = new ElemArrayList<>( aSequence.blockCount() );
    for( int index = 0, n = aSequence.blockCount(); index < n; index++ ) {
      writeBlocks.add( aSequence.block( index ) );
    }
    // Анализ удаляемых блоков на замещение
    for( int removeBlockIndex = aRemovedBlocks.size() - 1; removeBlockIndex >= 0; removeBlockIndex-- ) {
      // Walks aRemovedBlocks backwards so that remove(index) does not shift entries that are still
      // to be visited.
      S5SequenceBlock<I, E, V, ?, ?> removeBlock = (S5SequenceBlock<I, E, V, ?, ?>)aRemovedBlocks
          .get( removeBlockIndex );

      // A stored block (non-null id) whose start or end coincides with a start or end of a written
      // block takes over that block's content. It then stands in for the written block in
      // writeBlocks and leaves aRemovedBlocks, so its row is updated instead of deleted. Example:
      // stored [1000, 2000] and written [1000, 2500] share the start 1000.
      if( removeBlock.id() != null ) {
        // Блок DBMS => на замещение
        long removeStartTime = removeBlock.startTime();
        long removeEndTime = removeBlock.endTime();
        for( int writeBlockIndex = 0, n1 = writeBlocks.size(); writeBlockIndex < n1; writeBlockIndex++ ) {
          S5SequenceBlock<I, E, V, ?, ?> writeBlock = (S5SequenceBlock<I, E, V, ?, ?>)writeBlocks
              .get( writeBlockIndex );
          long writeStartTime = writeBlock.startTime();
          long writeEndTime = writeBlock.endTime();
          if( (removeStartTime == writeStartTime) //
              || (removeStartTime == writeEndTime) //
              || (removeEndTime == writeStartTime) //
              || (removeEndTime == writeEndTime) ) {
            removeBlock.replace( writeBlock );
            aRemovedBlocks.remove( removeBlockIndex );
            writeBlocks.remove( writeBlockIndex );
            writeBlocks.add( removeBlock );
            // Stops at the first match, so each stored block stands in for at most one written
            // block.
            break;
          }
        }
      }
      else {
        // Блок данных - вне контроля
        aRemovedBlocks.remove( removeBlockIndex );
        // A block without an id has no row to delete. It is handed to aUnmanagedBlocks so the
        // caller can detach it.
        aUnmanagedBlocks.add( removeBlock );
      }
    }
    // Анализ оставшихся блоков данных
    for( int index = 0, n1 = writeBlocks.size(); index < n1; index++ ) {
      S5SequenceBlock<I, E, V, ?, ?> block = (S5SequenceBlock<I, E, V, ?, ?>)writeBlocks.get( index );
      // An empty block, including one that took over an empty written block, is scheduled for
      // deletion instead of being written.
      if( block.size() == 0 ) {
        // Пустой блок данных - на удаление
        aRemovedBlocks.add( block );
      }
      else {
        // The sequence info is set before classification, so both added and merged blocks carry
        // it.
        block.setInfo( info );
        if( block.id() == null ) {
          // Необходимо добавить блок в DBMS
          aAddedBlocks.add( block );
        }
        else {
          // Необходимо объединить блок с DBMS
          aMergedBlocks.add( block );
        }
      }
    }
  }

  /**
   * Определяет блоки серии данных, которые требуют выполнения операции <b>save</b> (create/replace) с СУБД.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aSequence &lt;I, S, V&gt; {@link ISequence} измененная (записанная) серия
   * @param aAddedBlocks {@link ElemArrayList} список блоков, которые требуется вставить в СУБД
   * @param aMergedBlocks {@link ElemArrayList} список блоков, которые ранее были загружены из СУБД и подлежат
   *          обновлению
   * @param aRemovedBlocks {@link ElemArrayList} список блоков, которые требуется удалить из СУБД
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> void prepareDbmsBlocks( EntityManager aEntityManager, ISequence<I, E, V> aSequence, ElemArrayList<ISequenceBlock<V>> aAddedBlocks, ElemArrayList<ISequenceBlock<V>> aMergedBlocks, ElemArrayList<ISequenceBlock<V>> aRemovedBlocks ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aSequence, aAddedBlocks, aMergedBlocks, aRemovedBlocks );

    E info = (E)aSequence.info();
    // Удаление блоков, которые не были сохранены в СУБД и отмечены для удаления
    for( int removeBlockIndex = aRemovedBlocks.size() - 1; removeBlockIndex >= 0; removeBlockIndex-- ) {
      S5SequenceBlock<I, E, V, ?, ?> removeBlock = (S5SequenceBlock<I, E, V, ?, ?>)aRemovedBlocks
          .get( removeBlockIndex );
      // A removed block without an id has no row to delete, so it is dropped from the list.
      if( removeBlock.id() == null ) {
        // Удаляемый блок данных не был сохранен в DBMS
        aRemovedBlocks.remove( removeBlockIndex );
      }
    }
    // Анализ оставшихся блоков данных
    for( int index = 0, n = aSequence.blockCount(); index < n; index++ ) {
      S5SequenceBlock<I, E, V, ?, ?> block = (S5SequenceBlock<I, E, V, ?, ?>)aSequence.block( index );
      // Blocks already scheduled for removal are neither merged nor added, even if they still hold
      // values.
      if( aRemovedBlocks.hasElem( block ) ) {
        // Добавление/объединение не требуется
        continue;
      }
      if( block.size() == 0 ) {
        // Пустой блок данных - на удаление
        aRemovedBlocks.add( block );
      }
      else {
        block.setInfo( info );
        // A null id means the block has no row yet and is persisted; otherwise it is merged into
        // its existing row.
        if( block.id() == null ) {
          // Необходимо добавить блок в DBMS
          aAddedBlocks.add( block );
        }
        else {
          // Необходимо объединить блок с DBMS
          aMergedBlocks.add( block );
        }
      }
    }
  }

  /**
   * Определяет блоки серии данных, которые требуют выполнения операции <b>save</b> (create/replace) с СУБД.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;E extends {@link ISequenceInfo}&gt; информация серии в которую входят блоки
   * @param aBlocks {@link IList} измененные (записанные) блоки серии
   * @param aAddedBlocks {@link ElemArrayList} список блоков, которые требуется вставить в СУБД
   * @param aMergedBlocks {@link ElemArrayList} список блоков, которые ранее были загружены из СУБД и подлежат
   *          обновлению
   * @param aRemovedBlocks {@link ElemArrayList} список блоков, которые требуется удалить из СУБД
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> void prepareDbmsBlocks( EntityManager aEntityManager, final I aInfo, IList<ISequenceBlock<V>> aBlocks, ElemArrayList<ISequenceBlock<V>> aAddedBlocks, ElemArrayList<ISequenceBlock<V>> aMergedBlocks, ElemArrayList<ISequenceBlock<V>> aRemovedBlocks ) {
    // Applies the same rules as the sequence variant to aBlocks; aInfo is cast to E without a
    // check.
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aBlocks, aAddedBlocks, aMergedBlocks, aRemovedBlocks );

    E info = (E)aInfo;
    // Удаление блоков, которые не были сохранены в СУБД и отмечены для удаления
    for( int removeBlockIndex = aRemovedBlocks.size() - 1; removeBlockIndex >= 0; removeBlockIndex-- ) {
      S5SequenceBlock<I, E, V, ?, ?> removeBlock = (S5SequenceBlock<I, E, V, ?, ?>)aRemovedBlocks
          .get( removeBlockIndex );
      if( removeBlock.id() == null ) {
        // Удаляемый блок данных не был сохранен в DBMS
        aRemovedBlocks.remove( removeBlockIndex );
      }
    }
    // Анализ оставшихся блоков данных
    for( int index = 0, n = aBlocks.size(); index < n; index++ ) {
      S5SequenceBlock<I, E, V, ?, ?> block = (S5SequenceBlock<I, E, V, ?, ?>)aBlocks.get( index );
      if( aRemovedBlocks.hasElem( block ) ) {
        // Добавление/объединение не требуется
        continue;
      }
      if( block.size() == 0 ) {
        // Пустой блок данных - на удаление
        aRemovedBlocks.add( block );
      }
      else {
        block.setInfo( info );
        if( block.id() == null ) {
          // Необходимо добавить блок в DBMS
          aAddedBlocks.add( block );
        }
        else {
          // Необходимо объединить блок с DBMS
          aMergedBlocks.add( block );
        }
      }
    }
  }

  /**
   * Определяет блоки серии данных, которые требуют выполнения операции <b>save</b> (create/replace) с СУБД.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;E extends {@link ISequenceInfo}&gt; информация серии в которую входят блоки
   * @param aBlocks {@link List} измененные (записанные) блоки серии
   * @param aAddedBlocks {@link ElemArrayList} список блоков, которые требуется вставить в СУБД
   * @param aMergedBlocks {@link ElemArrayList} список блоков, которые ранее были загружены из СУБД и подлежат
   *          обновлению
   * @param aRemovedBlocks {@link ElemArrayList} список блоков, которые требуется удалить из СУБД
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "unchecked" )
  protected static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> void prepareDbmsBlocks( EntityManager aEntityManager, final I aInfo, List<ISequenceBlock<V>> aBlocks, ElemArrayList<ISequenceBlock<V>> aAddedBlocks, ElemArrayList<ISequenceBlock<V>> aMergedBlocks, ElemArrayList<ISequenceBlock<V>> aRemovedBlocks ) {
    // Applies the same rules as the IList variant, for a java.util.List of blocks.
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aBlocks, aAddedBlocks, aMergedBlocks, aRemovedBlocks );

    E info = (E)aInfo;
    // Удаление блоков, которые не были сохранены в СУБД и отмечены для удаления
    for( int removeBlockIndex = aRemovedBlocks.size() - 1; removeBlockIndex >= 0; removeBlockIndex-- ) {
      S5SequenceBlock<I, E, V, ?, ?> removeBlock = (S5SequenceBlock<I, E, V, ?, ?>)aRemovedBlocks
          .get( removeBlockIndex );
      if( removeBlock.id() == null ) {
        // Удаляемый блок данных не был сохранен в DBMS
        aRemovedBlocks.remove( removeBlockIndex );
      }
    }
    // Анализ оставшихся блоков данных
    for( int index = 0, n = aBlocks.size(); index < n; index++ ) {
      S5SequenceBlock<I, E, V, ?, ?> block = (S5SequenceBlock<I, E, V, ?, ?>)aBlocks.get( index );
      if( aRemovedBlocks.hasElem( block ) ) {
        // Добавление/объединение не требуется
        continue;
      }
      if( block.size() == 0 ) {
        // Пустой блок данных - на удаление
        aRemovedBlocks.add( block );
      }
      else {
        block.setInfo( info );
        if( block.id() == null ) {
          // Необходимо добавить блок в DBMS
          aAddedBlocks.add( block );
        }
        else {
          // Необходимо объединить блок с DBMS
          aMergedBlocks.add( block );
        }
      }
    }
  }

  /**
   * Вывод из под контроля СУБД набора блоков значений
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aBlocks {@link List}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; список блоков, выводимых из под контроля СУБД
   * @param aLogger {@link ILogger} журнал работы
   */
  protected final static <V extends ITemporal<?>> void detachDbmsBlocks( EntityManager aEntityManager, List<ISequenceBlock<V>> aBlocks, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aBlocks, aLogger );
    for( ISequenceBlock<V> block : aBlocks ) {
      try {
        // The contains check skips blocks that this EntityManager does not manage.
        if( aEntityManager.contains( block ) ) {
          aEntityManager.detach( block );
        }
      }
      catch( Throwable e ) {
        // The first failure stops the loop, and blocks after it stay attached.
        aLogger.error( e,
            "%s. Неожиданная ошибка вывода блока значений из под контроля dbms(detach). Причина: %s", //$NON-NLS-$
            block, IS5CommonResources.cause( e ) );
        throw new TsInternalErrorRtException( e );
      }
    }
  }

  /**
   * Вывод из под контроля СУБД набора блоков значений
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; список блоков, выводимых из под контроля СУБД
   * @param aLogger {@link ILogger} журнал работы
   */
  protected final static <V extends ITemporal<?>> void detachDbmsBlocks( EntityManager aEntityManager, IList<ISequenceBlock<V>> aBlocks, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aBlocks, aLogger );
    for( ISequenceBlock<V> block : aBlocks ) {
      try {
        if( aEntityManager.contains( block ) ) {
          aEntityManager.detach( block );
        }
      }
      catch( Throwable e ) {
        aLogger.error( e,
            "%s. Неожиданная ошибка вывода блока значений из под контроля dbms(detach). Причина: %s", //$NON-NLS-$
            block, IS5CommonResources.cause( e ) );
        throw new TsInternalErrorRtException( e );
      }
    }
  }

  /**
   * Добавление набора блоков данных в СУБД
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;E extends {@link ISequenceInfo}&gt; информация серии в которую входят добавляемые блоки
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; список добавляемых блоков
   * @param aLogger {@link ILogger} журнал работы
   * @throws TsInternalErrorRtException неожиданная ошибка в процессе записи
   */
  @SuppressWarnings( "nls" )
  protected final static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> //
  void addDbmsBlocks( EntityManager aEntityManager, E aInfo, IList<ISequenceBlock<V>> aBlocks //
      , ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aBlocks, aLogger );

    for( ISequenceBlock<V> block : aBlocks ) {
      try {
        ((S5SequenceBlock<I, E, V, ?, ?>)block).setInfo( aInfo );
        // Validation runs only when DEBUG logging is on. Otherwise blocks are persisted without
        // checking. A failed check is rewrapped by the catch below as an add error.
        if( aLogger.isSeverityOn( ELogSeverity.DEBUG ) ) {
          IValResList validation = ((S5SequenceBlock<I, E, V, ?, ?>)block).validation( aInfo );
          if( !validation.isOk() ) {
            throw new TsInternalErrorRtException();
          }
        }
        // persist may defer the insert until the next flush, so a failure at that point shows up
        // at the caller's em.flush and not here.
        aEntityManager.persist( block );
      }
      catch( Throwable e ) {
        // Only a ConstraintViolationException that is the direct cause counts as a concurrent
        // change and becomes TsIllegalStateRtException. Anything else is an internal error.
        if( (e.getCause() != null) && (e.getCause() instanceof ConstraintViolationException) ) {
          throw new TsIllegalStateRtException( e,
              "%s. Попытка конкуретного изменения(%s) блоков данных последовательности. Причина: %s", block, "add",
              IS5CommonResources.cause( e.getCause() ) );
        }
        throw new TsInternalErrorRtException( e,
            "%s. Неожиданная ошибка добавления(add) блока значений. Причина: %s", block, IS5CommonResources.cause( e ) );
      }
    }
  }

  /**
   * Обновление (merge) набора блоков данных в СУБД
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;E extends {@link ISequenceInfo}&gt; информация серии в которую входят объединяемые блоки
   * @param aBlocks {@link IListEdit}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; список обновляемых блоков. Элементы
   *          заменяются блоками, возвращенными СУБД
   * @param aLogger {@link ILogger} журнал работы
   * @throws TsInternalErrorRtException неожиданная ошибка в процессе записи
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "nls" )
  protected final static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> //
  void mergeDbmsBlocks( EntityManager aEntityManager, E aInfo, IListEdit<ISequenceBlock<V>> aBlocks, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aBlocks, aLogger );

    for( int index = 0, n = aBlocks.size(); index < n; index++ ) {
      ISequenceBlock<V> block = aBlocks.get( index );
      try {
        if( aLogger.isSeverityOn( ELogSeverity.DEBUG ) ) {
          IValResList validation = ((S5SequenceBlock<I, E, V, ?, ?>)block).validation( aInfo );
          if( !validation.isOk() ) {
            throw new TsInternalErrorRtException();
          }
        }
        // merge returns a managed copy and leaves the argument detached. The list slot is
        // replaced, which is why the loop uses an index, so the caller keeps the managed instance.
        aBlocks.set( index, aEntityManager.merge( block ) );
      }
      catch( Throwable e ) {
        if( (e.getCause() != null) && (e.getCause() instanceof ConstraintViolationException) ) {
          throw new TsIllegalStateRtException(
              "%s. Попытка конкуретного изменения(%s) блоков данных последовательности. Причина: %s", block, "merge",
              IS5CommonResources.cause( e.getCause() ) );
        }
        throw new TsInternalErrorRtException( e,
            "%s. Неожиданная ошибка обновления(merge) блока значений. Причина: %s", block, IS5CommonResources.cause( e ) );
      }
    }
  }

  /**
   * Удаление набора блоков данных в СУБД
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; список удаляемых блоков
   * @param aLogger {@link ILogger} журнал работы
   * @throws TsInternalErrorRtException неожиданная ошибка в процессе записи
   */
  @SuppressWarnings( "nls" )
  protected final static <V extends ITemporal<?>> //
  void removeDbmsBlocks( EntityManager aEntityManager, IList<ISequenceBlock<V>> aBlocks, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aBlocks, aLogger );

    for( ISequenceBlock<V> block : aBlocks ) {
      try {
        // JPA remove accepts only a managed entity. Merging first attaches blocks that are
        // detached, as they are after detachDbmsBlocks.
        aEntityManager.remove( aEntityManager.merge( block ) );
      }
      catch( Throwable e ) {
        if( (e.getCause() != null) && (e.getCause() instanceof ConstraintViolationException) ) {
          throw new TsIllegalStateRtException(
              "%s. Попытка конкуретного изменения(%s) блоков данных последовательности. Причина: %s", block, "remove",
              IS5CommonResources.cause( e.getCause() ) );
        }
        throw new TsInternalErrorRtException( e,
            "%s. Неожиданная ошибка удаления(remove) блока значений. Причина: %s", block, IS5CommonResources.cause( e ) );
      }
    }
  }

  /**
   * Возвращает блок значений с наибольшим временем начала из добавленных и обновленных блоков.
   *
   * @param aAddedBlocks {@link IList}&lt;&gt; - список добавленных новых блоков значений
   * @param aMergedBlocks {@link IList}&lt;&gt; - список объединенных блоков с DBMS
   * @return {@link ISequenceBlock}&lt;V&gt; последний блок значений или <b>null</b> если блоков нет
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected static <V extends ITemporal<?>> ISequenceBlock<V> dbmsFindLastBlock( IList<ISequenceBlock<V>> aAddedBlocks, IList<ISequenceBlock<V>> aMergedBlocks ) {
    TsNullArgumentRtException.checkNulls( aAddedBlocks, aMergedBlocks );
    ISequenceBlock<V> retValue = null;
    for( int index = 0, n = aAddedBlocks.size(); index < n; index++ ) {
      ISequenceBlock<V> block = aAddedBlocks.get( index );
      // The strict comparison keeps the first of several equal start times. Added blocks are
      // scanned first, so on a tie an added block wins over a merged one. When both lists are
      // empty the result is null.
      if( (retValue == null) || (retValue.startTime() < block.startTime()) ) {
        retValue = block;
      }
    }
    for( int index = 0, n = aMergedBlocks.size(); index < n; index++ ) {
      ISequenceBlock<V> block = aMergedBlocks.get( index );
      if( (retValue == null) || (retValue.startTime() < block.startTime()) ) {
        retValue = block;
      }
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Проатектная реализация
  //
  /**
   * Дефрагментация (сшивка) блоков серии хранимых данных в заданном интервале, направленная на уменьшение количества
   * блоков.
   * <p>
   * Сшивка выполняется последовательными проходами (не более {@link #SEQUENCE_UNION_PASS_MAX}). При ошибке прохода
   * выполняются повторные попытки (не более {@link #SEQUENCE_UNION_TRY_HEAP_COUNT} подряд).
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;I extends {@link ISequenceInfo}&gt; информация серии хранимых данных
   * @param aInterval {@link IQueryInterval} зона сшивки
   * @param aLogger {@link ILogger} журнал работы
   * @return {@link S5SequenceUnionStat} статистика работы сшивки
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException неожиданная ошибка
   */
  @SuppressWarnings( { "nls", "unchecked" } )
  protected final S5SequenceUnionStat<V> unionInterval( EntityManager aEntityManager, I aInfo, IQueryInterval aInterval, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aInterval, aLogger );
    // A single statistics object carries the last united block from one pass to the next, so it is
    // created once per call and shared by all passes.
    S5SequenceUnionStat<V> unionState = new S5SequenceUnionStat<>();

    try {

      long startTime = aInterval.startTime();
      long endTime = aInterval.endTime();
      // Counts whole days only, by integer division. Example: an interval of 302,400,000 ms (three
      // and a half days) gives 3, and any interval shorter than 86,400,000 ms gives 0. The value
      // is used only in log messages.
      Integer dayCount = (int)((endTime - startTime) / 1000 / 60 / 60 / 24);
      long currTime = System.currentTimeMillis();
      int unionPass = 0; // Номер прохода сшивки начинается с 0
      int unionErrorCount = 0;

      // Проходы итеративного процесса сшивки с повторными попытками при ошибках
      while (true) {
        try {
          boolean completed = tryUnion( aEntityManager, unionPass, aInfo, aInterval, unionState );
          if( completed ) {
            break;
          }
          unionPass++;
          // unionPass is incremented before the check, so passes 0 through 64 run, 65 in all,
          // before the limit stops the union. Reaching the limit only logs a warning and returns
          // the statistics; it does not throw.
          if( unionPass > SEQUENCE_UNION_PASS_MAX ) {
            aLogger.warning( "%s. Дефрагментация(полных дней %d) не завершена. Достигнут предел [%d] количества проходов дефрагментации", //
                aInfo, dayCount, (long)SEQUENCE_UNION_PASS_MAX );
            break;
          }
          // Only a completed pass resets the error counter, so the retry limit applies to
          // consecutive failures. A failed pass is retried with the same pass number, because
          // unionPass is not incremented on failure.
          unionErrorCount = 0; // На удачный результат сбрасываем счетчик повторных попыток
        }
        catch( RuntimeException e ) {
          // Количество попыток ограниченно
          Integer tc = unionErrorCount;
          Integer up = unionPass;
          // Failures seen with unionErrorCount 0, 1 and 2 are retried, so a pass gets three
          // retries. The fourth consecutive failure is logged and rethrown as
          // TsInternalErrorRtException.
          if( unionErrorCount < SEQUENCE_UNION_TRY_HEAP_COUNT ) {
            aLogger.warning( "%s. Невыполнен(%d) проход %d дефрагментации(полных дней %d) в интервале %s. Причина: %s", //$NON-NLS-$
                aInfo, tc, up, dayCount, aInterval, //
                IS5CommonResources.cause( e ) );
            unionErrorCount++;
            continue;
          }
          String errMsg =
              String.format( "%s. Невозможно выполнить проход %d дефрагментации(полных дней %d) в интервале %s. Причина: %s", //
                  aInfo, up, dayCount, aInterval, IS5CommonResources.cause( e ) );
          aLogger.error( errMsg );
          throw new TsInternalErrorRtException( e, errMsg );
        }
      }
      Long duration = (System.currentTimeMillis() - currTime) / 1000;
      Long unitedL = (long)unionState.dbmsMergedCount();
      Long removedL = (long)unionState.dbmsRemovedCount();
      Integer size = unionState.valueCount();
      Long errors = (long)unionState.errorCount();
      // The summary is logged only when some values were processed.
      if( size.intValue() > 0 ) {
        aLogger.debug( "%s. Завершение дефрагментации(полных дней: %d) блоков в интервале %s, обработано: %d, удалено: %d, values: %d, errors: %d. Время обработки: %d (сек)", //
            aInfo, dayCount, aInterval, unitedL, removedL, size, errors, duration );
      }
      return unionState;
    }
    finally {
      // The last united block kept in the statistics is detached here on every exit, including
      // failure.
      if( unionState.lastUnitedBlockOrNull() != null ) {
        aEntityManager.detach( unionState.lastUnitedBlockOrNull() );
      }
    }
  }

  /**
   * Проверка целостности блоков значений заданной серии.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfo &lt;I extends {@link ISequenceInfo}&gt; информация серии хранимых данных
   * @param aInterval {@link IQueryInterval} интервал проверки
   * @param aState {@link S5SequenceValidationStat} статистика работы проверки
   * @param aCanUpdate boolean <b>true</b> исправление блоков; <b>false</b> без исправления
   * @param aCanRemove boolean <b>true</b> удаление блоков из DBMS; <b>false</b> без удаления
   * @param aLogger {@link ILogger} журнал работы
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected final void validationInterval( EntityManager aEntityManager, I aInfo, IQueryInterval aInterval, S5SequenceValidationStat aState, boolean aCanUpdate, boolean aCanRemove, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aInterval, aState, aLogger );
    EntityManager em = aEntityManager;
    ISequenceFactory<I, E, V> factory = sequenceFactory();
    E info = (E)aInfo;
    long currTime = System.currentTimeMillis();
    ISequenceBlock<V> lastBlock = null;

    // Для синхронизируемых последовательностей шаг значения прирастает на лаг
    long dataDeltaT = aInfo.isSync() ? aInfo.syncDataDelta() : 1;

    IQueryInterval interval = aInterval;

    // Статистика по всему циклу работы
    int processedQtty = 0;
    int warnQtty = 0;
    int errQtty = 0;
    int updatedQtty = 0;
    int removedQtty = 0;
    int valuesQtty = 0;
    int nonOptimalQtty = 0;

    StringBuilder memoryLog = new StringBuilder();
    while (true) {
      if( lastBlock != null ) {
        // Example: lastBlock ends at 60,000 and syncDataDelta is 1,000, so the next batch starts
        // at 61,000. For a sequence that is not synchronized it starts at 60,001.
        interval = new QueryInterval( aInterval.type(), lastBlock.endTime() + dataDeltaT, aInterval.endTime() );
      }

      // Reads the sizes of at most 2000 blocks from the current start. An empty result ends the
      // validation.
      List<Integer> blkSizes = S5SequenceSQL.loadBlockSizes( em, factory, aInfo, interval, 0, 2000 );
      if( blkSizes.size() == 0 ) {
        break;
      }

      // memoryLog is replaced in each round, so the final log shows only the last round's text.
      memoryLog = new StringBuilder();
      double freeMaxBusy = 0.5;
      int blockCount = S5SequenceUtils.calcBlockCountByMemory( aInfo, blkSizes, 0, freeMaxBusy, memoryLog );
      // Leaving the loop here still adds the counts gathered in earlier rounds to aState below.
      if( blockCount <= 0 ) {
        aLogger.warning( "%s. Недостаточно памяти для проверки блоков в интервале %s. %s", aInfo, interval, memoryLog );
        break;
      }
      // Основная логика проверки данных серии
      try {
        List<ISequenceBlock<V>> blocks = S5SequenceSQL.loadBlocks( em, factory, aInfo, interval, 0, blockCount );
        int count = blocks.size();

        if( count == 0 ) {
          break;
        }
        ElemArrayList<ISequenceBlock<V>> warnBlocks = new ElemArrayList<>( count );
        ElemArrayList<ISequenceBlock<V>> addedBlocks = new ElemArrayList<>( count );
        ElemArrayList<ISequenceBlock<V>> mergedBlocks = new ElemArrayList<>( count );
        ElemArrayList<ISequenceBlock<V>> removedBlocks = new ElemArrayList<>( count );
        // Blocks are detached straight after loading, so changes made to them while checking reach
        // the database only through the explicit merge below.
        detachDbmsBlocks( em, blocks, aLogger );

        processedQtty += count;

        int leftQtty = count;
        for( ISequenceBlock<V> block : blocks ) {
          leftQtty--;
          // Анализ очереди блоков данных
          long lastEndTime = lastBlock != null ? lastBlock.endTime() : Long.MIN_VALUE;
          // Example: the previous kept block ends at 5,000, so a block starting at 5,000 or
          // earlier is treated as out of order and removed. The first block is compared with
          // Long.MIN_VALUE and always passes.
          if( lastEndTime >= block.startTime() ) {
            removedBlocks.add( block );
            errQtty++;
            aLogger.error( "%s. Валидация (удаление) неупорядочного блока: %s. Предыдущий блок: %s", //
                aInfo, block, lastBlock );
            // Переходим к следующему, блок не объявляется продолжением серии
            continue;
          }

          // Контроль целостности блока
          @SuppressWarnings( "unchecked" )
          ISequenceBlockEdit<I, E, V> blockEdit = (ISequenceBlockEdit<I, E, V>)block;
          IList<ValidationResult> validationResults = blockEdit.validation( aInfo ).results();
          boolean needUpdate = false;
          boolean needRemove = false;
          // A warning marks the block for update and an error marks it for removal; one block can
          // get both. prepareDbmsBlocks then leaves it out of the update, because it is already in
          // removedBlocks.
          for( ValidationResult validationResult : validationResults ) {
            if( validationResult.isOk() ) {
              aLogger.debug( validationResult.message() );
            }
            if( validationResult.isWarning() ) {
              needUpdate = true;
              warnQtty++;
              aLogger.warning( validationResult.message() );
            }
            if( validationResult.isError() ) {
              needRemove = true;
              errQtty++;
              aLogger.error( validationResult.message() );
            }
          }

          if( needUpdate ) {
            warnBlocks.add( block );
            aLogger.warning( "%s. Валидация (обновление) блока: %s", aInfo, block ); //
          }

          if( needRemove ) {
            removedBlocks.add( block );
            aLogger.error( "%s. Валидация (удаление) блока: %s", aInfo, block );
          }

          // lastBlock moves forward only over blocks that are kept, and the next batch starts
          // after it.
          if( !needRemove && (lastBlock != block) ) {
            // Очередной блок вошел в периметр последовательности
            lastBlock = block;
            valuesQtty += block.size();
          }

          // Последний блок в очереди, который требуется удалить, но удаление запрещено
          if( (leftQtty == 0) //
              && needRemove && !aCanRemove ) {
            // Without this step, the next batch would start after the previous kept block and load
            // this same block again, because it is neither removed nor passed. Assigning it moves
            // the next interval beyond it.
            lastBlock = block; // Для дополнительной загрузки следующего интервала
          }
        }

        // Проверка блоков на оптимальность для синхронизированных серий
        if( aInfo.isSync() ) {
          // The optimality check sees only blocks not scheduled for removal, and each of them must
          // be a sync block.
          IListEdit<S5SequenceSyncBlock<I, E, V, ?, ?>> syncBlocks = new ElemArrayList<>( blocks.size() );
          for( ISequenceBlock<V> block : blocks ) {
            if( removedBlocks.hasElem( block ) ) {
              continue;
            }
            syncBlocks.add( (S5SequenceSyncBlock<I, E, V, ?, ?>)block );
          }
          nonOptimalQtty += S5SequenceSyncBlock.checkBlockSequence( aInfo, syncBlocks, aLogger );
        }

        // Nothing is written unless aCanRemove or aCanUpdate is set. With aCanRemove off, removed
        // blocks are still counted as errors but their rows remain.
        if( aCanRemove || aCanUpdate ) {
          // Only blocks with warnings are passed for merge or add; blocks that passed every check
          // are not written.
          prepareDbmsBlocks( em, aInfo, warnBlocks, addedBlocks, mergedBlocks, removedBlocks );
          if( aCanRemove ) {
            removeDbmsBlocks( em, removedBlocks, aLogger );
            em.flush();
            removedQtty += removedBlocks.size();
          }
          if( aCanUpdate ) {
            mergeDbmsBlocks( em, info, mergedBlocks, aLogger );
            em.flush();
            addDbmsBlocks( em, info, addedBlocks, aLogger );
            em.flush();
            updatedQtty += addedBlocks.size() + mergedBlocks.size();
          }
          // After writing, the loaded blocks are detached again, so the next batch starts with
          // none of them managed.
          detachDbmsBlocks( em, blocks, aLogger );
        }
        // A full batch means more blocks may follow, so the loop continues from after lastBlock. A
        // shorter batch ends the validation.
        if( blocks.size() >= blockCount ) {
          continue;
        }
      }
      catch( Throwable e ) {
        // Any failure is logged and ends the loop. Counts gathered so far are still added to
        // aState below.
        aLogger.error( e );
      }
      break;
    }
    aState.addProcessed( processedQtty );
    aState.addWarnings( warnQtty );
    aState.addErrors( errQtty );
    aState.addDbmsMerged( updatedQtty );
    aState.addDbmsRemoved( removedQtty );
    aState.addValues( valuesQtty );
    aState.addNonOptimal( nonOptimalQtty );

    @SuppressWarnings( { "boxing", "nls" } )
    Long processedL = (long)processedQtty;
    @SuppressWarnings( { "boxing", "nls" } )
    Long updatedL = (long)updatedQtty;
    @SuppressWarnings( { "boxing", "nls" } )
    Long removedL = (long)removedQtty;
    @SuppressWarnings( { "boxing", "nls" } )
    Integer valuesQ = valuesQtty;
    @SuppressWarnings( { "boxing", "nls" } )
    Integer nonOptimalL = nonOptimalQtty;
    @SuppressWarnings( { "boxing", "nls" } )
    Long durationL = (System.currentTimeMillis() - currTime) / 1000;
    aLogger.debug(
        "%s. Завершена проверка блоков в интервале %s. " //
            + "Обработано: %d, обновлено: %d, удалено: %d. " //
            + "Количество значений: %d. " //
            + "Неэффективных: %d. " //
            + "Время обработки: %d (сек). %s", //
        aInfo, interval, processedL, updatedL, removedL, valuesQ, nonOptimalL, durationL, memoryLog );
  }

  /**
   * Вывод информационного сообщения
   *
   * @param aLogger {@link ILogger} журнал работы
   * @param aMessage {@link String} строка сообщения
   * @param aBlocks {@link List}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; - список блоков сообщения
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( { "nls" } )
  protected final static <V extends ITemporal<?>> void printBlocks( ILogger aLogger, String aMessage, List<ISequenceBlock<V>> aBlocks ) {
    TsNullArgumentRtException.checkNulls( aLogger, aMessage, aBlocks );
    StringBuilder sb = new StringBuilder();
    sb.append( aMessage ).append( '\n' );
    for( ISequenceBlock<?> block : aBlocks ) {
      // Times are boxed to Long so they match the %d format.
      Long st = block.startTime();
      Long et = block.endTime();
      sb.append( String.format( "  %s, startTime = %d, endTime = %d", block, st, et ) );
      sb.append( '\n' );
    }
    aLogger.debug( sb.toString() );
  }

  /**
   * Вывод информационного сообщения
   *
   * @param aLogger {@link ILogger} журнал работы
   * @param aMessage {@link String} текст сообщения
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&lt;V&gt;&gt; - список блоков сообщения
   * @throws TsNullArgumentRtException аргумент = null
   */
  @SuppressWarnings( "nls" )
  protected final static <V extends ITemporal<?>> void printBlocks( ILogger aLogger, String aMessage, IList<ISequenceBlock<V>> aBlocks ) {
    TsNullArgumentRtException.checkNulls( aLogger, aMessage, aBlocks );
    StringBuilder sb = new StringBuilder();
    sb.append( aMessage ).append( '\n' );
    for( ISequenceBlock<?> block : aBlocks ) {
      Long st = block.startTime();
      Long et = block.endTime();
      sb.append( String.format( "  %s, startTime = %d, endTime = %d", block, st, et ) );
      sb.append( '\n' );
    }
    aLogger.debug( sb.toString() );
  }

  // ------------------------------------------------------------------------------------
  // Методы для переопределения
  //
  /**
   * Запись последовательностей хранимых данных. Вызывается методом {@link #write(EntityManager, IList, IList)}.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aInfoes {@link IList} &lt;I&gt; список описаний записываемых данных
   * @param aSequences {@link IList} &lt;S&gt; список записываемых последовательностей
   * @param aStatistics {@link S5SequenceWriteStat} статистика записи хранимых данных.
   */
  protected abstract void doWrite( EntityManager aEntityManager, IList<I> aInfoes, IList<S> aSequences, S5SequenceWriteStat aStatistics );

  /**
   * Выполнение дефрагментации (объединения блоков) хранимых данных.
   *
   * @param aArgs {@link IOptionSet} опции выполнения процесса дефрагментации.
   * @return {@link S5SequenceUnionStat} статистика выполнения дефрагментации
   * @throws TsNullArgumentRtException <b>just in case</b> aOptions = null
   * @throws TsInternalErrorRtException общая неожиданная ошибка обработки
   */
  protected abstract S5SequenceUnionStat<V> doUnion( IOptionSet aArgs );

  /**
   * Выполнение проверки целостности данных.
   *
   * @param aArgs {@link IOptionSet} опции выполнения проверки целостности данных.
   * @return {@link S5SequenceValidationStat} статистика выполнения проверки данных серии
   * @throws TsNullArgumentRtException <b>just in case</b> aOptions = null
   * @throws TsInternalErrorRtException общая неожиданная ошибка обработки
   */
  protected abstract S5SequenceValidationStat doValidation( IOptionSet aArgs );

  // ------------------------------------------------------------------------------------
  // IS5SequenceWriter
  //
  @Override
  public final S5SequenceWriteStat write( EntityManager aEntityManager, IList<I> aInfoes, IList<S> aSequences ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfoes, aSequences );
    // Both lists must have the same length. A mismatch is rejected before doWrite runs and before
    // any statistics are made.
    TsIllegalArgumentRtException.checkFalse( aInfoes.size() == aSequences.size() );
    S5SequenceWriteStat statistics = new S5SequenceWriteStat();
    statistics.setInfoCount( aInfoes.size() );
    statistics.setStartTime( System.currentTimeMillis() );
    try {
      doWrite( aEntityManager, aInfoes, aSequences, statistics );
      return statistics;
    }
    catch( TsIllegalStateRtException e ) {
      // TsIllegalStateRtException arises from a lock timeout, a rollback or a constraint violation
      // in add, merge or remove, and is reported as a concurrent write. It is handled before the
      // general RuntimeException branch. Either way the caller receives
      // TsInternalErrorRtException.
      logger().error( e, "Ошибка конкурентной записи хранимых данных. Причина: %s", //$NON-NLS-$
          IS5CommonResources.cause( e ) );
      throw new TsInternalErrorRtException( e, "Ошибка конкурентной записи хранимых данных. Причина: %s", //$NON-NLS-$
          IS5CommonResources.cause( e ) );
    }
    catch( RuntimeException e ) {
      logger().error( e, "Неожиданная ошибка записи хранимых данных. Причина: %s", //$NON-NLS-$
          IS5CommonResources.cause( e ) );
      throw new TsInternalErrorRtException( e, "Неожиданная ошибка записи хранимых данных. Причина: %s", //$NON-NLS-$
          IS5CommonResources.cause( e ) );
    }
  }

  @Override
  public final S5SequenceUnionStat<V> union( IOptionSet aArgs ) {
    // Null options are rejected here before doUnion runs.
    TsNullArgumentRtException.checkNulls( aArgs );
    return doUnion( aArgs );
  }

  @Override
  public final S5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNulls( aArgs );
    return doValidation( aArgs );
  }

  // ------------------------------------------------------------------------------------
  // IS5TransactionListener
  //
  @Override
  public void checkCommitResources( IS5Transaction aTransaction ) {
    // nop
  }

  @SuppressWarnings( { "boxing", "unchecked" } )
  @Override
  public void changeTransactionStatus( IS5Transaction aTransaction ) {
    IListEdit<I> infoes = null;
    try {
      // Intermediate states keep the locks. Only COMMITED and ROLLEDBACK read TX_INFOES, and the
      // finally block releases what they found.
      switch( aTransaction.getStatus() ) {
        case ACTIVE:
        case MARKED_ROLLBACK:
        case PREPARED:
        case UNKNOWN:
        case NO_TRANSACTION:
        case PREPARING:
        case COMMITTING:
        case ROLLING_BACK:
          break;
        case COMMITED:
          infoes = (IListEdit<I>)aTransaction.findResource( TX_INFOES );
          // Any failure while building the commit log, such as a missing TX_WRITE_STAT resource,
          // is caught and logged. infoes has already been read by then, so the locks are still
          // released.
          S5SequenceWriteStat statistics = (S5SequenceWriteStat)aTransaction.findResource( TX_WRITE_STAT );
          String name = sequenceFactory.infoImplementation().getSimpleName();
          Long dt = System.currentTimeMillis() - statistics.createTime();
          Long dw = statistics.endTime() - statistics.createTime();
          Long c = (long)statistics.infoCount();
          ITimeInterval wi = statistics.writedInterval();
          Long wc = (long)statistics.writeCount();
          logger().info( "[%s] Запись хранимых данных %d/%d msec [count=%d]: WRITED=%s [%d]. %s", //$NON-NLS-$
              name, dt, dw, c, wi, wc, statistics.dbmsStatistics() );
          break;
        case ROLLEDBACK:
          infoes = (IListEdit<I>)aTransaction.findResource( TX_INFOES );
          break;
        default:
          // A status value not listed here is only logged, and its locks are not released.
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    catch( Throwable e ) {
      logger.error( e );
    }
    finally {
      if( infoes != null ) {
        unlockInfoes( infoes );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static ManagedExecutorService lookupExecutor( String aJndiExecutorName ) {
    TsNullArgumentRtException.checkNull( aJndiExecutorName );
    try {
      return (ManagedExecutorService)InitialContext.doLookup( aJndiExecutorName );
    }
    catch( NamingException e ) {
      throw new TsIllegalArgumentRtException( e, "Ошибка поиска исполнителя потоков %s. Причина: %s ", //$NON-NLS-$
          aJndiExecutorName, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Выполнение одного прохода дефрагментации. Загружает блоки интервала (начиная после последнего сшитого блока
   * предыдущего прохода), объединяет их и сохраняет изменения в СУБД.
   *
   * @param aEntityManager {@link EntityManager} соединение с СУБД, хранящей блоки серии
   * @param aPassNo int - номер прохода процесса дефрагментации
   * @param aInfo &lt;I&gt; серия дефрагментируемых данных
   * @param aInterval {@link IQueryInterval} интервал дефрагментации
   * @param aState {@link S5SequenceUnionStat}&lt;V&gt; - статистика работы сшивки
   * @return boolean <b>true</b> дефрагментация закончена; <b>false</b> дефрагментация требует еще прохода
   * @throws TsNullArgumentRtException аргумент = null
   */
  private boolean tryUnion( EntityManager aEntityManager, int aPassNo, I aInfo, IQueryInterval aInterval, S5SequenceUnionStat<V> aState ) {
    // One pass of the union. Returns true when the interval needs no further pass and false when
    // another pass is needed. Throws on any failure during loading, uniting or writing.
    TsNullArgumentRtException.checkNulls( aEntityManager, aInfo, aInterval, aState );
    EntityManager em = aEntityManager;
    ISequenceFactory<I, E, V> factory = sequenceFactory();
    E info = (E)aInfo;
    long currTime = System.currentTimeMillis();
    Integer dayCount = (int)((aInterval.endTime() - aInterval.startTime()) / 1000 / 60 / 60 / 24);

    // Для синхронизируемых последовательностей шаг значения прирастает на лаг
    long dataDeltaT = aInfo.isSync() ? aInfo.syncDataDelta() : 1;

    ISequenceBlock<V> lastUnitedBlock = aState.lastUnitedBlockOrNull();
    IQueryInterval interval = aInterval;

    if( lastUnitedBlock != null ) {
      // Example: the previous united block ends at 60,000 ms and syncDataDelta is 1,000, so this
      // pass starts at 61,000 and does not reload that block. For a sequence that is not
      // synchronized the start is 60,001. If the start passes the interval end, nothing is left
      // and the union is complete.
      long startTime = lastUnitedBlock.endTime() + dataDeltaT;
      long endTime = aInterval.endTime();
      if( startTime > endTime ) {
        return true;
      }
      interval = new QueryInterval( aInterval.type(), startTime, endTime );
    }
    List<Integer> blkSizes = S5SequenceSQL.loadBlockSizes( em, factory, aInfo, interval, 0, 2000 );
    // Единственный блок, размер которого более чем вдвое превышает максимальный, требует разбиения
    boolean needFragmentation = (blkSizes.size() == 1) && (blkSizes.get( 0 ) > 2 * info.blockSizeMax());
    // One block normally ends the union, but a block over twice blockSizeMax still takes a pass so
    // it can be split. Example: with blockSizeMax 10,000, a block of 25,000 values gives 25,000 >
    // 20,000 and the pass continues. A block of 15,000 is only counted as merged and the union
    // ends.
    if( (blkSizes.size() <= 1) && !needFragmentation ) {
      if( blkSizes.size() == 1 ) {
        aState.addDbmsMerged( 1 );
        aState.addValues( blkSizes.get( 0 ) );
      }
      return true;
    }
    StringBuilder memoryLog = new StringBuilder();
    double freeMaxBusy = 0.5;
    int blockCount = S5SequenceUtils.calcBlockCountByMemory( aInfo, blkSizes, 0, freeMaxBusy, memoryLog );
    if( blockCount <= 0 ) {
      logger().warning( "%s. Недостаточно памяти для дефрагментации(полных дней: %d) в интервале %s. %s", //
          aInfo, dayCount, interval, memoryLog.toString() );
      // Too little memory is reported as an incomplete pass, not as an error. unionInterval then
      // calls again with the next pass number, so repeated shortages stop only at
      // SEQUENCE_UNION_PASS_MAX.
      return false;
    }

    // Основная логика дефрагментации данных серии
    try {
      // At most blockCount blocks are loaded, as sized from memory above. If this yields one block
      // or none and no split is needed, the pass only records statistics and finishes.
      List<ISequenceBlock<V>> blocks = S5SequenceSQL.loadBlocks( em, factory, aInfo, interval, 0, blockCount );
      if( (blocks.size() <= 1) && !needFragmentation ) {
        if( blocks.size() == 1 ) {
          aState.addDbmsMerged( 1 );
          aState.addValues( blocks.get( 0 ).size() );
        }
        return true;
      }
      int valueCount = 0;
      for( ISequenceBlock<V> block : blocks ) {
        valueCount += block.size();
      }

      // Последний сшитый блок предыдущего прохода участвует в текущем проходе
      if( lastUnitedBlock != null ) {
        // Putting the previous pass's last united block first lets it be joined with the newly
        // loaded blocks, so the seam between two passes is united too. startTime below is then
        // taken from it. The list returned by loadBlocks must accept insertion at index 0.
        blocks.add( 0, lastUnitedBlock );
      }

      long startTime = blocks.get( 0 ).startTime();
      long endTime = blocks.get( blocks.size() - 1 ).endTime();

      // Вывод из под контроля СУБД блоков значений участвующих в сшивании
      detachDbmsBlocks( em, blocks, logger() );

      // The target interval spans exactly from the first block's start to the last block's end, so
      // the created sequence covers every block taken part. Its type is fixed and does not follow
      // aInterval.type().
      IQueryInterval targetInterval = new QueryInterval( EQueryIntervalType.CSCE, startTime, endTime );
      ISequenceEdit<I, E, V> target = factory.createSequence( info, targetInterval, blocks );
      ElemArrayList<ISequenceBlock<V>> addedBlocks = new ElemArrayList<>( target.blockCount() );
      ElemArrayList<ISequenceBlock<V>> mergedBlocks = new ElemArrayList<>( target.blockCount() );
      ElemArrayList<ISequenceBlock<V>> removedBlocks = new ElemArrayList<>( target.blockCount() );
      // uniteBlocks returns the blocks made obsolete by joining, and they seed removedBlocks.
      // removedQtty is counted before prepareDbmsBlocks adds empty blocks or drops blocks that
      // were never stored.
      removedBlocks.addAll( (IList<ISequenceBlock<V>>)(IList<?>)target.uniteBlocks() );

      int unitedQtty = blocks.size();
      int removedQtty = removedBlocks.size();
      prepareDbmsBlocks( em, target, addedBlocks, mergedBlocks, removedBlocks );
      // The order matters. Obsolete rows are removed and flushed before merged and new blocks are
      // written, so a new or updated block does not meet a row that is still pending deletion.
      removeDbmsBlocks( em, removedBlocks, logger() );
      em.flush();
      mergeDbmsBlocks( em, info, mergedBlocks, logger() );
      em.flush();
      addDbmsBlocks( em, info, addedBlocks, logger() );
      em.flush();

      // Вывод из под контроля СУБД блоков значений, кроме последнего сшитого блока предыдущего прохода
      int targetCount = target.blockCount();
      lastUnitedBlock = target.block( targetCount - 1 );
      for( int index = 0; index < targetCount; index++ ) {
        ISequenceBlock<V> block = target.block( index );
        // aState still holds the previous pass's last united block here, because setUnitedBlock
        // runs only below. The comparison is by identity. Every other block of the target,
        // including the new last one, is detached.
        if( block != aState.lastUnitedBlockOrNull() ) {
          em.detach( block );
        }
      }
      aState.setUnitedBlock( lastUnitedBlock );
      aState.addDbmsMerged( unitedQtty );
      aState.addDbmsRemoved( removedQtty );
      aState.addValues( valueCount );

      @SuppressWarnings( "boxing" )
      Integer pass = aPassNo;
      @SuppressWarnings( { "boxing", "nls" } )
      Long d = (System.currentTimeMillis() - currTime) / 1000;
      @SuppressWarnings( { "boxing", "nls" } )
      Long u = (long)unitedQtty;
      @SuppressWarnings( { "boxing", "nls" } )
      Long r = (long)removedQtty;
      Integer all = aState.valueCount();
      Integer last = lastUnitedBlock.size();
      logger().debug(
          "%s. Завершен проход %d дефрагментации(полных дней: %d) в интервале %s. Обработано: %d, удалено: %d. Значения - all: %d, last: %d. Время обработки: %d (сек). %s", //
          aInfo, pass, dayCount, interval, u, r, all, last, d, memoryLog );
      // At this point blockCount holds the load limit from calcBlockCountByMemory. The list blocks
      // also includes the block carried over from the previous pass. The pass reports completion
      // when blocks has fewer entries than the load limit.
      return blocks.size() < blockCount;
    }
    catch( Throwable e ) {
      // Продолжить обработку невозможно т.к. исключение не позволяет завершить дефрагментацию
      aState.addErrors( 1 );
      @SuppressWarnings( "boxing" )
      Integer pass = aPassNo;
      logger().error( e,
          "Неожиданная ошибка прохода дефрагментации [%d] данных %s. Полных дней: %d. aInterval: %s. \n%s\nПричина: %s", //$NON-NLS-$
          pass, aInfo, dayCount, aInterval, //
          memoryLog, //
          IS5CommonResources.cause( e ) );
      // Every failure, including errors, is counted in the statistics and rethrown as
      // TsInternalErrorRtException, which carries only the cause text. unionInterval catches it as
      // a RuntimeException and retries the same pass while attempts remain.
      throw new TsInternalErrorRtException( IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Поиск первого описания данных из списка, которое присутствует в наборе блокировок.
   *
   * @param <I> реализация {@link ISequenceInfo}
   * @param aInfoes1 {@link Set} - набор блокировок
   * @param aInfoes2 {@link IList} - исходный список описаний данных
   * @return I - найденное описание или <b>null</b> описание не найдено
   */
  private static <I extends ISequenceInfo> I findCommonInfo( Set<I> aInfoes1, IList<I> aInfoes2 ) {
    TsNullArgumentRtException.checkNulls( aInfoes1, aInfoes2 );
    // The set is a plain HashSet, so callers must hold the lockedInfoes monitor; both
    // tryLockInfoes call sites do.
    for( I info : aInfoes2 ) {
      if( aInfoes1.contains( info ) ) {
        return info;
      }
    }
    return null;
  }
}
