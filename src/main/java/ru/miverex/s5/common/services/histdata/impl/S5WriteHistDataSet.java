package ru.miverex.s5.common.services.histdata.impl;

import static ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils.*;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.*;
import static ru.miverex.tslib.error.TsIllegalArgumentRtException.*;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSetListener;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.s5.utils.indexes.IIntElemIndexEdit;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.ITimedListEdit;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Базовая реализация {@link IWriteHistDataSet}.
 * <p>
 * см. примечания для {@link S5HistDataSetBase}
 * 
 * @param <T> - тип набора, из которого данный набор будет сформирован
 */
public class S5WriteHistDataSet<T extends S5HistDataSetBase<?>>
    extends S5HistDataSetBase<T>
    implements IWriteHistDataSet {

  /**
   * Milliseconds to wait after last data writing before close dataset
   */
  private final static long                                               AFTER_WRITE_CLOSE_TIMEOUT = 100;

  /**
   * Допустимое количество значений одного параметра для отправки на сервер
   */
  private static int                                                      SEQUENCE_MAX_SIZE         = 1024;

  /**
   * Backing arrays of writeIndex. They are kept as fields so that addCods can copy them into
   * larger arrays when the number of codes grows. Slots at or above the watermark hold no live
   * entries.
   */
  private int[]                                                           writeIndexKeys;
  private ITimedListEdit<TemporalAtomicValue>[]                           writeIndexValues;

  /**
   * Values collected by set() but not yet written, keyed by code index. It is null until the first
   * addCods call and is only accessed under the write lock of lock().
   */
  private IIntElemIndexEdit<ITimedListEdit<TemporalAtomicValue>>          writeIndex;
  /**
   * Time of the last successful write. close() uses it to hold off for AFTER_WRITE_CLOSE_TIMEOUT
   * after a write.
   */
  private long                                                            lastWriteTime             =
      System.currentTimeMillis();

  /**
   * Конструктор
   *
   * @param aId String - идентификатор набора данных/
   * @param aInterval IQueryInterval - интервал времени, за который запрашиваются данные.
   */
  public S5WriteHistDataSet( String aId, IQueryInterval aInterval ) {
    super( aId, aInterval );
  }

  /**
   * Конструктор
   *
   * @param aId String - идентификатор набора данных/
   * @param aParent T - родительский набор
   * @param aInterval IQueryInterval - интервал времени, за который запрашиваются данные.
   */
  public S5WriteHistDataSet( String aId, T aParent, IQueryInterval aInterval ) {
    super( aId, aParent, aInterval );
  }

  @Override
  public void set( int aCodIndex, ITimedList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNull( aValues );

    tryLockWrite( lock() );
    try {
      // An oversized call is dropped whole with an error log and is never split. Exactly
      // SEQUENCE_MAX_SIZE values still passes.
      if( aValues.size() > SEQUENCE_MAX_SIZE ) {
        Cod cod = unsynchronizedCods().get( aCodIndex );
        logger().error( "::set(): Для данного %s cлишком много значений. Данные не будут переданы на сервер. aValues.size() = %d",//$NON-NLS-1$
            cod, Integer.valueOf( aValues.size() ) );
        return;
      }
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();

      checkTrue( aCodIndex < 0 || aCodIndex >= sequences.size() );

      IHistDataInfo info = sequences.get( aCodIndex ).info();

      // Проверим, что все значения принадлежат интервалу. Шаг проверки - период синхронного данного,
      // для асинхронного данного - 1 мс
      S5SequenceUtils.checkIntervalValues( interval(), info.isSync() ? info.syncDataDelta() : 1, aValues );

      // Индекс для поиска списка значений по коду
      int index = writeIndex.findIndex( aCodIndex );

      // Если для данного кода значений ещё не накоплено
      if( (index < 0) || (writeIndex.intKey( index ) != aCodIndex) ) {
        // Просто добавляем их в набор для записи
        writeIndex.add( aCodIndex, new TimedList<>( aValues ) );
        return;
      }
      ITimedListEdit<TemporalAtomicValue> values = writeIndex.value( index );
      // The test uses >=, so reaching the limit exactly also forces a write first. For example,
      // 1000 buffered plus 24 new values gives 1024, which triggers the write.
      if( (values.size() + aValues.size()) >= SEQUENCE_MAX_SIZE ) {
        Cod cod = unsynchronizedCods().get( aCodIndex );
        logger().warning(
            "::set(): чтобы избежать переполнение буфера, значения данного %s передаются на сервер без вызова write(). aValues.size() = %d, values.size() = %d",//$NON-NLS-1$
            cod, Integer.valueOf( aValues.size() ), Integer.valueOf( values.size() ) );
        // Если данные докинуть, то размер списка вылезет за верхнюю границу.
        // Запишем то, что накоплено и начнём заново
        write();
        writeIndex.add( aCodIndex, new TimedList<>( aValues ) );
      }
      values.addAll( aValues );
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  public void write() {
    writeImpl( false );
  }

  @Override
  public void writeAsync() {
    writeImpl( true );
  }

  @Override
  public void addWriteHistDataSetListener( IWriteHistDataSetListener aListener ) {
    super.addHistDataSetListener( aListener );
  }

  @Override
  public void removeWriteHistDataSetListener( IWriteHistDataSetListener aListener ) {
    super.removeHistDataSetListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // Переопределение S5HistDataSetBase
  //
  @Override
  protected void doSetTimeInterval( IQueryInterval aNewInterval, IQueryInterval aOldInterval ) {
    // Вначале записываем то, что успели накопить на предыдущем интервале
    try {
      // Buffered values were checked against the old interval, so they are written before the
      // sequences receive the new one. A write failure is only logged, and the interval change
      // still proceeds.
      write();
    }
    catch( Throwable e ) {
      logger().error( e,
          "Ошибка записи набора %s перед изменением интервала c %s на %s. Причина: %s", //$NON-NLS-1$
          id(), aOldInterval, aNewInterval, IS5CommonResources.cause( e ) );
    }

    tryLockWrite( lock() );
    try {
      // Распространяем новый интервал на все последовательности набора
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      for( int index = 0, n = sequences.size(); index < n; index++ ) {
        sequences.get( index ).setInterval( aNewInterval );
      }
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  public IRtDataSetEdition<IHistDataInfo> addCods( IList<Cod> aCods ) {
    tryLockWrite( lock() );
    try {
      // добавим коды. Это вызов добавит также и последовательности
      IRtDataSetEdition<IHistDataInfo> edition = super.addCods( aCods );

      // The first buffer gets exactly one slot per code. Later growth adds spare room, for example
      // capacity 10 and 12 codes gives (int)(12 * 1.618) = 19 slots.
      int newCapacity = edition.infoes().size();
      int prevCapacity = writeIndex != null ? writeIndex.capacity() : 0;
      int watermark = writeIndex != null ? writeIndex.watermark() : 0;
      // Надо убедиться, что новые данные поместятся в буфер. Если буфер уже создан,
      // то при пересоздании дополнительно расширяем его на золотое сечение, чтобы
      // избежать частых повторных созданий массивов.
      if( (writeIndex == null) || (prevCapacity < newCapacity) ) {
        newCapacity = (writeIndex == null ? newCapacity : (int)(newCapacity * 1.618));
        if( writeIndex != null ) {
          int[] prevKeys = writeIndexKeys;
          ITimedListEdit[] prevValues = writeIndexValues;
          writeIndexKeys = new int[newCapacity];
          writeIndexValues = new ITimedListEdit[newCapacity];
          // Only entries below the watermark are copied, and the index is rebuilt with the same
          // watermark. Values buffered before the codes were added therefore survive the resize.
          System.arraycopy( prevKeys, 0, writeIndexKeys, 0, watermark );
          System.arraycopy( prevValues, 0, writeIndexValues, 0, watermark );
          writeIndex = restoreUniqueIntElemIndex( writeIndexKeys, writeIndexValues, false );
          writeIndex.setWatermark( watermark );
        }
        if( writeIndex == null ) {
          writeIndexKeys = new int[newCapacity];
          writeIndexValues = new ITimedListEdit[newCapacity];
          writeIndex = createUniqueIntElemIndex( writeIndexKeys, writeIndexValues );
        }
      }
      return edition;
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  public IRtDataSetEdition<IHistDataInfo> removeCods( IList<Cod> aCods ) {
    // Перед удалением надо записать то, что уже собрано
    write();

    tryLockWrite( lock() );
    try {
      IRtDataSetEdition<IHistDataInfo> edition = super.removeCods( aCods );
      // Сбросим индекс записи
      writeIndex.setWatermark( 0 );
      return edition;
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  public void close() {
    // If the last write happened 30 ms ago, close() sleeps 70 ms before closing. An interrupt is
    // logged and closing continues.
    boolean interrupted = false;
    long timeAfterWrite = System.currentTimeMillis() - lastWriteTime;
    if( timeAfterWrite < AFTER_WRITE_CLOSE_TIMEOUT ) {
      try {
        Thread.sleep( AFTER_WRITE_CLOSE_TIMEOUT - timeAfterWrite );
      }
      catch( InterruptedException e ) {
        logger().error( e );
        interrupted = true;
      } // try
    }
    super.close();
    // Restored only after closing, since a set interrupt flag makes the lock waits in close() fail.
    if( interrupted ) {
      Thread.currentThread().interrupt();
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void writeImpl( boolean aAsync ) {
    // Собранные данные
    IIntListEdit writeIndexes = null;
    IListEdit<IHistDataSequence> writeSequence = null;

    tryLockWrite( lock() );
    try {
      // Before the first addCods there is no buffer, so there is nothing to write.
      int writingSize = writeIndex != null ? writeIndex.watermark() : 0;

      if( writingSize == 0 ) {
        return;
      }

      try {
        IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
        writeIndexes = new IntArrayList( writingSize );
        writeSequence = new ElemArrayList<>( writingSize );

        // Переносим накопленные значения в последовательности и собираем списки
        // индексов кодов и последовательностей для записи
        for( int index = 0; index < writingSize; index++ ) {
          int codIndex = writeIndex.intKey( index );
          ITimedListEdit<TemporalAtomicValue> values = writeIndex.value( index );
          // Such an entry is skipped but still cleared below, so its values are not written.
          if( values.size() > SEQUENCE_MAX_SIZE ) {
            Cod cod = unsynchronizedCods().get( codIndex );
            logger().error(
                "write(): Для данного %s cлишком много значений в буфере. Данные не будут переданы на сервер. values. index = %d, size = %d", //$NON-NLS-1$
                cod, Integer.valueOf( index ), Integer.valueOf( values.size() ) );
            continue;
          }
          IHistDataSequenceEdit sequence = sequences.get( codIndex );
          // Values are moved into the sequences under the lock. The server write at the end runs
          // after unlocking, so set() callers are not held up by it.
          sequence.set( values );
          writeIndexes.add( codIndex );
          writeSequence.add( sequence );
        }
      }
      catch( Throwable e ) {
        // A failure here is only logged. The buffer is still cleared, and whatever was collected
        // before the failure is still written.
        logger().error( e,
            "Неожиданная ошибка подготовки последовательностей для записи набора %s. Причина: %s", //$NON-NLS-1$
            id(), IS5CommonResources.cause( e ) );
      }

      // Теперь можно почистить списки текущих данных для записи.
      writeIndex.clear();
    }
    finally {
      unlockWrite( lock() );
    }
    try {
      write( edition().editionNumber(), writeIndexes, writeSequence, aAsync );
      // This is updated only when the write call returns normally.
      lastWriteTime = System.currentTimeMillis();
    }
    catch( Throwable e ) {
      logger().error( e, "Неожиданная ошибка записи набора %s. Причина: %s", //$NON-NLS-1$
          id(), IS5CommonResources.cause( e ) );
    }
  }
}
