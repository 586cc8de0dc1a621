package ru.miverex.s5.server.impl.sequences.impl;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Вспомогательные методы последовательностей.
 */
public final class S5SequenceUtils {

  private S5SequenceUtils() {
  }

  /**
   * Возвращает количество значений последовательности на ее интервале (столько раз можно вызвать
   * {@link ISequence#nextValue()} после установки курсора на начало интервала).
   *
   * @param aSequence {@link ISequence} последовательность
   * @return int количество значений
   */
  public static int getValuesCount( ISequence<?, ?, ?> aSequence ) {
    TsNullArgumentRtException.checkNull( aSequence );
    IQueryInterval interval = aSequence.interval();
    int retValue = 0;
    for( int index = 0, n = aSequence.blockCount(); index < n; index++ ) {
      int first = aSequence.block( index ).firstByTime( interval.startTime() );
      int last = aSequence.block( index ).lastByTime( interval.endTime() );
      if( first >= 0 && last >= first ) {
        retValue += last - first + 1;
      }
    }
    return retValue;
  }

  /**
   * Возвращает количество блоков (начиная с указанного), которые можно загрузить в свободную память.
   *
   * @param aInfo {@link ISequenceInfo} описание последовательности
   * @param aBlockSizes {@link java.util.List} размеры блоков (количество значений)
   * @param aOffset int индекс первого блока
   * @param aFreeMaxBusy double доля свободной памяти, которую можно занять (0..1)
   * @param aLog {@link StringBuilder} журнал расчета
   * @return int количество блоков; 0 - не помещается ни один
   */
  public static int calcBlockCountByMemory( ISequenceInfo aInfo, java.util.List<Integer> aBlockSizes, int aOffset,
      double aFreeMaxBusy, StringBuilder aLog ) {
    TsNullArgumentRtException.checkNulls( aInfo, aBlockSizes, aLog );
    Runtime rt = Runtime.getRuntime();
    long allowed = (long)((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) * aFreeMaxBusy);
    // метка времени (8 байт) и значение
    long valueSize = 8L + Math.max( aInfo.valueSizeMax(), 1 );
    long busy = 0;
    int retValue = 0;
    for( int index = aOffset, n = aBlockSizes.size(); index < n; index++, retValue++ ) {
      busy += aBlockSizes.get( index ).longValue() * valueSize;
      if( busy > allowed ) {
        break;
      }
    }
    aLog.append( String.format( "memory: allowed = %d, blocks = %d", Long.valueOf( allowed ), //$NON-NLS-1$
        Integer.valueOf( retValue ) ) );
    return retValue;
  }

  /**
   * Возвращает текстовое представление последовательностей.
   *
   * @param aSequences {@link IList} последовательности
   * @return String текст: по строке на последовательность
   */
  public static String sequencesToString( IList<? extends ISequence<?, ?, ?>> aSequences ) {
    TsNullArgumentRtException.checkNull( aSequences );
    StringBuilder sb = new StringBuilder();
    for( ISequence<?, ?, ?> sequence : aSequences ) {
      sb.append( String.format( "  %s, values = %d%n", sequence, //$NON-NLS-1$
          Integer.valueOf( getValuesCount( sequence ) ) ) );
    }
    return sb.toString();
  }

  /**
   * Проверяет, что значения находятся в интервале и следуют с шагом не меньше указанного.
   *
   * @param aInterval {@link IQueryInterval} интервал
   * @param aStep long минимальный шаг значений (мсек)
   * @param aValues {@link ITimedList} значения
   * @throws TsIllegalArgumentRtException значение вне интервала или нарушен шаг
   */
  public static void checkIntervalValues( IQueryInterval aInterval, long aStep,
      ITimedList<? extends ITemporal<?>> aValues ) {
    TsNullArgumentRtException.checkNulls( aInterval, aValues );
    long prev = Long.MIN_VALUE;
    for( ITemporal<?> value : aValues ) {
      long t = value.timestamp();
      if( t < aInterval.startTime() || t > aInterval.endTime() ) {
        throw new TsIllegalArgumentRtException( "Значение %s вне интервала %s", value, aInterval ); //$NON-NLS-1$
      }
      if( prev != Long.MIN_VALUE && t - prev < aStep ) {
        throw new TsIllegalArgumentRtException( "Значение %s нарушает порядок (шаг %d)", value, //$NON-NLS-1$
            Long.valueOf( aStep ) );
      }
      prev = t;
    }
  }
}
