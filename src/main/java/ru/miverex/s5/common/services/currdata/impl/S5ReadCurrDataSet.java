package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.ICurrDataTimeStampProvider;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.indexes.IIntIntIndex;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;

/**
 * Набор чтения текущих данных.
 * <p>
 * Набор может иметь родительский набор, от которого он получает значения текущих данных и события готовности. Если
 * набор не имеет родительского, то метод doAsyncQueryValues() должен быть переопределен.
 * <p>
 * Чтение значений ({@link #values()}, {@link #values(IIntList)}) блокируется до готовности набора.
 */
public class S5ReadCurrDataSet
    extends S5CurrDataSetBase<S5ReadCurrDataSet>
    implements IReadCurrDataSet, IReadCurrDataSetListener {

  /**
   * Written only in setReady() under the write lock, but read by ready() and waitReady() without
   * any lock. volatile makes those reads see the latest value.
   */
  private volatile boolean                                     ready;

  /**
   * Монитор ожидания готовности набора.
   */
  private Object                                               readyLock        = new Object();

  private final ICurrDataTimeStampProvider                     timeStampProvider;

  /**
   * Holds one value per cod, in the same order as infoes(). Newly added cods hold
   * IAtomicValue.NULL until values are queried or copied from the parent.
   */
  private ElemArrayList<IAtomicValue>                          values           = new ElemArrayList<>();

  private final S5Lockable                                     listenersLock    = new S5Lockable();
  private final IListEdit<IReadCurrDataSetListener>            listeners        = new ElemArrayList<IReadCurrDataSetListener>();

  private static String                                        ANONYM_DATASET_ID;

  /**
   * Счетчик экземпляров данного класса служит для формирования идентификаторов анонимных наборов.
   */
  private static int                                           anonymInstanceCount = 0;

  private static synchronized int nextAnonymInstanceIndex() {
    return anonymInstanceCount++;
  }

  /**
   * The id comes from ANONYM_DATASET_ID and the instance counter, so the first anonymous set gets
   * "currdata.read.anonym0", the next "currdata.read.anonym1".
   */
  public S5ReadCurrDataSet( S5ReadCurrDataSet aParent, ICurrDataTimeStampProvider aTimeStampProvider ) {
    this( String.format( ANONYM_DATASET_ID, nextAnonymInstanceIndex() ), aParent, aTimeStampProvider );
  }

  /**
   * Without a timestamp provider, getStampTimes() throws TsInternalErrorRtException. This
   * constructor also takes no parent.
   */
  public S5ReadCurrDataSet( String aId ) {
    super( aId );
    timeStampProvider = null; // В данном случае все возможности не доступны.
  }

  public S5ReadCurrDataSet( String aId, ICurrDataTimeStampProvider aTimeStampProvider ) {
    super( aId );
    TsNullArgumentRtException.checkNull( aTimeStampProvider );
    this.timeStampProvider = aTimeStampProvider; // В данном случае все возможности доступны.
  }

  public S5ReadCurrDataSet( String aId, S5ReadCurrDataSet aParent, ICurrDataTimeStampProvider aTimeStampProvider ) {
    super( aId, aParent );
    TsNullArgumentRtException.checkNull( aTimeStampProvider );
    this.timeStampProvider = aTimeStampProvider; // В данном случае все возможности доступны.
    // Subscribes to the parent only after timeStampProvider is assigned, so parent events reach a
    // fully built object.
    S5ReadCurrDataSet parent = getParent(); // S5ReadCurrDataSet только для корректного использования метода сверху.
    parent.addReadCurrDataSetListener( this ); // Подключаемся как слушатель к родительскому вне блокировки.
  }

  public String debugInfo() {
    S5Lockable.tryLockRead( lock() );
    try {
      StringBuilder sb = new StringBuilder();
      sb.append( "\n=====================================\n" );
      sb.append( String.format( "id = %s\n ", id() ) );
      sb
          .append( String.format( "parent = %s\n ", hasParent() ? getParent().id() : "нет родителя" ) );
      sb.append( String.format( "editionNumber = %d\n ", Long.valueOf( edition().editionNumber() ) ) );
      sb.append( String.format( "size = %d\n ", Integer.valueOf( infoes().size() ) ) );
      sb.append( String.format( "size (by edition) = %d\n ", Integer.valueOf( edition().infoes().size() ) ) );
      sb.append( String.format( "parentEditionNumber = %d\n ", Long.valueOf( parentEditionNumber() ) ) );
      sb.append( String.format( "ready = %b\n ", Boolean.valueOf( ready ) ) );
      sb.append( String.format( "lock queue length = %d\n ", Integer.valueOf( lock().queueLength() ) ) );
      sb.append( String.format( "lock read count = %d\n ", Integer.valueOf( lock().readLockCount() ) ) );
      sb.append( String.format( "hold read count = %d\n ", Integer.valueOf( lock().readHoldCount() ) ) );
      sb.append( String.format( "hold write count = %d\n ", Integer.valueOf( lock().writeHoldCount() ) ) );
      int n = infoes().size();
      for( int index = 0; index < n; index++ ) {
        Cod cod = infoes().get( index ).cod();
        int parentIndex = doGetParentIndex( index );
        IAtomicValue value = unsynchronizedValues().get( index );
        Integer refs = getRefsCount().get( index );
        sb.append( String.format( "%d:, %s[%d], refs(%d) = %s\n", Integer.valueOf( index ), cod,
            Integer.valueOf( parentIndex ), refs, value ) );
      }
      return sb.toString();
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * Notifies only on a change from false to true. Listeners and waiters in values() are notified
   * after the write lock is released. Repeated calls with the same state return without logging or
   * firing.
   */
  protected final void setReady( boolean aReady ) {
    S5Lockable.tryLockWrite( lock() );
    boolean needNotify = false;
    try {
      if( ready == aReady ) {
        return;
      }
      ready = aReady;
      needNotify = aReady;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    logger().debug( "%s. Изменилось состояние готовности набора. ready = %b", id(), Boolean.valueOf( aReady ) );
    if( needNotify ) {
      // Listeners are told before waiting readers are woken.
      fireOnReadyEvent();
      synchronized (readyLock) {
        readyLock.notifyAll();
      }
    }
  }

  protected final IListEdit<IAtomicValue> unsynchronizedValues() {
    return values;
  }

  protected final IList<IReadCurrDataSetListener> getReadCurrDataSetListeners() {
    return S5ThreadUtils.threadSafeList( listeners, listenersLock );
  }

  @Override
  protected void doAdded( IList<Cod> aCods ) {
    super.doAdded( aCods );
    // Appends one NULL slot per added cod. This keeps values the same length as the cod list, on
    // the assumption that new cods go at the end.
    values.ensureCapacity( values.size() + aCods.size() );
    int n = aCods.size();
    for( int index = 0; index < n; index++ ) {
      values.add( IAtomicValue.NULL );
    }
    // Readiness drops here, under the lock held while the cods are added (for the client stub, while
    // the server is asked), so readers block in values() until doAsyncQueryValues() or onReady()
    // restores it, and a ready signal sent meanwhile waits for the lock and comes after this drop.
    if( n > 0 ) {
      setReady( false );
    }
  }

  /**
   * Keeps only entries whose old reference count is still above zero, in their original order. For
   * old counts [1, 0, 2] it keeps values 0 and 2, and aNewSize is 2. A new list is built so
   * indexes do not shift while the loop runs.
   */
  @Override
  protected void doRemoved( IIntList aOldRefCounts, int aNewSize ) {
    // Необходимо удалить старые значения. Для этого формируем новый массив значений и заменяем им старый.
    ElemArrayList<IAtomicValue> newValues = new ElemArrayList<IAtomicValue>( aNewSize );
    int n = aOldRefCounts.size();
    for( int index = 0; index < n; index++ ) {
      int refCount = aOldRefCounts.getItem( index );
      if( refCount > 0 ) {
        IAtomicValue oldValue = values.get( index );
        newValues.add( oldValue );
      }
    }
    values = newValues;
  }

  @Override
  public IRtDataSetEdition<IRtDataInfo> addCods( IList<Cod> aCods ) {
    // Not under the lock: super.addCods() and setReady() fire their events after unlocking.
    // An unchanged edition number means nothing was added, for example when all cods were
    // already present. In that case no query is made and readiness stays as it was, unless the set
    // holds no data: such a set is ready at once.
    long editionNumber = edition().editionNumber();
    IRtDataSetEdition<IRtDataInfo> edition = super.addCods( aCods );
    if( edition.editionNumber() != editionNumber ) {
      // Readiness has already dropped in doAdded().
      doAsyncQueryValues( aCods );
    }
    else if( edition.infoes().size() == 0 ) {
      setReady( true );
    }
    return edition;
  }

  /**
   * Запрос значений для добавленных идентификаторов.
   * <p>
   * Если набор не имеет родителя, то метод должен быть тем или иным образом переопределен.
   * <p>
   * Если набор имеет родителя и он не готов ({@link #ready()} - false), то данный набор остается в состоянии
   * неготовности.
   * <p>
   * Если набор имеет родителя и он готов ({@link #ready()} - true), то значения добавленных идентификаторов
   * берутся из родительского набора и данный набор переводится в состояние готовности.
   * 
   * @param aCods {@link IList}&lt;Cod&gt; - список идентификаторов, только что добавленных в набор на запись
   */
  protected void doAsyncQueryValues( IList<Cod> aCods ) {
    if( hasParent() ) {
      boolean parentReady;
      S5Lockable.tryLockWrite( lock() );
      try {
        parentReady = getParent().ready();
        if( parentReady ) {
          copyParentValues( aCods );
        }
      }
      finally {
        S5Lockable.unlockWrite( lock() );
      }
      // If the parent is not ready, nothing is copied here. Readiness then comes later through
      // onReady() from the parent. setReady() takes the write lock and fires after unlocking.
      if( parentReady ) {
        setReady( true );
      }
    }
    else {
      // A set with no parent always fails here unless a subclass overrides this method.
      throw new TsUnderDevelopmentRtException(
          "Для наборов не имеющих родительский набор метод doAsyncQueryValues() требует обязательного переопределения" );
    }
  }

  /**
   * Формирует событие готовность набора.
   * <p>
   * Захват блокировки не требуется.
   * <p>
   * В текущей реализации просто оповещает о событии всех зарегистрированных слушателей.
   */
  protected void doFireOnReadyEvent() {
    // A listener that throws goes to doHandleListenerError(). If that also throws, the error is
    // logged and the remaining listeners are still notified.
    for( IReadCurrDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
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
   * Формирует событие изменение текущих значений.
   * <p>
   * Захват блокировки не требуется.
   * <p>
   * В текущей реализации просто оповещает о событии всех зарегистрированных слушателей.
   * 
   * @param aIndexes {@link IIntList} - индексы изменившихся значений
   * @param aValues {@link IList}&lt;IAtomicValue&gt; - значения, соответствующие индексам aIndexes
   */
  protected void doFireCurrDataValuesChangeEvent( IIntList aIndexes, IList<IAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNull( aIndexes );
    TsNullArgumentRtException.checkFalse( aIndexes.size() == aValues.size() );
    for( IReadCurrDataSetListener listener : S5ThreadUtils.threadSafeList( listeners, listenersLock ) ) {
      try {
        listener.onCurrDataValuesChanged( this, aIndexes, aValues );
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
   * Признак готовности набора.
   * <p>
   * Внимание! Не блокирует набор текущих данных!
   * 
   * @return boolean - <b>true</b> набор готов; <b>false</b> набор не готов
   */
  @Override
  public boolean ready() {
    return ready;
  }

  /**
   * Возвращает копию текущих значений.
   * <p>
   * Если набор не готов, то метод блокируется до готовности набора.
   * 
   * @return {@link IList}&lt;{@link IAtomicValue}&gt; - список текущих значений
   */
  @Override
  public IList<IAtomicValue> values() {
    // If the wait is interrupted, the interrupt flag is restored and an exception is thrown.
    waitReady();
    S5Lockable.tryLockWrite( lock() );
    try {
      // Returns a new list, so changes the caller makes do not reach the set's values.
      return new ElemArrayList<IAtomicValue>( values );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Возвращает текущие значения по указанным индексам.
   * <p>
   * Если набор не готов, то метод блокируется до готовности набора.
   * 
   * @param aIndexes {@link IIntList} - список запрашиваемых индексов
   * @return {@link IList}&lt;{@link IAtomicValue}&gt; - массив запрошенных текущих значений
   */
  @Override
  public IList<IAtomicValue> values( IIntList aIndexes ) {
    // Every index must lie within 0..size-1. The result follows the order of aIndexes, and
    // repeated indexes give repeated values.
    TsNullArgumentRtException.checkNull( aIndexes );
    waitReady();
    S5Lockable.tryLockWrite( lock() );
    try {
      IListEdit<IAtomicValue> retValue = new ElemArrayList<IAtomicValue>( aIndexes.size() );
      int n = aIndexes.size();
      for( int index = 0; index < n; index++ ) {
        int codIndex = aIndexes.getItem( index );
        IAtomicValue value = values.get( codIndex );
        retValue.add( value );
      }
      return retValue;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void addReadCurrDataSetListener( IReadCurrDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // A listener added twice is registered only once, both here and as a base set listener.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
        // Новый слушатель также получает события набора как слушатель базового набора.
        addRtDataSetListener( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  @Override
  public void removeReadCurrDataSetListener( IReadCurrDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // Removes the listener from both registrations that addReadCurrDataSetListener() made.
      removeRtDataSetListener( aListener );
      listeners.remove( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  @Override
  public ILongList getStampTimes( IList<Cod> aCods ) {
    // Fails for sets built with the id-only constructor.
    TsInternalErrorRtException.checkNull( timeStampProvider );
    return timeStampProvider.getStampTimes( aCods );
  }

  @Override
  public void onReady( IReadCurrDataSet aCurrDataSet ) {
    // When the parent reports readiness, this set takes the parent's values for its cods and
    // becomes ready.
    if( hasParent() ) {
      S5Lockable.tryLockWrite( lock() );
      try {
        copyParentValues( unsynchronizedCods() );
      }
      finally {
        S5Lockable.unlockWrite( lock() );
      }
    }
    setReady( true );
  }

  /**
   * Copies the parent's values of aCods into this set. The caller holds the write lock.
   *
   * @param aCods {@link IList}&lt;Cod&gt; - cods of this set, all present in the parent
   */
  private void copyParentValues( IList<Cod> aCods ) {
    IRtDataSetEdition<IRtDataInfo> edition = edition();
    IRtDataSetEdition<IRtDataInfo> parentEdition = getParent().edition();
    IList<IAtomicValue> parentValues = getParent().unsynchronizedValues();
    int n = aCods.size();
    for( int index = 0; index < n; index++ ) {
      Cod cod = aCods.get( index );
      // Each cod is located by its index in the parent's edition, so the parent must already
      // contain every cod.
      IAtomicValue value = parentValues.get( parentEdition.indexOfCod( cod ) );
      values.set( edition.indexOfCod( cod ), value );
    }
  }

  @Override
  public void onCurrDataValuesChanged( IReadCurrDataSet aProvider, IIntList aIndexes, IList<IAtomicValue> aValues ) {
    // Наш набор устанавливается как готовый, если изменилось хотя бы одно значение.
    if( !hasParent() ) {
      throw new TsInternalErrorRtException( "Сообщение может придти только от родительского набора" );
    }
    S5ReadCurrDataSet parent = getParent(); // Для корректной работы типизированного метода getParent() в блоке
                                            // синхронизации.
    int count = aIndexes.size();
    IIntListEdit changedIndexes = new IntArrayList( count );
    IListEdit<IAtomicValue> changedValues = new ElemArrayList<IAtomicValue>( count );
    S5Lockable.tryLockWrite( lock() );
    try {
      long factParentEditionNumber = parent.edition().editionNumber();
      long parentEditionNumber = parentEditionNumber();
      // A parent edition this set has not yet caught up with would give a stale index map.
      // doValidation() is repeated until both edition numbers match.
      while( factParentEditionNumber != parentEditionNumber ) {
        Long factParentEditionNumberL = Long.valueOf( factParentEditionNumber );
        Long parentEditionNumberL = Long.valueOf( parentEditionNumber );
        logger()//
            .warning( "%s. Невалидный набор чтения текущих данных. factParentEditionNumber = %d, parentEditionNumber = %d", id(), factParentEditionNumberL,
                parentEditionNumberL );
        doValidation();
        factParentEditionNumber = parent.edition().editionNumber();
        parentEditionNumber = parentEditionNumber();
      }
      IIntIntIndex binaryIndex = binaryParentIndex();
      int n = aIndexes.size();
      for( int index = 0; index < n; index++ ) {
        int parentIndex = aIndexes.getItem( index );
        // findIndex() may return a position without an exact match, so the key there is compared
        // with parentIndex. Parent indexes this set does not use are skipped.
        int keyIndex = binaryIndex.findIndex( parentIndex );
        if( (keyIndex >= 0) && (binaryIndex.intKey( keyIndex ) == parentIndex) ) {
          // Искомый индекс текущего набора
          int codIndex = binaryIndex.intValue( keyIndex );
          IAtomicValue parentValue = aValues.get( index );
          // Only values that differ by equals() are stored and reported. For example, if the
          // parent reports indexes [3, 7], 3 is not used here, 7 maps to our index 1, and the
          // value differs, then the event carries index [1] and that one value.
          if( !parentValue.equals( values.get( codIndex ) ) ) {
            values.set( codIndex, parentValue );
            changedIndexes.add( codIndex );
            changedValues.add( parentValue );
          }
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Готовность и оповещение слушателей выполняются вне блокировки набора.
    if( changedIndexes.size() > 0 ) {
      setReady( true );
      fireCurrDataValuesChangeEvent( changedIndexes, changedValues );
    }
  }

  @Override
  public void close() {
    // Detaches from the parent after the base class closes, so the parent stops sending events to
    // a closed set.
    super.close();
    if( hasParent() ) {
      S5ReadCurrDataSet parent = getParent(); // Для корректной работы типизированного метода getParent() в блоке
                                              // синхронизации.
      parent.removeReadCurrDataSetListener( this );
    }
  }

  // ---------------------------------------------------------------------------------
  // Реализация внутренних методов S5ReadCurrDataSet
  //

  private void fireOnReadyEvent() {
    doFireOnReadyEvent();
  }

  protected final void fireCurrDataValuesChangeEvent( IIntList aIndexes, IList<IAtomicValue> aValues ) {
    // Indexes and values are paired by position, so both lists must have the same size.
    TsNullArgumentRtException.checkNulls( aIndexes, aValues );
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aValues.size() );
    doFireCurrDataValuesChangeEvent( aIndexes, aValues );
  }

  /**
   * Ожидание готовности набора чтения.
   * <p>
   * <b>Замечание:</b> ожидание не ограничено по времени.
   */
  private void waitReady() {
    // ready is checked again after every wake-up, because notifyAll() also wakes waiters when the
    // set is still not ready.
    boolean readyNow = ready();
    while( !readyNow ) {
      logger().debug( "%s. Блокирование набора для чтения до его готовности.", id() );
      try {
        synchronized (readyLock) {
          if( !ready() ) {
            readyLock.wait();
          }
        }
        readyNow = ready();
      }
      catch( InterruptedException e ) {
        logger().error( "%s. Прерывание блокировки чтения до готовности. ready = %b. Причина: %s", id(),
            Boolean.valueOf( readyNow ), IS5CommonResources.cause( e ) );
        // On interrupt, the interrupt flag is restored and waiting stops with an exception.
        Thread.currentThread().interrupt();
        throw new TsInternalErrorRtException( "Прерывание ожидания готовности набора" );
      }
      logger().debug( "%s. Разблокирование набора для чтения. ready = %b.", id(),
          Boolean.valueOf( readyNow ) );
    }
  }

  static {
    // Must contain one %d, which receives the anonymous instance counter.
    ANONYM_DATASET_ID = "currdata.read.anonym%d"; //$NON-NLS-1$
  }
}
