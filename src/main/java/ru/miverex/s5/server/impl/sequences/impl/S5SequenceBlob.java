package ru.miverex.s5.server.impl.sequences.impl;

import java.io.*;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.persistence.*;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Значения блока последовательности: одна строка таблицы на блок.
 * <p>
 * Массив значений хранится в колонке <b>blobValues</b> как java-сериализация результата {@link #doSerialize(Object)}.
 *
 * @param <BLOCK> тип блока, которому принадлежат значения
 * @param <BLOB_ARRAY> тип массива значений
 * @param <BLOB> тип хранимого представления массива значений
 */
@MappedSuperclass
public abstract class S5SequenceBlob<BLOCK, BLOB_ARRAY, BLOB>
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  private Long id;

  @Lob
  @Column( nullable = false, columnDefinition = "LONGBLOB" )
  private byte[] blobValues;

  private transient BLOB_ARRAY values;

  /**
   * Конструктор для JPA.
   */
  protected S5SequenceBlob() {
  }

  /**
   * Конструктор.
   *
   * @param aValues BLOB_ARRAY массив значений
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5SequenceBlob( BLOB_ARRAY aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    values = aValues;
    blobValues = serialize( doSerialize( aValues ) );
  }

  /**
   * Конструктор по строке запроса (колонки блока и blob-а, см. {@link S5SequenceSQL}).
   *
   * @param aResultSet {@link ResultSet} строка запроса
   */
  protected S5SequenceBlob( ResultSet aResultSet ) {
    try {
      id = Long.valueOf( aResultSet.getLong( "blobId" ) ); //$NON-NLS-1$
      blobValues = aResultSet.getBytes( "blobValues" ); //$NON-NLS-1$
    }
    catch( SQLException e ) {
      throw new TsInternalErrorRtException( e );
    }
  }

  /**
   * @return {@link Long} идентификатор; null до записи в СУБД
   */
  public final Long id() {
    return id;
  }

  /**
   * @return BLOB_ARRAY массив значений
   */
  public final BLOB_ARRAY values() {
    if( values == null ) {
      values = doDeserialize( deserialize( blobValues ) );
    }
    return values;
  }

  /**
   * Принимает значения другого blob-а, сохраняя свой идентификатор.
   *
   * @param aSource {@link S5SequenceBlob} источник значений
   */
  void replace( S5SequenceBlob<?, BLOB_ARRAY, ?> aSource ) {
    blobValues = aSource.blobValues;
    values = aSource.values;
  }

  /**
   * Преобразует массив значений в хранимое представление.
   *
   * @param aValues BLOB_ARRAY массив значений
   * @return BLOB хранимое представление (по умолчанию сам массив)
   */
  @SuppressWarnings( "unchecked" )
  protected BLOB doSerialize( BLOB_ARRAY aValues ) {
    return (BLOB)aValues;
  }

  /**
   * Преобразует хранимое представление в массив значений.
   *
   * @param aValues BLOB хранимое представление
   * @return BLOB_ARRAY массив значений (по умолчанию само представление)
   */
  @SuppressWarnings( "unchecked" )
  protected BLOB_ARRAY doDeserialize( BLOB aValues ) {
    return (BLOB_ARRAY)aValues;
  }

  static byte[] serialize( Object aObject ) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try( ObjectOutputStream oos = new ObjectOutputStream( bos ) ) {
      oos.writeObject( aObject );
    }
    catch( IOException e ) {
      throw new TsInternalErrorRtException( e );
    }
    return bos.toByteArray();
  }

  @SuppressWarnings( "unchecked" )
  static <T> T deserialize( byte[] aBytes ) {
    try( ObjectInputStream ois = new ObjectInputStream( new ByteArrayInputStream( aBytes ) ) ) {
      return (T)ois.readObject();
    }
    catch( IOException | ClassNotFoundException e ) {
      throw new TsInternalErrorRtException( e );
    }
  }
}
