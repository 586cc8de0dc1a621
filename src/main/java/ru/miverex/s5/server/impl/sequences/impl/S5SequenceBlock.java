package ru.miverex.s5.server.impl.sequences.impl;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.*;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Блок последовательности, хранимый в СУБД: строка таблицы блоков (infoId, startTime, endTime) и строка blob-а
 * значений.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 * @param <BLOB_ARRAY> тип массива значений
 * @param <BLOB> тип blob-а значений
 */
@MappedSuperclass
public abstract class S5SequenceBlock<I extends ISequenceInfo, E extends I, V extends ITemporal<?>, BLOB_ARRAY, BLOB extends S5SequenceBlob<?, BLOB_ARRAY, ?>>
    implements ISequenceBlockEdit<I, E, V>, Serializable {

  private static final long serialVersionUID = 157157L;

  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  private Long id;

  @Column( nullable = false )
  private Long infoId;

  @Column( nullable = false )
  private long startTime;

  @Column( nullable = false )
  private long endTime;

  @OneToOne( cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER, optional = false )
  @JoinColumn( name = "blobId", nullable = false )
  private BLOB blob;

  private transient E info;

  /**
   * Конструктор для JPA.
   */
  protected S5SequenceBlock() {
  }

  /**
   * Конструктор нового блока.
   *
   * @param aInfo E описание последовательности
   * @param aStartTime long время первого значения
   * @param aEndTime long время последнего значения
   * @param aBlob BLOB значения блока
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5SequenceBlock( E aInfo, long aStartTime, long aEndTime, BLOB aBlob ) {
    TsNullArgumentRtException.checkNulls( aInfo, aBlob );
    setInfo( aInfo );
    startTime = aStartTime;
    endTime = aEndTime;
    blob = aBlob;
  }

  /**
   * Конструктор по строке запроса {@link S5SequenceSQL}.
   *
   * @param aResultSet {@link ResultSet} строка запроса
   */
  protected S5SequenceBlock( ResultSet aResultSet ) {
    try {
      id = Long.valueOf( aResultSet.getLong( "id" ) ); //$NON-NLS-1$
      infoId = Long.valueOf( aResultSet.getLong( "infoId" ) ); //$NON-NLS-1$
      startTime = aResultSet.getLong( "startTime" ); //$NON-NLS-1$
      endTime = aResultSet.getLong( "endTime" ); //$NON-NLS-1$
    }
    catch( SQLException e ) {
      throw new TsInternalErrorRtException( e );
    }
    blob = doCreateBlob( aResultSet );
  }

  /**
   * @return {@link Long} идентификатор блока; null до записи в СУБД
   */
  public final Long id() {
    return id;
  }

  /**
   * Устанавливает описание последовательности блока.
   *
   * @param aInfo E описание
   * @throws TsNullArgumentRtException аргумент = null
   */
  public final void setInfo( E aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    info = aInfo;
    infoId = aInfo.id();
  }

  /**
   * Принимает содержимое другого блока, сохраняя свои идентификаторы (блока и blob-а).
   *
   * @param aSource {@link S5SequenceBlock} блок-источник того же типа
   * @throws TsIllegalArgumentRtException блок другого типа
   */
  @SuppressWarnings( "unchecked" )
  public void replace( S5SequenceBlock<I, E, V, ?, ?> aSource ) {
    TsIllegalArgumentRtException.checkTrue( aSource.getClass() != getClass() );
    startTime = aSource.startTime;
    endTime = aSource.endTime;
    if( aSource.info != null ) {
      setInfo( aSource.info );
    }
    blob.replace( (S5SequenceBlob<?, BLOB_ARRAY, ?>)aSource.blob );
  }

  // ------------------------------------------------------------------------------------
  // ISequenceBlockEdit
  //
  @Override
  public final long infoId() {
    return infoId.longValue();
  }

  @Override
  public final int size() {
    return Array.getLength( values() );
  }

  @Override
  public final long startTime() {
    return startTime;
  }

  @Override
  public final long endTime() {
    return endTime;
  }

  @Override
  public IValResList validation( I aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    ValResList retValue = new ValResList();
    int count = size();
    if( count == 0 ) {
      retValue.addError( "%s. Блок не содержит значений", this ); //$NON-NLS-1$
      return retValue;
    }
    if( aInfo.id() == null || infoId.longValue() != aInfo.id().longValue() ) {
      retValue.addError( "%s. Блок не принадлежит данному %s", this, aInfo ); //$NON-NLS-1$
    }
    if( timestamp( 0 ) != startTime || timestamp( count - 1 ) != endTime ) {
      retValue.addError( "%s. Границы блока не совпадают с метками значений", this ); //$NON-NLS-1$
    }
    if( isSync() && (endTime - startTime) != aInfo.syncDataDelta() * (count - 1) ) {
      retValue.addError( "%s. Количество значений не соответствует интервалу %d", this, //$NON-NLS-1$
          Long.valueOf( aInfo.syncDataDelta() ) );
    }
    for( int index = 1; index < count; index++ ) {
      if( timestamp( index ) < timestamp( index - 1 ) ) {
        retValue.addError( "%s. Нарушен порядок значений [%d]", this, Integer.valueOf( index ) ); //$NON-NLS-1$
        break;
      }
    }
    return retValue;
  }

  @Override
  public String toString() {
    return String.format( "%s[id=%s, infoId=%s, %s - %s]", getClass().getSimpleName(), id, infoId, //$NON-NLS-1$
        TimeUtils.timestampToString( startTime ), TimeUtils.timestampToString( endTime ) );
  }

  // ------------------------------------------------------------------------------------
  // Для наследников
  //
  /**
   * @return BLOB_ARRAY массив значений блока
   */
  protected final BLOB_ARRAY values() {
    return blob.values();
  }

  /**
   * @return BLOB blob значений блока
   */
  protected final BLOB blob() {
    return blob;
  }

  /**
   * @return E описание последовательности или null, если не установлено
   */
  protected final E info() {
    return info;
  }

  /**
   * Создает blob значений по строке запроса.
   *
   * @param aResultSet {@link ResultSet} строка запроса
   * @return BLOB blob значений
   */
  protected abstract BLOB doCreateBlob( ResultSet aResultSet );

  /**
   * Создает блок из значений [aFrom, aTo) этого блока.
   *
   * @param aInfo E описание последовательности
   * @param aFrom int индекс первого значения
   * @param aTo int индекс за последним значением
   * @return {@link ISequenceBlockEdit} новый блок
   */
  abstract ISequenceBlockEdit<I, E, V> createBlock( E aInfo, int aFrom, int aTo );

  /**
   * Копирует часть массива значений.
   *
   * @param aFrom int индекс первого значения
   * @param aTo int индекс за последним значением
   * @return BLOB_ARRAY новый массив
   */
  @SuppressWarnings( "unchecked" )
  final BLOB_ARRAY copyValues( int aFrom, int aTo ) {
    BLOB_ARRAY src = values();
    Object retValue = Array.newInstance( src.getClass().getComponentType(), aTo - aFrom );
    System.arraycopy( src, aFrom, retValue, 0, aTo - aFrom );
    return (BLOB_ARRAY)retValue;
  }

  /**
   * Проверяет, что значение находится в интервале и не нарушает порядок значений.
   *
   * @param aInfo E описание последовательности
   * @param aFirst V первое значение
   * @param aLast V последнее значение
   * @param aPrev V предыдущее значение
   * @param aNext V проверяемое значение
   * @param <V> тип значения
   * @throws TsIllegalArgumentRtException значение вне интервала или нарушен порядок
   */
  protected static <V extends ITemporal<?>> void checkValuesOrder( ISequenceInfo aInfo, V aFirst, V aLast, V aPrev,
      V aNext ) {
    TsNullArgumentRtException.checkNulls( aInfo, aFirst, aLast, aPrev, aNext );
    long t = aNext.timestamp();
    if( t < aFirst.timestamp() || t > aLast.timestamp() || t < aPrev.timestamp() ) {
      throw new TsIllegalArgumentRtException( "%s. Нарушен порядок значений: prev = %s, next = %s", aInfo, aPrev, //$NON-NLS-1$
          aNext );
    }
  }
}
