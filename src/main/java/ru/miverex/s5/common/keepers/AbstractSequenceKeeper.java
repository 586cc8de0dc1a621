package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimedListEdit;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Сериалайзер верисимоных (хроно-зависимых) последовательностей.
 *
 */
public abstract class AbstractSequenceKeeper<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    extends AbstractEntityKeeper<S> {

  /**
   * Смещение времени в духе "график от нуля" (от {@link ITemporal#timestamp()}).
   */
  private long timeoffset;

  /**
   * Конструктор для наследников.
   */
  protected AbstractSequenceKeeper() {
    super( true, null );
  }

  /**
   * Возвращает смещение времени в духе "график от нуля" (от {@link ITemporal#timestamp()}).
   *
   * @return long - смещение времени
   */
  public long timeoffset() {
    return timeoffset;
  }

  /**
   * Устанавливает смещение времени в духе "график от нуля" (от {@link ITemporal#timestamp()}).
   *
   * @param aTimeoffset long - смещение времени
   */
  public void setTimeoffset( long aTimeoffset ) {
    // Writer and reader must use the same offset for the interval bounds to survive a round trip.
    // Example: a start of 5000 with offset 1000 is written as 4000 and read back as 5000.
    timeoffset = aTimeoffset;
  }

  @Override
  protected void doWrite( IDvWriter aDw, S aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    // nextValue is called exactly this many times below.
    int count = S5SequenceUtils.getValuesCount( aEntity );

    sw.writeAsIs( aEntity.interval().type().id() );
    sw.writeSeparatorChar();

    long startTime = aEntity.interval().startTime() - timeoffset;
    sw.writeTimestamp( startTime );
    sw.writeSeparatorChar();

    sw.writeTimestamp( aEntity.interval().endTime() - timeoffset );
    sw.writeSeparatorChar();

    sw.writeInt( count );
    sw.writeChar( '=' );

    // Значения пишутся в квадратных скобках, по одному на строку
    sw.writeChar( '[' );
    sw.writeEol();
    sw.incIndentLevel();

    for( int index = 0; index < count; index++ ) {
      V sequenceValue = aEntity.nextValue();

      // Timestamps are stored relative to the written start. Example with offset 0: start 5000 and
      // a value at 5200 are written as 200.
      sw.writeLong( sequenceValue.timestamp() - startTime );
      sw.writeChar( '=' );
      doWriteValue( aDw, sequenceValue );

      // There is no separator after the last value. doRead expects separators by the same rule.
      if( index < (count - 1) ) {
        sw.writeSeparatorChar();
      }
      sw.writeChar( '\n' );
    }
    sw.writeChar( ']' );
    sw.decIndentLevel();
    sw.writeEol();
  }

  @Override
  protected S doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();

    ISequenceFactory<I, E, V> factory = factory();
    E info = info( aDr );

    // Takes the interval type id that doWrite writes first.
    EQueryIntervalType type = EQueryIntervalType.findById( sr.readIdName() );
    sr.ensureSeparatorChar();

    long startTime = sr.readTimestamp() + timeoffset;
    sr.ensureSeparatorChar();

    long endTime = sr.readTimestamp() + timeoffset;
    sr.ensureSeparatorChar();

    // A count of zero gives an empty list, with no values between the brackets.
    int count = sr.readInt();
    sr.ensureChar( '=' );

    sr.ensureChar( '[' );

    ITimedListEdit<V> values = new TimedList<>();

    for( int index = 0; index < count; index++ ) {
      long timestamp = sr.readLong() + startTime - timeoffset;
      sr.ensureChar( '=' );

      V value = doReadValue( aDr, timestamp );
      values.add( value );

      if( index < (count - 1) ) {
        sr.ensureSeparatorChar();
      }
    }

    sr.ensureChar( ']' );

    IQueryInterval interval = new QueryInterval( type, startTime, endTime );
    // The sequence is created empty and then filled with all values in a single set call.
    ISequenceEdit<I, E, V> sequence = factory.createSequence( info, interval, IList.EMPTY );

    sequence.set( values );

    // The cast is unchecked. factory() must create sequences of type S, or a ClassCastException
    // appears at the caller.
    return (S)sequence;
  }

  /**
   * Фабрика создания последовательности из данных хранящихся в ридере.
   *
   * @return {@link ISequenceFactory} - фабрика созданий последовательности
   */
  protected abstract ISequenceFactory<I, E, V> factory();

  /**
   * Возвращает описание последовательности из данных хранящихся в ридере.
   *
   * @param aDr {@link IDvReader} - чтение данных (ридер)
   * @return E - описание последовательности
   */
  protected abstract E info( IDvReader aDr );

  /**
   * Пишет значение в поток (как контекст вызова).
   *
   * @param aDw {@link IDvWriter} - запись данных (райтер)
   * @param aValue &lt;V&gt; - значение
   */
  abstract void doWriteValue( IDvWriter aDw, V aValue );

  /**
   * Возвращает значение из потока (как контекст вызова).
   *
   * @param aDr {@link IDvReader} - чтение данных (ридер)
   * @param aTimestamp long - временной штамп значения
   * @return &lt;V&gt; - считанное значение
   */
  abstract V doReadValue( IDvReader aDr, long aTimestamp );

}
