package ru.miverex.s5.server.impl.sequences.impl;

import java.lang.reflect.Array;
import java.sql.ResultSet;

import javax.persistence.MappedSuperclass;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Синхронный блок: значения следуют с постоянным шагом, метка значения = startTime + index * syncDataDelta.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 * @param <BLOB_ARRAY> тип массива значений
 * @param <BLOB> тип blob-а значений
 */
@MappedSuperclass
public abstract class S5SequenceSyncBlock<I extends ISequenceInfo, E extends I, V extends ITemporal<?>, BLOB_ARRAY, BLOB extends S5SequenceBlob<?, BLOB_ARRAY, ?>>
    extends S5SequenceBlock<I, E, V, BLOB_ARRAY, BLOB> {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор для JPA.
   */
  protected S5SequenceSyncBlock() {
  }

  /**
   * Конструктор нового блока.
   *
   * @param aInfo E описание синхронной последовательности
   * @param aStartTime long время первого значения (выровнено по шагу)
   * @param aBlob BLOB значения блока
   */
  protected S5SequenceSyncBlock( E aInfo, long aStartTime, BLOB aBlob ) {
    super( aInfo, aStartTime, aStartTime + (Array.getLength( aBlob.values() ) - 1) * aInfo.syncDataDelta(), aBlob );
  }

  /**
   * Конструктор по строке запроса.
   *
   * @param aResultSet {@link ResultSet} строка запроса
   */
  protected S5SequenceSyncBlock( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public final boolean isSync() {
    return true;
  }

  @Override
  public final long timestamp( int aIndex ) {
    return startTime() + aIndex * delta();
  }

  @Override
  public final int firstByTime( long aTimestamp ) {
    if( aTimestamp > endTime() ) {
      return -1;
    }
    if( aTimestamp <= startTime() ) {
      return 0;
    }
    long delta = delta();
    return (int)((aTimestamp - startTime() + delta - 1) / delta);
  }

  @Override
  public final int lastByTime( long aTimestamp ) {
    if( aTimestamp < startTime() ) {
      return -1;
    }
    if( aTimestamp >= endTime() ) {
      return size() - 1;
    }
    return (int)((aTimestamp - startTime()) / delta());
  }

  @Override
  final ISequenceBlockEdit<I, E, V> createBlock( E aInfo, int aFrom, int aTo ) {
    return doCreateBlock( aInfo, timestamp( aFrom ), copyValues( aFrom, aTo ) );
  }

  /**
   * Создает блок того же типа.
   *
   * @param aInfo E описание последовательности
   * @param aStartTime long время первого значения
   * @param aValues BLOB_ARRAY значения
   * @return {@link ISequenceBlockEdit} новый блок
   */
  protected abstract ISequenceBlockEdit<I, E, V> doCreateBlock( E aInfo, long aStartTime, BLOB_ARRAY aValues );

  // ------------------------------------------------------------------------------------
  // Статические методы
  //
  /**
   * Выравнивает время по шагу синхронных значений (вниз).
   *
   * @param aInfo {@link ISequenceInfo} описание синхронной последовательности
   * @param aTime long время
   * @return long выровненное время
   */
  public static long alignByDDT( ISequenceInfo aInfo, long aTime ) {
    TsNullArgumentRtException.checkNull( aInfo );
    return aTime - Math.floorMod( aTime, aInfo.syncDataDelta() );
  }

  /**
   * Возвращает индекс значения по времени.
   *
   * @param aStartTime long время первого значения
   * @param aDelta long шаг значений
   * @param aTime long время значения
   * @return int индекс
   */
  public static int getIndexByTime( long aStartTime, long aDelta, long aTime ) {
    return (int)((aTime - aStartTime) / aDelta);
  }

  /**
   * Проверяет оптимальность последовательности блоков: блок неоптимален, если его можно объединить с предыдущим без
   * превышения {@link ISequenceInfo#blockSizeMax()} значений.
   *
   * @param aInfo I описание последовательности
   * @param aBlocks {@link IListEdit} блоки, упорядоченные по времени
   * @param aLogger {@link ILogger} журнал
   * @param <I> тип описания
   * @param <E> тип реализации описания
   * @param <V> тип значения
   * @return int количество неоптимальных блоков
   */
  public static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> int checkBlockSequence( I aInfo,
      IListEdit<S5SequenceSyncBlock<I, E, V, ?, ?>> aBlocks, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aInfo, aBlocks, aLogger );
    int retValue = 0;
    for( int index = 1, n = aBlocks.size(); index < n; index++ ) {
      S5SequenceSyncBlock<I, E, V, ?, ?> prev = aBlocks.get( index - 1 );
      S5SequenceSyncBlock<I, E, V, ?, ?> next = aBlocks.get( index );
      if( (next.endTime() - prev.startTime()) / aInfo.syncDataDelta() + 1 <= aInfo.blockSizeMax() ) {
        retValue++;
        aLogger.warning( "%s. Неоптимальные блоки: %s, %s", aInfo, prev, next ); //$NON-NLS-1$
      }
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private long delta() {
    int count = size();
    return count > 1 ? (endTime() - startTime()) / (count - 1) : 1;
  }
}
