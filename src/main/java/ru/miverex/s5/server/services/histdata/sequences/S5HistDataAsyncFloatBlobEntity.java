package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

/**
 * Класс для хранения блока исторических данных с вещественным типом данных. Заполнения блока идет асинхронным образом.
 * Исходные данные хранятся в массивах (double[]).
 */
@Entity
public class S5HistDataAsyncFloatBlobEntity
    extends S5SequenceAsyncBlobEntity<S5HistDataAsyncFloatEntity, double[], double[]> {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор для JPA
   */
  protected S5HistDataAsyncFloatBlobEntity() {
  }

  /**
   * Конструктор
   *
   * @param aTimestamps long[] массив меток времени
   * @param aValues double[] массив значений
   */
  S5HistDataAsyncFloatBlobEntity(long[] aTimestamps, double[] aValues) {
    // Package-private, so blobs are built only within this package. double[] is the BLOB_ARRAY
    // type that a float S5HistDataAsyncBlock reads from this blob.
    super(aTimestamps, aValues);
  }

  /**
   * Конструктор для {@link ResultSet}
   *
   * @param aResultSet {@link ResultSet} элемент запроса
   */
  S5HistDataAsyncFloatBlobEntity(ResultSet aResultSet) {
    // Builds the blob from a row of a JDBC query rather than through JPA loading.
    super(aResultSet);
  }

}
