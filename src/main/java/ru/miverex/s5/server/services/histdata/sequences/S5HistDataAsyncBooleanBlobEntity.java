package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

/**
 * Класс для хранения блока исторических данных с логическим типом данных. Заполнения блока идет асинхронным образом.
 * Исходные данные хранятся в массивах (byte[]).
 */
@Entity
public class S5HistDataAsyncBooleanBlobEntity
    extends S5SequenceAsyncBlobEntity<S5HistDataAsyncBooleanEntity, byte[], byte[]> {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор для JPA
   */
  protected S5HistDataAsyncBooleanBlobEntity() {
  }

  /**
   * Конструктор
   *
   * @param aTimestamps long[] массив меток времени
   * @param aValues byte[] массив значений
   */
  S5HistDataAsyncBooleanBlobEntity(long[] aTimestamps, byte[] aValues) {
    // Package-private, so blobs are built only within this package. byte[] is the BLOB_ARRAY type
    // that a boolean S5HistDataAsyncBlock reads from this blob.
    super(aTimestamps, aValues);
  }

  /**
   * Конструктор для {@link ResultSet}
   *
   * @param aResultSet {@link ResultSet} элемент запроса
   */
  S5HistDataAsyncBooleanBlobEntity(ResultSet aResultSet) {
    // Builds the blob from a row of a JDBC query rather than through JPA loading.
    super(aResultSet);
  }

}
