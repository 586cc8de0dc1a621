package ru.miverex.s5.server.impl.sequences.impl;

import java.sql.ResultSet;
import java.util.Arrays;

import javax.persistence.MappedSuperclass;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.utils.indexes.ILongKey;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Асинхронный блок: каждое значение имеет свою метку времени.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 * @param <BLOB_ARRAY> тип массива значений
 * @param <BLOB> тип blob-а значений
 */
@MappedSuperclass
public abstract class S5SequenceAsyncBlock<I extends ISequenceInfo, E extends I, V extends ITemporal<?>, BLOB_ARRAY, BLOB extends S5SequenceAsyncBlobEntity<?, BLOB_ARRAY, ?>>
    extends S5SequenceBlock<I, E, V, BLOB_ARRAY, BLOB> {

  private static final long serialVersionUID = 157157L;

  private transient ILongKey index;

  /**
   * Конструктор для JPA.
   */
  protected S5SequenceAsyncBlock() {
  }

  /**
   * Конструктор нового блока.
   *
   * @param aInfo E описание последовательности
   * @param aBlob BLOB непустые значения блока
   */
  protected S5SequenceAsyncBlock( E aInfo, BLOB aBlob ) {
    super( aInfo, aBlob.timestamps()[0], aBlob.timestamps()[aBlob.timestamps().length - 1], aBlob );
  }

  /**
   * Конструктор по строке запроса.
   *
   * @param aResultSet {@link ResultSet} строка запроса
   */
  protected S5SequenceAsyncBlock( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public final boolean isSync() {
    return false;
  }

  @Override
  public final long timestamp( int aIndex ) {
    return timestamps()[aIndex];
  }

  @Override
  public final int firstByTime( long aTimestamp ) {
    if( aTimestamp > endTime() ) {
      return -1;
    }
    if( aTimestamp <= startTime() ) {
      return 0;
    }
    long[] ts = timestamps();
    int i = index().findIndex( aTimestamp );
    while( i > 0 && ts[i - 1] >= aTimestamp ) {
      i--;
    }
    while( ts[i] < aTimestamp ) {
      i++;
    }
    return i;
  }

  @Override
  public final int lastByTime( long aTimestamp ) {
    if( aTimestamp < startTime() ) {
      return -1;
    }
    long[] ts = timestamps();
    if( aTimestamp >= endTime() ) {
      return ts.length - 1;
    }
    int i = index().findIndex( aTimestamp );
    while( i + 1 < ts.length && ts[i + 1] <= aTimestamp ) {
      i++;
    }
    while( ts[i] > aTimestamp ) {
      i--;
    }
    return i;
  }

  @Override
  public void replace( S5SequenceBlock<I, E, V, ?, ?> aSource ) {
    super.replace( aSource );
    index = null;
  }

  @Override
  final ISequenceBlockEdit<I, E, V> createBlock( E aInfo, int aFrom, int aTo ) {
    return doCreateBlock( aInfo, Arrays.copyOfRange( timestamps(), aFrom, aTo ), copyValues( aFrom, aTo ) );
  }

  /**
   * @return long[] метки времени значений
   */
  protected final long[] timestamps() {
    return blob().timestamps();
  }

  /**
   * Создает блок того же типа.
   *
   * @param aInfo E описание последовательности
   * @param aTimestamps long[] метки времени
   * @param aValues BLOB_ARRAY значения
   * @return {@link ISequenceBlockEdit} новый блок
   */
  protected abstract ISequenceBlockEdit<I, E, V> doCreateBlock( E aInfo, long[] aTimestamps, BLOB_ARRAY aValues );

  /**
   * Создает индекс меток времени блока.
   *
   * @param aRestore boolean <b>true</b> индекс над уже упорядоченными метками; <b>false</b> новый индекс
   * @return {@link ILongKey} индекс
   */
  protected abstract ILongKey doTimestampIndex( boolean aRestore );

  private ILongKey index() {
    if( index == null ) {
      index = doTimestampIndex( true );
    }
    return index;
  }
}
