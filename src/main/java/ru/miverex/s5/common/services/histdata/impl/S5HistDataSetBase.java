package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetBase;
import ru.miverex.s5.common.services.histdata.IHistDataSetListener;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Базовый класс реализации интерфейса {@link IHistDataSetBase}.
 *
 * @param <P> - родительский набор, или {@link IHistDataSetBase}
 */
public class S5HistDataSetBase<P extends S5HistDataSetBase<?>>
    extends S5RtDataSet<IHistDataInfo, P>
    implements IHistDataSetBase {

  /**
   * Временной интервал по умолчанию.
   */
  public static final IQueryInterval EMPTY_INTERVAL = new S5EmptyQueryInterval();

  /**
   * One factory per set; createSequence uses it to build an empty sequence for each newly added
   * data item.
   */
  private ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> factory =
      S5HistDataSequencesUtils.createFactory();

  /**
   * Never null after construction. It holds either the shared EMPTY_INTERVAL instance or a
   * QueryInterval built here from the caller's type, start and end.
   */
  private IQueryInterval                queryInterval;
  /**
   * Kept index-aligned with the info part: sequence i belongs to info(i). doAdded appends at the
   * end and doRemoved compacts in the same order.
   */
  private ElemArrayList<IHistDataSequenceEdit> sequences     = new ElemArrayList<>();
  /**
   * Guards only the listeners list. It is separate from lock(), which guards the data of the set.
   */
  private final S5Lockable                   listenersLock = new S5Lockable();
  private final IListEdit<IHistDataSetListener> listeners     = new ElemArrayList<>();

  /**
   * Конструктор для корневого набора без родительского набора.
   *
   * @param aId {@link String} - идентификатор набора
   * @param aInterval {@link IQueryInterval} - запрошиваемый временной интервал
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5HistDataSetBase( String aId, IQueryInterval aInterval ) {
    super( aId );
    TsNullArgumentRtException.checkNull( aInterval );
    // EMPTY_INTERVAL is compared by identity and kept as the same instance, so identity checks on
    // it keep working. Any other interval is rebuilt from its type, start and end.
    queryInterval = (aInterval != EMPTY_INTERVAL) ? new QueryInterval( aInterval.type(), aInterval.startTime(),
        aInterval.endTime() ) : EMPTY_INTERVAL;
  }

  /**
   * Конструктор для дочернего набора.
   *
   * @param aId {@link String} - идентификатор набора
   * @param aParent &lt;P&gt; - родительский набор
   * @param aInterval {@link IQueryInterval} - запрошиваемый временной интервал
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5HistDataSetBase( String aId, P aParent, IQueryInterval aInterval ) {
    super( aId, aParent );
    TsNullArgumentRtException.checkNull( aInterval );
    queryInterval = (aInterval != EMPTY_INTERVAL) ? new QueryInterval( aInterval.type(), aInterval.startTime(),
        aInterval.endTime() ) : EMPTY_INTERVAL;
  }

  // ------------------------------------------------------------------------------------
  // IHistDataSetBase
  //
  @Override
  public IQueryInterval interval() {
    return queryInterval;
  }

  @Override
  public void setInterval( IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    // An equal interval is a no-op. The subclass hook is not called and no event is fired.
    if( queryInterval.equals( aInterval ) ) {
      return;
    }
    // The old value is saved before the field is replaced, so doSetTimeInterval receives both
    // intervals.
    IQueryInterval oldInterval = queryInterval;
    queryInterval = (aInterval != EMPTY_INTERVAL) ? new QueryInterval( aInterval.type(), aInterval.startTime(),
        aInterval.endTime() ) : EMPTY_INTERVAL;
    // The subclass hook runs before listeners are notified. Listeners therefore see the state the
    // hook left.
    doSetTimeInterval( queryInterval, oldInterval );
    fireSetIntervalChangedEvent();
  }

  @Override
  public void close() {
    super.close();
  }

  // ------------------------------------------------------------------------------------
  // S5DataSetBase
  //
  @Override
  protected void doUpdateInfo( int aIndex, IHistDataInfo aOldInfo, IHistDataInfo aNewInfo ) {
    IHistDataSequenceEdit sequence = sequences.get( aIndex );
    // An info whose type is IPlexyType.NONE is a placeholder. Its sequence always takes the new
    // info.
    if( aOldInfo.type().equals( IPlexyType.NONE ) ) {
      // Инфо-завглушка
      sequence.updateInfo( (S5HistDataInfoEntity)aNewInfo );
      return;
    }
    // For a real info, the sequence is updated only when its current info differs from the new
    // one.
    if( !sequence.info().equals( aNewInfo ) ) {
      sequence.updateInfo( (S5HistDataInfoEntity)aNewInfo );
    }
  }

  @Override
  protected void doAdded( IList<Cod> aCods ) {
    // The loop reads info(index) for the new positions, so it runs after super.doAdded. Example:
    // with 3 sequences and 2 added cods, sequences for indexes 3 and 4 are created using the
    // current queryInterval.
    super.doAdded( aCods );
    int prevCount = sequences.size();
    sequences.ensureCapacity( prevCount + aCods.size() );
    for( int index = prevCount, n = prevCount + aCods.size(); index < n; index++ ) {
      S5HistDataInfoEntity info = (S5HistDataInfoEntity)info( index );
      IHistDataSequenceEdit sequence = createSequence( info, queryInterval );
      sequences.add( sequence );
    }
  }

  @Override
  protected void doRemoved( IIntList aOldRefCounts, int aNewSize ) {
    // aOldRefCounts has one entry per old index, and only entries with refCount > 0 survive, in
    // order. Example: counts [1, 0, 2] keep sequences 0 and 2, giving a list of size 2. aNewSize
    // is used only as the initial capacity.
    ElemArrayList<IHistDataSequenceEdit> newSequence = new ElemArrayList<>( aNewSize );
    for( int index = 0, n = aOldRefCounts.size(); index < n; index++ ) {
      int refCount = aOldRefCounts.getItem( index );
      if( refCount > 0 ) {
        newSequence.add( sequences.get( index ) );
      }
    }
    // The field is replaced, not edited in place. A list obtained earlier from
    // unsynchronizedSequences() no longer reflects the set.
    sequences = newSequence;
  }

  @Override
  protected IRtDataSetEdition<IHistDataInfo> doCreateEditionImpl( long aEditionNumber ) {
    // The edition carries the given number and the current info list.
    return new S5HistDataSetEdition( aEditionNumber, unsynchronizedInfoes() );
  }

  // ------------------------------------------------------------------------------------
  // Переопределяемые методы
  //
  /**
   * Устанавливает список последовательностей указанных индексов. Возвращает <b>true</b> если установка была
   * произведена, или <b>false</b> если состояние данных изменилось.
   * <p>
   * Этот метод должен заботиться о всех последовательностях, в том числе и родительских.
   * <p>
   * Если набор не имеет родительского набора, то обязательно переопределение.
   *
   * @param aParentEditionNumber long - номер правки в родительском наборе данных
   * @param aIndexes {@link IIntList} - индексы в информационной части.
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}&gt; - список последовательностей
   * @param aAsync boolean - признак асинхронной записи
   * @return boolean - <b>true</b> последовательность установлена (правильное поколение данных); <b>false</b>
   *         последовательность не установлена (не правильное поколение данных)
   * @throws TsNullArgumentRtException любой аргумент = <b>null </b>
   * @throws TsIllegalArgumentRtException не совпадают длины списков aIndexes и aSequences
   * @throws TsIllegalArgumentRtException индекс в списке aIndexes не найден
   */
  protected boolean doSetSequences( long aParentEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    P parent = getParent();
    if( parent != null ) {
      // Indexes and edition number are already translated to the parent. The parent repeats its
      // own edition check and may return false.
      return parent.write( aParentEditionNumber, aIndexes, aSequences, aAsync );
    }
    // Для наборов не имеющих родительский набор метод doSetSequenses() требует обязательного переопределения
    throw new TsUnderDevelopmentRtException(
        "Для наборов не имеющих родительский набор метод doSetSequenses() требует обязательного переопределения" );
  }

  /**
   * Действия, вызываемые при установке нового временно'го интервала.
   * <p>
   * Переопределяется в производных конкретных классах. В базовом классе ничего не делает.
   *
   * @param aNewInterval {@link IQueryInterval} - новый временной интервал
   * @param aOldInterval {@link IQueryInterval} - старый временной интервал
   */
  protected void doSetTimeInterval( IQueryInterval aNewInterval, IQueryInterval aOldInterval ) {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Дополнение для производных классов
  //
  /**
   * Метод возвращает последовательности данного набора. Так как метод
   * не выполняет ни каких дополнительных действий, то его следует использовать только в явно
   * синхронизированном коде.
   *
   * @return {@link IListEdit}&lt;IHistDataSequenceEdit&gt; - список последовательности набора
   */
  final protected IListEdit<IHistDataSequenceEdit> unsynchronizedSequences() {
    return sequences;
  }

  // ------------------------------------------------------------------------------------
  // IHistDataSetEdition
  //
  /**
   * Запись данных в массив последовательностей с индексами <b>aIndexes</b>.
   *
   * @param aEditionNumber long - номер ревизии
   * @param aIndexes {@link IIntList} - список индексой в информационной части
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}&gt; - последовательности значений
   * @param aAsync boolean - признак асинхронной записи
   * @return <b>true</b> последовательность установлена (правильное поколение данных);<br>
   *         <b>false</b> последовательность не установлена (не правильное поколение данных)
   * @throws TsNullArgumentRtException любой аргумент = <b>null </b>
   * @throws TsIllegalArgumentRtException нет соответствия длин списков aIndexes и aSequences
   * @throws TsIllegalArgumentRtException индекс в списке aIndexes не найден
   */
  protected boolean write( long aEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );
    if( aIndexes.size() != aSequences.size() ) {
      Integer idxSize = Integer.valueOf( aIndexes.size() );
      Integer seqSize = Integer.valueOf( aSequences.size() );
      throw new TsIllegalArgumentRtException(
          "Неверное количество последовательностей значений. aIndexes.size(): %d, aSequences.size(): %d", idxSize,
          seqSize );
    }

    // Placeholders only; both values are overwritten under the lock before they are used.
    long writeParentEditionNumber = 0;
    IIntList writeIndexes = IIntList.EMPTY;
    // Retry loop. It ends with true on success, with false when aEditionNumber is stale, or with
    // an exception from the index check.
    for( ;; ) {
      S5Lockable.tryLockRead( lock() );
      try {
        // The caller's edition must still be current. Otherwise the indexes may refer to a
        // different info layout, so nothing is written.
        if( aEditionNumber != edition().editionNumber() ) {
          return false;
        }
        // Проверка индексов
        for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
          int codIndex = aIndexes.getItem( index );
          checkIndex( codIndex );
        }
        // The indexes and the parent edition number are captured together under the same read
        // lock, so they match each other.
        writeIndexes = doGetParentIndexes( aIndexes );
        writeParentEditionNumber = parentEditionNumber();
      }
      finally {
        // The read lock is released before doSetSequences, which may go on to lock the parent set.
        S5Lockable.unlockRead( lock() );
      }
      if( doSetSequences( writeParentEditionNumber, writeIndexes, aSequences, aAsync ) ) {
        return true;
      }
      // A false result means the parent changed edition. doValidation() runs before retrying with
      // freshly mapped indexes.
      doValidation();
    }
  }

  // ------------------------------------------------------------------------------------
  // Борьба с многомтоочностью
  //
  final protected IList<IHistDataSetListener> getHistDataSetListeners() {
    // Readers get the listeners through S5ThreadUtils.threadSafeList together with listenersLock.
    return S5ThreadUtils.threadSafeList( listeners, listenersLock );
  }

  final protected void addHistDataSetListener( IHistDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // Duplicates are ignored, so a listener is also registered as an rt-data listener only once.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
        addRtDataSetListener( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  final protected void removeHistDataSetListener( IHistDataSetListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      // Removes the listener from both registrations under the same write lock used by add.
      removeRtDataSetListener( aListener );
      listeners.remove( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  protected void doFireSetIntervalChangedEvent() {
    for( IHistDataSetListener listener : getHistDataSetListeners() ) {
      // A failing listener does not stop delivery to the rest.
      try {
        listener.onHistDataSetIntervalChanged( this );
      }
      catch( Throwable listenerError ) {
        try {
          // Errors from the error handler itself are only logged and never propagated.
          doHandleListenerError( this, listener, listenerError );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  private void fireSetIntervalChangedEvent() {
    // Subclasses change delivery by overriding doFireSetIntervalChangedEvent; setInterval always
    // goes through here.
    doFireSetIntervalChangedEvent();
  }

  private IHistDataSequenceEdit createSequence( S5HistDataInfoEntity aInfo, IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aInfo, aInterval );
    // The new sequence starts with no values and shares this set's lock().
    IHistDataSequenceEdit sequence =
        (IHistDataSequenceEdit)factory.createSequence( aInfo, aInterval, IList.EMPTY, lock() );
    return sequence;
  }
}
