/*
 * Writes sequences of timed values into the DBMS and runs union (defragmentation) and validation
 * over stored blocks. doWrite works in the caller's transaction. For each info it loads the stored
 * blocks that overlap the sequence interval, edits the new values into them, then removes, merges
 * and adds rows, flushing after each stage and timing it. writeAsync, doUnion and doValidation
 * pass work to their executors and wrap each unit in a fresh JTA transaction through
 * inTransaction. unionStartTime carries the end of the last error-free automatic union into the
 * next call.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import static ru.miverex.s5.common.sequences.IS5SequenceServiceOptions.*;

import java.util.List;
import java.util.concurrent.*;
import java.util.function.Function;

import javax.naming.InitialContext;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.transaction.UserTransaction;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.*;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.sequences.IS5SequenceTransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.*;

/**
 * Писатель последовательностей: запись в транзакции вызывающего, асинхронная запись, дефрагментация и проверка
 * целостности в собственных транзакциях на исполнителях write, union и validation.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <S> тип последовательности
 * @param <V> тип значения
 */
@SuppressWarnings( "nls" )
class S5SequenceWriter<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    extends S5AbstractSequenceWriter<I, E, S, V> {

  /**
   * Kept here because doWrite needs the current transaction and writeAsync hands the manager to
   * the listener.
   */
  private final IS5TransactionSingleton txManager;
  /**
   * Cumulative across every doWrite of this writer, unlike the per-call statistics passed into
   * doWrite.
   */
  private final S5DbmsStatistics        dbmsStatistics = new S5DbmsStatistics();
  /**
   * Start of the next automatic union interval. It is volatile because doUnion reads and writes it
   * across separate calls. It starts at 0, so the first automatic union covers everything from
   * time 0.
   */
  private volatile long                 unionStartTime = 0;

  /**
   * Конструктор.
   *
   * @param aEntityManagerFactory {@link EntityManagerFactory} фабрика менеджеров постоянства
   * @param aSequenceFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aTxManager {@link IS5TransactionSingleton} менеджер транзакций
   */
  S5SequenceWriter( EntityManagerFactory aEntityManagerFactory, ISequenceFactory<I, E, V> aSequenceFactory,
      IS5TransactionSingleton aTxManager ) {
    super( aEntityManagerFactory, aSequenceFactory, aTxManager );
    txManager = aTxManager;
  }

  /**
   * @return {@link S5DbmsStatistics} накопленная статистика работы с СУБД
   */
  S5DbmsStatistics dbmsStatistics() {
    return dbmsStatistics;
  }

