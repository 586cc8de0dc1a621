package ru.miverex.s5.server.impl.sequences.impl;

import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.*;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * Значения асинхронного блока: метки времени и значения.
 * <p>
 * Метки хранятся в колонке <b>blobTimestamps</b> по 8 байт (big-endian) на метку, так что количество значений блока
 * равно LENGTH(blobTimestamps) / 8.
 *
 * @param <BLOCK> тип блока, которому принадлежат значения
 * @param <BLOB_ARRAY> тип массива значений
 * @param <BLOB> тип хранимого представления массива значений
 */
@MappedSuperclass
public abstract class S5SequenceAsyncBlobEntity<BLOCK, BLOB_ARRAY, BLOB>
    extends S5SequenceBlob<BLOCK, BLOB_ARRAY, BLOB> {

  private static final long serialVersionUID = 157157L;

  @Lob
  @Column( nullable = false, columnDefinition = "LONGBLOB" )
  private byte[] blobTimestamps;

  private transient long[] timestamps;

  /**
   * Конструктор для JPA.
   */
  protected S5SequenceAsyncBlobEntity() {
  }

  /**
   * Конструктор.
   *
   * @param aTimestamps long[] метки времени, упорядоченные по возрастанию
   * @param aValues BLOB_ARRAY значения той же длины
   * @throws TsIllegalArgumentRtException длины массивов различны
   */
  protected S5SequenceAsyncBlobEntity( long[] aTimestamps, BLOB_ARRAY aValues ) {
    super( aValues );
    TsIllegalArgumentRtException.checkTrue( aTimestamps.length != java.lang.reflect.Array.getLength( aValues ) );
    timestamps = aTimestamps;
    ByteBuffer bb = ByteBuffer.allocate( aTimestamps.length * 8 );
    bb.asLongBuffer().put( aTimestamps );
    blobTimestamps = bb.array();
  }

  /**
   * Конструктор по строке запроса.
   *
   * @param aResultSet {@link ResultSet} строка запроса
   */
  protected S5SequenceAsyncBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
    try {
      blobTimestamps = aResultSet.getBytes( "blobTimestamps" ); //$NON-NLS-1$
    }
    catch( SQLException e ) {
      throw new TsInternalErrorRtException( e );
    }
  }

  /**
   * @return long[] метки времени значений
   */
  public final long[] timestamps() {
    if( timestamps == null ) {
      long[] ts = new long[blobTimestamps.length / 8];
      ByteBuffer.wrap( blobTimestamps ).asLongBuffer().get( ts );
      timestamps = ts;
    }
    return timestamps;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  void replace( S5SequenceBlob<?, BLOB_ARRAY, ?> aSource ) {
    super.replace( aSource );
    S5SequenceAsyncBlobEntity<?, BLOB_ARRAY, ?> source = (S5SequenceAsyncBlobEntity<?, BLOB_ARRAY, ?>)aSource;
    blobTimestamps = source.blobTimestamps;
    timestamps = source.timestamps;
  }
}
