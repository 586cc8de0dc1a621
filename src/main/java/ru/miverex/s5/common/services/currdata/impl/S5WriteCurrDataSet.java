package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSetListener;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Набор записываемых текущих данных.
 * <p>
 * Класс обеспечивает создание, редактирование и удаление записываемого набора текущих данных.
 *
 * @param <T> - тип родительского набора данных
 */
public class S5WriteCurrDataSet<T extends S5CurrDataSetBase<?>>
    extends S5CurrDataSetBase<T>
    implements IWriteCurrDataSet {

  /**
   * Минимальная пауза (мс) между последней записью текущих данных и закрытием набора.
   */
  private final static long     AFTER_WRITE_CLOSE_TIMEOUT = 100L;

  private static String         ANONYM_DATASET_ID = "currdata.write.anonym%d";

  /**
   * values and timestamps hold one slot per cod, by position. doAdded and doRemoved keep their
   * sizes in step with the cods.
   */
  private ElemArrayList<IAtomicValue>          values       = new ElemArrayList<>();
  private LongArrayList            timestamps   = new LongArrayList();
  /**
   * This holds the set indexes changed by set() and not yet sent by write(). The key is the slot
   * index; the stored int is always 0. It is null until the first addCods or removeCods.
   */
  private IIntIntIndexEdit          writeIndexKeys;
  /**
   * Starts at construction time, so closing a fresh set also waits out the close delay.
   */
  private long                  lastWriteTime = System.currentTimeMillis();

  private static int            anonymInstanceCount = 0;

  private static synchronized int nextAnonymInstanceIndex() {
    return anonymInstanceCount++;
  }

  /**
   * Создает набор записываемых текущих данных.
   *
   * @param aParent - родительский набор данных
   */
  public S5WriteCurrDataSet( T aParent ) {
    // Each anonymous set takes the next number from a counter shared by all instances. The first
    // is "currdata.write.anonym0", the next "currdata.write.anonym1".
    this( String.format( ANONYM_DATASET_ID, nextAnonymInstanceIndex() ), aParent );
  }

  /**
   * Создает набор записываемых текущих данных без родительского набора.
   *
   * @param aId - id набора данных
   */
  public S5WriteCurrDataSet( String aId ) {
    super( aId );
  }

  /**
   * Создает набор записываемых текущих данных.
   *
   * @param aId - id набора данных
   * @param aParent - родительский набор данных
   */
  public S5WriteCurrDataSet( String aId, T aParent ) {
    super( aId, aParent );
  }

  /**
   * Возвращаеет значение записываемых текущих данных.
   *
   * @param aIndex - индекс запрашиваемых данных в наборе
   * @return {@link IAtomicValue} - значение текущих данных для запрашиваемого индекса
   * @throws TsIllegalArgumentRtException - индекс за пределами допустимого
   */
  public IAtomicValue value( int aIndex ) {
    S5Lockable.tryLockRead( lock() );
    try {
      checkIndex( aIndex );
      return values.get( aIndex );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  /**
   * Возвращает метку времени текущих данных в формате <b>UNIX</b> time, т.е. в мс, прошедших с 1970 года UTC.
   *
   * @param aIndex - индекс запрашиваемых данных в наборе
   * @return Long - метка времени для текущих данных
   * @throws TsIllegalArgumentRtException - индекс за пределами допустимого
   */
  public long timestamp( int aIndex ) {
    S5Lockable.tryLockRead( lock() );
    try {
      checkIndex( aIndex );
      return timestamps.getItem( aIndex );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @SuppressWarnings( { "unchecked", "rawtypes" } )
  protected final IList<IWriteCurrDataSetListener> getWriteCurrDataSetListeners() {
    // The cast reinterprets the listener list without copying it.
    return (IList)getRtDataSetListeners();
  }

  /**
   * Returns the live list without taking lock(), so the caller should hold it. doRemoved replaces
   * the field, so a reference kept across a removal is stale.
   */
  protected final IList<IAtomicValue> unsynchronizedValues() {
    return values;
  }

  protected final ILongList unsynchronizedTimestamps() {
    return timestamps;
  }

  @Override
  protected void doAdded( IList<Cod> aCods ) {
    super.doAdded( aCods );
    values.ensureCapacity( values.size() + aCods.size() );
    timestamps.ensureCapacity( timestamps.size() + aCods.size() );
    for( int index = 0, n = aCods.size(); index < n; index++ ) {
      values.add( IAtomicValue.NULL );
      // Long.MIN_VALUE marks a slot that has never been set. set() accepts only timestamps >= 0.
      timestamps.add( Long.MIN_VALUE );
    }
  }

  /**
   * aOldRefCounts has one count per old slot. Slots whose count is above zero are kept in their
   * order. For example, counts [1,0,2] keep slots 0 and 2, giving size 2.
   */
  @Override
  protected void doRemoved( IIntList aOldRefCounts, int aNewSize ) {
    ElemArrayList<IAtomicValue>newValues = new ElemArrayList<>( aNewSize );
    LongArrayList newTimestamps = new LongArrayList( aNewSize );
    for( int index = 0, n = aOldRefCounts.size(); index < n; index++ ) {
      int refCount = aOldRefCounts.getItem( index );
      if( refCount > 0 ) {
        newValues.add( values.get( index ) );
        newTimestamps.add( timestamps.getItem( index ) );
      }
    }
    values = newValues;
    timestamps = newTimestamps;
  }

  /**
   * Внесение в набор идентификаторов COD новых данных.
   *
   * @param aCods IList<Cod> - добавляемые в набор данных идентификаторы CodInfo
   * @return {@link IRtDataSetEdition} - соответствующая добавлению COD новая редакция набора данных
   */
  @Override
  public IRtDataSetEdition<IRtDataInfo> addCods( IList<Cod> aCods ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      IRtDataSetEdition<IRtDataInfo> edition = super.addCods( aCods );
      int indexSize = edition.infoes().size();
      // The tracking index is rebuilt empty, sized to the new slot count. Indexes set but not yet
      // written are dropped because slot positions may have shifted.
      writeIndexKeys = BinaryIndexUtils.createUniqueIntIntIndex( new int[indexSize], new int[indexSize] );
      return edition;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Удаление из набора идентификаторов COD.
   *
   * @param aCods IList<Cod> - идентификаторы CodInfo удаляемых данных
   * @return {@link IRtDataSetEdition} - соответствующая удалению COD новая редакция набора данных
   */
  @Override
  public IRtDataSetEdition<IRtDataInfo> removeCods( IList<Cod> aCods ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      IRtDataSetEdition<IRtDataInfo> edition = super.removeCods( aCods );
      int indexSize = edition.infoes().size();
      writeIndexKeys = BinaryIndexUtils.createUniqueIntIntIndex( new int[indexSize], new int[indexSize] );
      return edition;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void close() {
    // Waits until at least AFTER_WRITE_CLOSE_TIMEOUT has passed since the last write that sent
    // data. If the write was 30 ms ago, it sleeps 70 ms. When interrupted, it logs and closes
    // anyway.
    boolean interrupted = false;
    long timeAfterWrite = System.currentTimeMillis() - lastWriteTime;
    if( timeAfterWrite < AFTER_WRITE_CLOSE_TIMEOUT ) {
      try {
        Thread.sleep( AFTER_WRITE_CLOSE_TIMEOUT - timeAfterWrite );
      }
      catch( InterruptedException ex ) {
        logger().error( ex );
        interrupted = true;
      }
    }
    super.close();
    // Restored only after closing, since a set interrupt flag makes the lock waits in close() fail.
    if( interrupted ) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Помещает в набор новое значение текущих данных для указанного индекса.
   *
   * @param aIndex - индекс, соответствующий значению текущих данных
   * @param aValue - новое значение текущих данных
   * @param aTimestamp - метка времени для данных
   */
  @Override
  public void set( int aIndex, IAtomicValue aValue, long aTimestamp ) {
    TsNullArgumentRtException.checkNull( aValue );
    // A timestamp of 0 is accepted; only negative values are rejected.
    if( aTimestamp < 0 ) {
      throw new TsIllegalArgumentRtException( "Неверное время обновления текущего данного(ых): aTimestamp: %d", aTimestamp );
    }
    S5Lockable.tryLockWrite( lock() );
    try {
      IList<Cod> cods = unsynchronizedCods();
      checkIndex( aIndex );
      // Проверим тип значение на соответствие
      Cod cod = cods.get( aIndex );
      EAtomicType type = unsynchronizedInfoes().get( aIndex ).dataType().atomicType();
      // The type is checked before comparing, so a mismatching value is rejected even if it equals
      // the stored one.
      checkType( cod, type, aValue.atomicType() );
      // если значение не изменилось, то событие не подаем
      IAtomicValue prevValue = values.get( aIndex );
      // An unchanged value keeps its old timestamp and is not marked, so write() will not send it.
      if( aValue.equals( prevValue ) ) {
        return;
      }
      values.set( aIndex, aValue );
      timestamps.set( aIndex, aTimestamp );
      // Because the index holds unique keys, repeated sets of one slot before write() are sent
      // once, with the latest value.
      writeIndexKeys.add( aIndex, 0 );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Помещает в набор новые значения текущих данных.
   *
   * @param aValues - значение записываемых текущих данных
   * @param aTimestamp - метка времени для записываемых данных
   */
  @Override
  public void set( IList<IAtomicValue> aValues, long aTimestamp ) {
    TsNullArgumentRtException.checkNull( aValues );
    if( aTimestamp < 0 ) {
      throw new TsIllegalArgumentRtException( "Неверное время обновления текущего данного(ых): aTimestamp: %d", aTimestamp );
    }
    S5Lockable.tryLockWrite( lock() );
    try {
      int valuesSize = values.size();
      // A whole-set update needs exactly one value per slot.
      if( aValues.size() != valuesSize ) { // размер списка aValues должен быть равен размеру набора: values.size()
        throw new TsIllegalArgumentRtException(
            "Количество сохраняемых данных: %d должно быть равно количеству данных в наборе: %d", //$NON-NLS-1$
            Integer.valueOf( aValues.size() ), Integer.valueOf( valuesSize ) );
      }
      // проверим тип значений на соответствие
      IList<Cod> cods = unsynchronizedCods();
      // All types are checked in a first pass, so if checkType throws, no slot has been changed
      // yet.
      for( int index = 0; index < valuesSize; index++ ) {
        Cod cod = cods.get( index );
        EAtomicType type = unsynchronizedInfoes().get( index ).dataType().atomicType();
        IAtomicValue value = aValues.get( index );
        checkType( cod, type, value.atomicType() );
      }
      // если значение не изменилось, то событие не подаем
      for( int index = 0; index < valuesSize; index++ ) {
        IAtomicValue value = aValues.get( index );
        IAtomicValue prevValue = values.get( index );
        // Only slots whose value changed get aTimestamp and are marked for sending.
        if( !value.equals( prevValue ) ) {
          values.set( index, value );
          timestamps.set( index, aTimestamp );
          writeIndexKeys.add( index, 0 );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Записывает/сохраняет уже установленные данные.
   * <p>
   * Метод можно рассматривать как фиксацию изменений транзакции. Отправка измененных данных произойдет
   * только если на текущий момент вообще есть изменения.
   */
  @Override
  public void write() {
    IIntListEdit writeIndexes = null;
    IListEdit<IAtomicValue> writeValues = null;
    ILongListEdit writeTimestamps = null;
    IRtDataSetEdition<?> writeEdition = null;
    S5Lockable.tryLockWrite( lock() );
    try {
      // No tracking index yet means there is nothing to send.
      int writingSize = writeIndexKeys != null ? writeIndexKeys.watermark() : 0;
      if( writingSize == 0 ) {
        return;
      }
      writeIndexes = new IntArrayList( writingSize );
      writeValues = new ElemArrayList<>( writingSize );
      writeTimestamps = new LongArrayList( writingSize );
      for( int index = 0; index < writingSize; index++ ) {
        int writeIndex = writeIndexKeys.intKey( index );
        writeIndexes.add( writeIndex );
        writeValues.add( values.get( writeIndex ) );
        writeTimestamps.add( timestamps.getItem( writeIndex ) );
      }
      // Cleared under the lock, so values set after this point are collected for the next write().
      writeIndexKeys.clear();
      writeEdition = edition();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Sending happens after the lock is released, so readers and set() are not blocked during it.
    write( writeEdition.editionNumber(), writeIndexes, writeValues, writeTimestamps );
    // Updated only when data was sent. An empty write() returns early and leaves the close delay
    // unchanged.
    lastWriteTime = System.currentTimeMillis();
  }

  /**
   * Добавляет подписчика на событие записи текущих данных.
   *
   * @param aListener - подписчик на события записи текущих данных
   */
  @Override
  public void addWriteCurrDataSetListener( IWriteCurrDataSetListener aListener ) {
    addRtDataSetListener( aListener );
  }

  /**
   * Удаляет подписчика на события записи текущих данных.
   *
   * @param aListener - подписчик на события записи текущих данных
   */
  @Override
  public void removeWriteCurrDataSetListener( IWriteCurrDataSetListener aListener ) {
    removeRtDataSetListener( aListener );
  }

}
