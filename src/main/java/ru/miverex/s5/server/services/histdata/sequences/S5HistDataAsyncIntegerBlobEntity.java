package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

/**
 * Класс для хранения блока исторических данных с целочисленным типом данных. Заполнения блока идет асинхронным образом.
 * Исходные данные хранятся в массивах (long[]).
 */
@Entity
public class S5HistDataAsyncIntegerBlobEntity
    extends S5SequenceAsyncBlobEntity<S5HistDataAsyncIntegerEntity, long[], long[]> {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор для JPA
   */
  protected S5HistDataAsyncIntegerBlobEntity() {
    super();
  }

  /**
   * Конструктор
   *
   * @param aTimestamps long[] массив меток времени
   * @param aValues long[] массив значений
   */
  S5HistDataAsyncIntegerBlobEntity(long[] aTimestamps, long[] aValues) {
    // Package-private, so blobs are built only within this package. long[] is the BLOB_ARRAY type
    // that an integer S5HistDataAsyncBlock reads from this blob.
    super(aTimestamps, aValues);
  }

  /**
   * Конструктор для {@link ResultSet}
   *
   * @param aResultSet {@link ResultSet} элемент запроса
   */
  S5HistDataAsyncIntegerBlobEntity(ResultSet aResultSet) {
    // Builds the blob from a row of a JDBC query rather than through JPA loading.
    super(aResultSet);
  }

}
