package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetBase;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IReadHistDataSetListener;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.utils.indexes.IIntIntIndex;
import ru.miverex.s5.utils.indexes.ILongIntIndex;
import ru.miverex.s5.utils.indexes.ILongIntIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Читающий набор исторических данных.
 * <p>
 * Реализует работу слушателей событий получения готовности набора для чтения и получения данных.
 * <p>
 * По запросу готовности набора для чтения, если набор еще не готов, выполняется блокировка до момента его готовности.
 */
public class S5ReadHistDataSet
    extends S5HistDataSetBase<S5ReadHistDataSet>
    implements IReadHistDataSet, IReadHistDataSetListener {

  /**
   * Признак безданности набора.
   */
  private boolean dataless;

  /**
   * Признак готовности набора для чтения.
   */
  private boolean ready;

  /**
   * Ошибка, при получении текущих значений.
   */
  private Throwable error;

  /**
   * Синхронизатор чтения до готовности.
   */
  private Object readyLock = new Object();

  /**
   * Блокировка для списка слушателей событий.
   */
  private final S5Lockable listenersLock = new S5Lockable();

  /**
   * Реализация списка слушателей событий.
   */
  private final IListEdit<IReadHistDataSetListener> listeners = new ElemArrayList<>();

  /**
   * Бинарный индекс исторических данных для чтения кода связи исторического данного по его идентификатору.
   */
  private ILongIntIndex binaryDataIndex;

  /**
   * Конструктор для наследников
   *
   * @param aId String - идентификатор набора
   * @param aInterval IQueryInterval - интервал запроса значений
   */
  protected S5ReadHistDataSet( String aId, IQueryInterval aInterval ) {
    this( aId, aInterval, false );
  }

  /**
   * Конструктор для наследников
   *
   * @param aId String - идентификатор набора
   * @param aInterval IQueryInterval - интервал запроса значений
   * @param aDataless boolean - признак «безданного» набора.
   */
  protected S5ReadHistDataSet( String aId, IQueryInterval aInterval, boolean aDataless ) {
    super( aId, aInterval );
    dataless = aDataless;
  }

  /**
   * Конструктор наследника
   *
   * @param aId String - идентификатор набора
   * @param aParent S5ReadHistDataSet - родительский набор исторических данных
   * @param aInterval IQueryInterval - интервал запроса значений
   */
  public S5ReadHistDataSet( String aId, S5ReadHistDataSet aParent, IQueryInterval aInterval ) {
    this( aId, aParent, aInterval, false );
  }

  /**
   * Конструктор наследника
   *
   * @param aId String - идентификатор набора
   * @param aParent S5ReadHistDataSet - родительский набор исторических данных
   * @param aInterval IQueryInterval - интервал запроса значений
   * @param aDataless boolean - признак «безданного» набора.
   */
  public S5ReadHistDataSet( String aId, S5ReadHistDataSet aParent, IQueryInterval aInterval, boolean aDataless ) {
    super( aId, aParent, aInterval );
    // Registers with the parent so that the parent's ready, error and value events drive this set
    // through the IReadHistDataSetListener methods below. close() removes this registration.
    S5ReadHistDataSet parent = getParent();
    parent.addReadHistDataSetListener( this );
    dataless = aDataless;
  }

  /**
   * Получение бинарного индекса для списка исторических данных для поиска кода связи по идентификатору.
   *
   * @return ILongIntIndex - бинарный индекса для списка исторических данных для поиска кода связи по идентификатору
   */
  public final ILongIntIndex binaryDataIndexOrNull() {
    S5Lockable.tryLockWrite( lock() );
    try {
      IList<IHistDataInfo> infoes = unsynchronizedInfoes();
      int size = infoes.size();
      // The index is rebuilt only after addCods or removeCods has reset it to null, and only when
      // there is at least one info.
      if( binaryDataIndex == null && size > 0 ) {
        ILongListEdit histDataIds = new LongArrayList( size );
        for( int index = 0, n = infoes.size(); index < n; index++ ) {
          ISequenceInfo info = infoes.get( index );
          histDataIds.add( info.id() );
        }
        // Maps each data id to its position in the info list. For example, ids [42, 7] give 42→0
        // and 7→1.
        ILongIntIndexEdit newIndex = BinaryIndexUtils.createLongIntIndex( new long[size], new int[size] );
        for( int index = 0; index < size; index++ ) {
          newIndex.add( histDataIds.getItem( index ), index );
        }
        binaryDataIndex = newIndex;
      }
      return binaryDataIndex;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Установка признака готовности набора.
   *
   * @param aReady boolean - признак готовности набора
   */
  protected final void setReady( boolean aReady ) {
    S5Lockable.tryLockWrite( lock() );
    // The error is cleared on every call, including calls that leave the ready state unchanged.
    error = null;
    boolean needNotify = false;
    try {
      // Only a change of state goes further. Listeners and readyLock waiters are notified only on
      // a change to true, and only after the write lock is released.
      if( ready == aReady ) {
        return;
      }
      ready = aReady;
      needNotify = aReady;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    logger().debug( "%s. Изменилось состояние готовности набора. ready = %b", id(), Boolean.valueOf( aReady ) ); //$NON-NLS-1$
    if( needNotify ) {
      fireOnReadyEvent();
      synchronized( readyLock ) {
        readyLock.notifyAll();
      }
    }
  }

  /**
   * Установка ошибки получения данных набора.
   * <p>
   * Если набор еще не готов, то он помечается готовым с ошибкой, о чем уведомляются слушатели.
   *
   * @param aError Throwable - ошибка установки признака готовности набора.
   */
  protected final void setError( Throwable aError ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      // An error is recorded only while the set is not yet ready. The set is then marked ready so
      // that blocked readers wake up and see the error.
      if( ready ) {
        return;
      }
      ready = true;
      error = aError;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    logger().error( "%s. Ошибка запроса данных набора. Причина: %s.", id(), IS5CommonResources.cause( aError ) ); //$NON-NLS-1$
    fireOnErrorEvent( aError );
    synchronized( readyLock ) {
      readyLock.notifyAll();
    }
  }

  /**
   * Выполнение асинхронного запроса исторических данных в указанном индексами наборах.
   * <p>
   * Для корневого набора (не имеющего родителя) генерирует исключительную ситуацию.
   *
   * @param aInterval IQueryInterval - интервал запроса исторических данных
   * @param aIndexes IIntList - индексы наборов (в текущем читающем наборе)
   * @param aListener IHistDataSetValuesListener - получатель данных
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected final void asyncQuerySequences( IQueryInterval aInterval, IIntList aIndexes,
      IHistDataSetValuesListener aListener ) {
    TsNullArgumentRtException.checkNulls( aInterval, aIndexes, aListener );
    // The argument is compared by identity with EMPTY_INTERVAL. An empty interval or an empty
    // index list needs no query, so the set becomes ready at once.
    if( aInterval == EMPTY_INTERVAL ) {
      setReady( true );
      return;
    }
    if( aIndexes.size() == 0 ) {
      setReady( true );
      return;
    }
    doAsyncQuerySequences( aInterval, aIndexes, aListener );
  }

  /**
   * Возврат списка зарегистрированных слушателей событий чтения набора исторических данных.
   * <p>
   * Возвращается потоко-защищенный список слушателей читающего набора.
   *
   * @return IList&lt;IReadHistDataSetListener&gt; список слушателей событий чтения набора исторических данных.
   */
  protected final IList<IReadHistDataSetListener> getReadHistDataSetListeners() {
    return S5ThreadUtils.threadSafeList( listeners, listenersLock );
  }

  /**
   * Фактическая генерация события готовности чтения набора исторических данных.
   */
  protected void doFireOnReadyEvent() {
    // A listener's failure is passed to doHandleListenerError, and a failure there is only logged,
    // so one listener cannot stop delivery to the rest.
    for( IReadHistDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onReady( this );
      }
      catch( Throwable listenerError ) {
        try {
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  /**
   * Фактическая моментальная генерация события изменения значений исторических данных.
   *
   * @param aIndexes IIntList - список изменившихся индексов
   * @param aSequences IList&lt;IHistDataSequence&gt; - список новых исторических последовательностей
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected void doFireHistDataSequencesChangeEvent( IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );

    // Same error isolation as in doFireOnReadyEvent.
    for( IReadHistDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onHistDataValuesChanged( this, aIndexes, aSequences );
      }
      catch( Throwable listenerError ) {
        try {
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  /**
   * Фактическая моментальная генерация события ошибки получения исторических данных.
   *
   * @param aError Throwable - ошибка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected void doFireOnErrorEvent( Throwable aError ) {
    TsNullArgumentRtException.checkNull( aError );
    // Same error isolation as in doFireOnReadyEvent.
    for( IReadHistDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onError( this, aError );
      }
      catch( Throwable listenerError ) {
        try {
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейсов
  //

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCurrTime( long aCurrTime ) {
    S5Lockable.tryLockRead( lock() );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      for( int index = 0, n = sequences.size(); index < n; index++ ) {
        // Passes the current time to every sequence of the set.
        sequences.get( index ).setCurrTime( aCurrTime );
      }
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация IReadHistDataSet
  //

  /**
   * {@inheritDoc}
   */
  @Override
  public int getCodIndex( long aDataId ) {
    // The index is built lazily on first lookup. It stays null if the set has no data infoes, and
    // then the lookup fails.
    if( binaryDataIndex == null ) {
      binaryDataIndexOrNull();
    }
    if( binaryDataIndex == null ) {
      throw new TsIllegalArgumentRtException( "Не найдено исторического данное. Идентификатор: %d", //$NON-NLS-1$
          Long.valueOf( aDataId ) );
    }
    int binIndex = binaryDataIndex.findIndex( aDataId );
    // findIndex can return a position whose key is not the requested one, so the key is compared
    // before the value is returned.
    if( binIndex >= 0 && aDataId == binaryDataIndex.longKey( binIndex ) ) {
      return binaryDataIndex.intValue( binIndex );
    }
    throw new TsIllegalArgumentRtException( "Не найдено исторического данное. Идентификатор: %d", //$NON-NLS-1$
        Long.valueOf( aDataId ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean ready() {
    S5Lockable.tryLockRead( lock() );
    try {
      return ready;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasNext( int aCodIndex ) {
    // Throws for a dataless set, which has no values of its own and only relays change
    // notifications.
    TsIllegalStateRtException.checkTrue( dataless,
        "Набор не имеет значений данных и используется только для уведомления изменений значений родительского набора(сервера)" ); //$NON-NLS-1$
    S5Lockable.tryLockRead( lock() );
    try {
      // Unlike nextValue and get, this method does not block: it returns false while the set is
      // not ready.
      if( !ready ) {
        return false;
      }
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      TsIllegalArgumentRtException.checkTrue( aCodIndex < 0 || aCodIndex >= sequences.size() );
      return sequences.get( aCodIndex ).hasNext();
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITemporalAtomicValue nextValue( int aCodIndex ) {
    TsIllegalStateRtException.checkTrue( dataless,
        "Набор не имеет значений данных и используется только для уведомления изменений значений родительского набора(сервера)" ); //$NON-NLS-1$
    // Blocks until the set is ready, or until a recorded error is thrown from waitReady.
    waitReady();
    S5Lockable.tryLockRead( lock() );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      TsIllegalArgumentRtException.checkTrue( aCodIndex < 0 || aCodIndex >= sequences.size() );
      return sequences.get( aCodIndex ).nextValue();
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( { "rawtypes", "unchecked" } )
  @Override
  public ITimedList<ITemporalAtomicValue> get( IQueryInterval aInterval, int aCodIndex ) {
    TsNullArgumentRtException.checkNull( aInterval );
    TsIllegalStateRtException.checkTrue( dataless,
        "Набор не имеет значений данных и используется только для уведомления изменений значений родительского набора(сервера)" ); //$NON-NLS-1$
    waitReady();
    S5Lockable.tryLockRead( lock() );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      TsIllegalArgumentRtException.checkTrue( aCodIndex < 0 || aCodIndex >= sequences.size() );
      return (ITimedList)sequences.get( aCodIndex ).get( aInterval );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addReadHistDataSetListener( IReadHistDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // Duplicate listeners are ignored. Each new listener is also registered as a data set
      // listener of the base class.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
        addRtDataSetListener( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeReadHistDataSetListener( IReadHistDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // The listener is also removed from the base class's data set listeners, under the same
      // lock.
      removeHistDataSetListener( aListener );
      listeners.remove( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IRtDataSetEdition<IHistDataInfo> addCods( IList<Cod> aCods ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      long editionNumber = edition().editionNumber();
      IRtDataSetEdition<IHistDataInfo> edition = super.addCods( aCods );
      binaryDataIndex = null;
      // Readiness is dropped only when super.addCods actually produced a new edition.
      if( edition.editionNumber() != editionNumber ) {
        setReady( false );
      }
      if( hasParent() ) {
        IList<IHistDataInfo> infoes = edition.infoes();
        int size = infoes.size();
        if( size > 0 ) {
          // Builds the positions 0..size-1 of the edition's infoes, so every sequence is re-read
          // over the current interval through the parent.
          IIntListEdit indexes = new IntArrayList( size );
          for( int index = 0; index < size; index++ ) {
            indexes.add( index );
          }
          asyncQuerySequences( interval(), indexes, this );
          return edition;
        }
      }
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IRtDataSetEdition<IHistDataInfo> removeCods( IList<Cod> aCods ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      IRtDataSetEdition<IHistDataInfo> edition = super.removeCods( aCods );
      // Positions change after removal, so the id index is rebuilt on its next use.
      binaryDataIndex = null;
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doSetTimeInterval( IQueryInterval aNewInterval, IQueryInterval aOldInterval ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      IIntListEdit indexes = new IntArrayList( sequences.size() );
      for( int index = 0, n = sequences.size(); index < n; index++ ) {
        indexes.add( index );
        // Меняем интервалы каждой последовательности
        sequences.get( index ).setInterval( aNewInterval );
      }

      // Обработка изменения интервала запроса значений
      EQueryIntervalType newType = aNewInterval.type();
      EQueryIntervalType oldType = aOldInterval.type();
      long newStartTime = aNewInterval.startTime();
      long newEndTime = aNewInterval.endTime();
      long oldStartTime = aOldInterval.startTime();
      long oldEndTime = aOldInterval.endTime();
      // Inclusive overlap test. For example, old [100,200] and new [50,250] overlap, so only
      // [50,100] and [200,250] are requested, not the whole new interval.
      if( oldEndTime >= newStartTime && oldStartTime <= newEndTime ) {
        // новый и старый интервалы пересекаются по времени
        boolean needReadPre = newStartTime < oldStartTime;
        boolean needReadAfter = newEndTime > oldEndTime;
        // A full re-read by type happens only when the new interval does not reach past the old
        // one on either side but its type differs.
        boolean needReadByType = !needReadPre && !needReadAfter && newType != oldType;
        setReady( false );
        if( needReadPre ) {
          IQueryInterval interval = new QueryInterval( newType, newStartTime, oldStartTime );
          asyncQuerySequences( interval, indexes, this );
        }
        if( needReadAfter ) {
          IQueryInterval interval = new QueryInterval( newType, oldEndTime, newEndTime );
          asyncQuerySequences( interval, indexes, this );
        }
        if( needReadByType ) {
          asyncQuerySequences( aNewInterval, indexes, this );
        }
        // The new interval lies within the old one and has the same type, so the set becomes ready
        // again without any query.
        if( !needReadPre && !needReadAfter && !needReadByType ) {
          setReady( true );
        }
        return;
      }
      // The intervals do not overlap, so every sequence is re-read over the whole new interval.
      setReady( false );
      asyncQuerySequences( aNewInterval, indexes, this );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() {
    super.close();
    if( hasParent() ) {
      S5ReadHistDataSet parent = getParent();
      parent.removeReadHistDataSetListener( this );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация IReadHistDataSetListener - реализация чтения из родительского набора
  //

  /**
   * {@inheritDoc}
   */
  @Override
  public void onReady( IReadHistDataSet aSource ) {
    // The parent's readiness makes this set ready.
    setReady( true );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onError( IReadHistDataSet aSource, Throwable aError ) {
    // The parent's error is recorded here and reaches this set's waiters and listeners.
    setError( aError );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onHistDataSetIntervalChanged( IHistDataSetBase aHistDataSet ) {
    // nop
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onHistDataValuesChanged( IReadHistDataSet aSource, IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    boolean needNotify = false;
    S5Lockable.tryLockWrite( lock() );
    int parentChangedCount = aIndexes.size();
    IIntListEdit eventIndexes = new IntArrayList( parentChangedCount );
    IListEdit<IHistDataSequence> eventSequences = new ElemArrayList<>( parentChangedCount );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      // A set without sequences returns early and raises no event.
      if( sequences.size() == 0 ) {
        return;
      }
      // Parent codes are translated into this set's code indexes. Changed parent codes that this
      // set does not hold are skipped.
      IIntIntIndex binaryParentIndex = binaryParentIndex();
      for( int index = 0; index < parentChangedCount; index++ ) {
        int parentCodIndex = aIndexes.getItem( index );
        int binIndex = binaryParentIndex.findIndex( parentCodIndex );
        if( binIndex >= 0 && binaryParentIndex.intKey( binIndex ) == parentCodIndex ) {
          int codIndex = binaryParentIndex.intValue( binIndex );
          IHistDataSequence sequence = aSequences.get( index );
          IHistDataSequenceEdit target = sequences.get( codIndex );
          // For a dataless set nothing is merged into the target; the event is raised only when
          // target.editable(...) accepts the parent sequence. For a set with data, the event is
          // raised only when target.edit(...) returns true.
          if( dataless || target.edit( sequence, new ElemLinkedList<>() ) ) {
            if( !dataless || target.editable( sequence ) ) {
              eventIndexes.add( codIndex );
              eventSequences.add( sequence );
              needNotify = true;
            }
          }
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    if( needNotify ) {
      // The event is raised outside the write lock, with only the indexes and sequences that
      // passed the checks.
      fireHistDataSequencesChangeEvent( eventIndexes, eventSequences );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов
  //

  /**
   * Выполнение асинхронного запроса исторических данных в указанном индексами наборах.
   * <p>
   * Реализация по умолчанию: запрошено в родительском наборе, при его отсутствии - ошибка.
   *
   * @param aInterval IQueryInterval - интервал запроса исторических данных
   * @param aIndexes IIntList - индексы наборов (в текущем читающем наборе)
   * @param aListener IHistDataSetValuesListener - получатель данных
   * @throws TsUnderDevelopmentRtException нет родительского читающего набора
   */
  protected void doAsyncQuerySequences( IQueryInterval aInterval, IIntList aIndexes,
      IHistDataSetValuesListener aListener ) {
    if( hasParent() ) {
      S5ReadHistDataSet parent = getParent();
      // The indexes are converted to the parent's indexes. A set without a parent must override this
      // method, otherwise every non-empty query throws.
      parent.asyncQuerySequences( aInterval, doGetParentIndexes( aIndexes ), aListener );
    }
    else {
      throw new TsUnderDevelopmentRtException(
          "Для наборов не имеющих родительский набор метод doAsyncQuerySequences() требует обязательного переопределения" ); //$NON-NLS-1$
    }
  }

  private void waitReady() {
    boolean readyNow = ready();
    // The loop re-reads ready() after each wake-up, so a wake-up that does not leave the set ready
    // makes it wait again.
    while( !readyNow ) {
      logger().debug( "%s. Блокирование набора для чтения до его готовности.", id() ); //$NON-NLS-1$
      try {
        synchronized( readyLock ) {
          // The flag is re-read under readyLock, so a notifyAll issued after the first check is not
          // missed.
          if( !ready ) {
            readyLock.wait();
          }
        }
        readyNow = ready();
      }
      catch( InterruptedException e ) {
        logger().error( "%s. Прерывание блокировки чтения до готовности. ready = %b. Причина: %s", id(), //$NON-NLS-1$
            Boolean.valueOf( readyNow ), IS5CommonResources.cause( e ) );
        // On interrupt the interrupt flag is restored and the caller's read is refused.
        Thread.currentThread().interrupt();
        throw new TsIllegalArgumentRtException( e, "%s. Прерывание блокировки чтения до готовности. Причина: %s", //$NON-NLS-1$
            id(), IS5CommonResources.cause( e ) );
      }
      logger().debug( "%s. Разблокирование набора для чтения. ready = %b.", id(), Boolean.valueOf( readyNow ) ); //$NON-NLS-1$
    }
    // The error is checked once the set is ready, whether it was ready at once or after a wait, so
    // a reader of a set that setError marked ready throws instead of reading sequences.
    Throwable readyError;
    S5Lockable.tryLockRead( lock() );
    try {
      readyError = error;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
    if( readyError != null ) {
      throw new TsIllegalArgumentRtException( readyError, "%s. Ошибка запроса данных набора. Причина: %s.", //$NON-NLS-1$
          id(), IS5CommonResources.cause( readyError ) );
    }
  }

  private void fireOnReadyEvent() {
    doFireOnReadyEvent();
  }

  /**
   * Моментальная генерация события изменения значений исторических данных.
   *
   * @param aIndexes IIntList - список изменившихся индексов
   * @param aSequences IList&lt;IHistDataSequence&gt; - список новых исторических последовательностей
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected final void fireHistDataSequencesChangeEvent( IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );
    doFireHistDataSequencesChangeEvent( aIndexes, aSequences );
  }

  private void fireOnErrorEvent( Throwable aError ) {
    TsNullArgumentRtException.checkNull( aError );
    doFireOnErrorEvent( aError );
  }

}