  /**
   * Записывает последовательности в новой транзакции на исполнителе записи.
   *
   * @param aInfoes {@link IList} описания
   * @param aSequences {@link IList} последовательности
   * @param aListener {@link IS5SequenceTransactionListener} слушатель транзакции записи
   */
  void writeAsync( IList<I> aInfoes, IList<S> aSequences, IS5SequenceTransactionListener aListener ) {
    // The caller returns at once and is never told whether the write succeeded.
    writeExecutor().submit( () -> {
      try {
        // Runs in a new transaction of its own rather than the caller's, so the listener receives
        // the transaction manager before write starts.
        inTransaction( em -> {
          aListener.setTransactionManager( txManager );
          return write( em, aInfoes, aSequences );
        } );
      }
      catch( RuntimeException e ) {
        // inTransaction has already rolled back by this point; the exception is only logged, so
        // the executor task ends normally.
        logger().error( e );
      }
    } );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractSequenceWriter
  //
  @SuppressWarnings( "unchecked" )
  @Override
  protected void doWrite( EntityManager aEntityManager, IList<I> aInfoes, IList<S> aSequences,
      S5SequenceWriteStat aStatistics ) {
    EntityManager em = aEntityManager;
    tryLockInfoes( aInfoes, true );
    // Puts this call's statistics into the current transaction's resources under TX_WRITE_STAT,
    // where code holding the transaction can reach them.
    txManager.findTransaction().putResource( TX_WRITE_STAT, aStatistics );
    ISequenceFactory<I, E, V> factory = sequenceFactory();
    for( int index = 0, n = aInfoes.size(); index < n; index++ ) {
      // Infos and sequences are paired by index, so aSequences must have at least as many elements
      // as aInfoes.
      E info = (E)aInfoes.get( index );
      S sequence = aSequences.get( index );
      IQueryInterval wi = sequence.interval();
      long t0 = System.currentTimeMillis();
      // Offset 0 and a limit of Integer.MAX_VALUE load every stored block that lies within the
      // sequence's own start and end.
      List<ISequenceBlock<V>> dbBlocks = S5SequenceSQL.loadBlocks( em, factory, info,
          new QueryInterval( EQueryIntervalType.CSCE, wi.startTime(), wi.endTime() ), 0, Integer.MAX_VALUE );
      detachDbmsBlocks( em, dbBlocks, logger() );
      long t1 = System.currentTimeMillis();
      // The target starts from the stored blocks; the edit below overlays the new values on them.
      ISequenceEdit<I, E, V> target = factory.createSequence( info, wi, dbBlocks );
      ElemArrayList<ISequenceBlock<V>> added = new ElemArrayList<>();
      ElemArrayList<ISequenceBlock<V>> merged = new ElemArrayList<>();
      ElemArrayList<ISequenceBlock<V>> removed = new ElemArrayList<>();
      ElemArrayList<ISequenceBlock<V>> unmanaged = new ElemArrayList<>();
      // A false result aborts the whole doWrite, so any earlier infos written in the caller's
      // transaction depend on how the caller handles the exception.
      if( !target.edit( sequence, removed ) ) {
        throw new TsIllegalArgumentRtException( "%s. Последовательность другого данного: %s", info, sequence );
      }
      // Sorts the edited blocks into lists of rows to insert, update and delete.
      prepareDbmsBlocksByReplace( em, target, added, merged, removed, unmanaged );
      removeDbmsBlocks( em, removed, logger() );
      // Each stage is flushed before the next, so its SQL runs in this order and its time is
      // measured on its own.
      em.flush();
      long t2 = System.currentTimeMillis();
      mergeDbmsBlocks( em, info, merged, logger() );
      em.flush();
      long t3 = System.currentTimeMillis();
      addDbmsBlocks( em, info, added, logger() );
      em.flush();
      long t4 = System.currentTimeMillis();
      // Stored blocks that survived the edit; for example, 5 loaded and 2 removed gives 3.
      int rewrited = dbBlocks.size() - removed.size();
      // Load time is t1-t0, add t4-t3, merge t3-t2 and remove t2-t1. Because t1 is taken before
      // edit and prepare, the remove time also includes those steps.
      aStatistics.add( new TimeInterval( wi.startTime(), wi.endTime() ), S5SequenceUtils.getValuesCount( sequence ),
          dbBlocks.size(), t1 - t0, added.size(), t4 - t3, merged.size(), t3 - t2, removed.size(), t2 - t1, rewrited );
      dbmsStatistics.add( dbBlocks.size(), t1 - t0, added.size(), t4 - t3, merged.size(), t3 - t2, removed.size(),
          t2 - t1, rewrited );
    }
    aStatistics.setEndTime( System.currentTimeMillis() );
  }

  @Override
  protected S5SequenceUnionStat<V> doUnion( IOptionSet aArgs ) {
    // An explicit UNION_INTERVAL wins. Otherwise the interval runs from unionStartTime to now
    // minus UNION_OFFSET; for example, start 0, now 1,000,000 and offset 60,000 give [0, 940,000].
    IQueryInterval option = UNION_INTERVAL.getValue( aArgs );
    long endTime = System.currentTimeMillis() - UNION_OFFSET.getValue( aArgs ).asLong();
    IQueryInterval interval =
        option != null ? option : new QueryInterval( EQueryIntervalType.CSCE, unionStartTime, endTime );
    IStringList ids = UNION_INFO_IDS.getValue( aArgs );
    // call blocks this thread until the task on the union executor finishes.
    S5SequenceUnionStat<V> retValue = call( unionExecutor(), () -> {
      S5SequenceUnionStat<V> stat = new S5SequenceUnionStat<>();
      // Infos are read in a transaction that commits first; each info then gets its own
      // transaction, so a failure rolls back only that info.
      for( I info : inTransaction( em -> loadInfoes( em, ids ) ) ) {
        tryLockInfo( info, false );
        try {
          S5SequenceUnionStat<V> s = inTransaction( em -> unionInterval( em, info, interval, logger() ) );
          stat.addValues( s.valueCount() );
          stat.addDbmsMerged( s.dbmsMergedCount() );
          stat.addDbmsRemoved( s.dbmsRemovedCount() );
          stat.addErrors( s.errorCount() );
        }
        catch( RuntimeException e ) {
          // A failed info counts as one error and the loop moves on to the next.
          stat.addErrors( 1 );
          logger().error( e );
        }
        finally {
          unlockInfo( info );
        }
      }
      return stat;
    } );
    // The start advances only after an automatic run with no errors, so a failed range is covered
    // again by the next run.
    if( option == null && retValue.errorCount() == 0 ) {
      unionStartTime = endTime;
    }
    return retValue;
  }

  @Override
  protected S5SequenceValidationStat doValidation( IOptionSet aArgs ) {
    IQueryInterval option = VALID_INTERVAL.getValue( aArgs );
    IQueryInterval interval = option != null ? option
        : new QueryInterval( EQueryIntervalType.CSCE, 0, System.currentTimeMillis() );
    boolean force = VALID_FORCE_REPAIR.getValue( aArgs ).asBool();
    // Forced repair implies repair.
    boolean repair = force || VALID_REPAIR.getValue( aArgs ).asBool();
    IStringList ids = VALID_INFO_IDS.getValue( aArgs );
    return call( validationExecutor(), () -> {
      IList<I> infoes = inTransaction( em -> loadInfoes( em, ids ) );
      S5SequenceValidationStat stat = new S5SequenceValidationStat( infoes.size() );
      for( I info : infoes ) {
        tryLockInfo( info, false );
        try {
          // Unlike union, an exception here is not caught: it stops the remaining infos and call
          // rethrows it as TsInternalErrorRtException.
          inTransaction( em -> {
            validationInterval( em, info, interval, stat, repair, force, logger() );
            return null;
          } );
        }
        finally {
          unlockInfo( info );
        }
      }
      return stat;
    } );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Загружает описания последовательностей: все или с указанными идентификаторами.
   */
  private IList<I> loadInfoes( EntityManager aEntityManager, IStringList aIds ) {
    Class<E> c = sequenceFactory().infoImplementation();
    IListEdit<I> retValue = new ElemArrayList<>();
    // The JPQL entity name comes from the metamodel of the factory's info class; all rows are
    // loaded and filtered in memory.
    for( E info : aEntityManager.createQuery( "SELECT e FROM " + aEntityManager.getMetamodel().entity( c ).getName()
        + " e", c ).getResultList() ) {
      // An empty id list selects every info; ids are compared as String.valueOf(info.id()).
      if( aIds.size() == 0 || aIds.hasElem( String.valueOf( info.id() ) ) ) {
        retValue.add( info );
      }
    }
    return retValue;
  }

  /**
   * Выполняет работу в новой JTA-транзакции с собственным менеджером постоянства.
   */
  private <T> T inTransaction( Function<EntityManager, T> aWork ) {
    UserTransaction tx;
    try {
      // The UserTransaction is looked up through JNDI on each call; lookup or begin failures are
      // wrapped as internal errors.
      tx = InitialContext.doLookup( IS5ServerHardConstants.USER_TRANSACTION_JNDI );
      tx.begin();
    }
    catch( Exception e ) {
      throw new TsInternalErrorRtException( e );
    }
    // Each unit of work gets its own entity manager, joined to the transaction and closed in
    // finally after commit or rollback.
    EntityManager em = entityManagerFactory().createEntityManager();
    try {
      em.joinTransaction();
      T retValue = aWork.apply( em );
      tx.commit();
      return retValue;
    }
    catch( Throwable e ) {
      // Failures in commit land here too. A rollback failure is only logged, so the original cause
      // is the one thrown.
      try {
        tx.rollback();
      }
      catch( Throwable e2 ) {
        logger().error( e2 );
      }
      throw new TsInternalErrorRtException( e, "Ошибка транзакции. Причина: %s", IS5CommonResources.cause( e ) );
    }
    finally {
      em.close();
    }
  }

  /**
   * Submits the task and waits for it. ExecutionException is unwrapped to its cause; on interrupt
   * the flag is restored before throwing.
   */
  private static <T> T call( ExecutorService aExecutor, Callable<T> aTask ) {
    try {
      return aExecutor.submit( aTask ).get();
    }
    catch( ExecutionException e ) {
      throw new TsInternalErrorRtException( e.getCause(), IS5CommonResources.cause( e.getCause() ) );
    }
    catch( InterruptedException e ) {
      Thread.currentThread().interrupt();
      throw new TsInternalErrorRtException( e );
    }
  }
}
