package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;

import javax.persistence.MappedSuperclass;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceSyncBlock;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;

/**
 * Базовый класс для синхронного {@link IHistDataBlock} хранящего данные в блобе.
 *
 * @param <BLOB_ARRAY> тип массива в блобе
 * @param <BLOB> тип сущности хранящей блоб {@link S5SequenceBlob}
 */
@MappedSuperclass
@SuppressWarnings({ "rawtypes", "unchecked" })
abstract class S5HistDataSyncBlock<BLOB_ARRAY, BLOB extends S5SequenceBlob<?, BLOB_ARRAY, ?>>
    extends S5SequenceSyncBlock<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue, BLOB_ARRAY, BLOB>
    implements IHistDataBlock, ITemporalValueImporter {

  private static final long serialVersionUID = 157157L;

  /**
   * Индекс импортируемого значения
   */
  transient private int importIndex = -1;

  /**
   * Признак наличия данных для импорта
   */
  transient private boolean hasImport = false;

  /**
   * Конструктор для JPA
   */
  protected S5HistDataSyncBlock() {
  }

  /**
   * Конструктор по прототипу
   *
   * @param aInfo {@link S5HistDataInfoEntity} информация о блоке
   * @param aStartTime long время первого значения блока
   * @param aBlob {@link S5SequenceBlob}&lt;?,BLOB_ARRAY,?&gt; Массив хранящий данные блока
   */
  protected S5HistDataSyncBlock( S5HistDataInfoEntity aInfo, long aStartTime, BLOB aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  /**
   * Конструктор для {@link ResultSet}
   *
   * @param aResultSet {@link ResultSet} элемент запроса
   */
  protected S5HistDataSyncBlock(ResultSet aResultSet) {
    super(aResultSet);
  }

  // ------------------------------------------------------------------------------------
  // ITemporalValueImporter
  //

  @Override
  final public void setImportTime(long aTimestamp) {
    importIndex = firstByTime(aTimestamp);
    if (importIndex >= 0) {
      hasImport = true;
      importIndex--;
    } else {
      hasImport = false;
      importIndex = -1;
    }
  }

  @Override
  final public boolean hasImport() {
    return hasImport;
  }

  @Override
  final public ITemporalValueImporter nextImport() {
    if (!hasImport) {
      throw new TsIllegalArgumentRtException(
          "%s. \u041d\u0435\u0442 \u0434\u0430\u043d\u043d\u044b\u0445 \u0434\u043b\u044f \u0438\u043c\u043f\u043e\u0440\u0442\u0430",
          this);
    }

    importIndex++;
    if (importIndex + 1 >= size()) {
      hasImport = false;
    }

    return this;
  }

  @Override
  final public long timestamp() {
    return timestamp(importIndex);
  }

  @Override
  final public boolean isAssigned() {
    return doIsAssigned(importIndex);
  }

  @Override
  final public boolean asBool() {
    return doAsBool(importIndex);
  }

  @Override
  final public int asInt() {
    return doAsInt(importIndex);
  }

  @Override
  final public long asLong() {
    return doAsLong(importIndex);
  }

  @Override
  final public float asFloat() {
    return doAsFloat(importIndex);
  }

  @Override
  final public double asDouble() {
    return doAsDouble(importIndex);
  }

  @Override
  final public String asString() {
    return doAsString(importIndex);
  }

  @Override
  final public ByteBuffer asBuffer() {
    return doAsBuffer(importIndex);
  }

  @Override
  final public String asBinaryString() {
    return doAsBinaryString(importIndex);
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Определяет является ли значение по указанному индексу не пустым
   *
   * @param aIndex - индекс запрашиваемого значения
   * @return &lt;true&gt; - значение в указанном индексе не пусто &lt;false&gt; - значение является пустым
   */
  abstract protected boolean doIsAssigned(int aIndex);

  /**
   * Реализация аналогична {@link #asBool()} с указанием индекса значения
   *
   * @param aIndex - индекс значения
   * @return &lt;boolean&gt; значение
   */
  protected boolean doAsBool(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "boolean");
  }

  /**
   * Реализация аналогична {@link #asInt()} с указанием индекса значения
   *
   * @param aIndex - индекс значения
   * @return &lt;int&gt; значение
   */
  protected int doAsInt(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "int");
  }

  /**
   * Реализация аналогична {@link #asLong()} с указанием индекса значения
   *
   * @param aIndex - индекс значения
   * @return &lt;long&gt; значение
   */
  protected long doAsLong(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "long");
  }

  /**
   * Реализация аналогична {@link #asFloat()} с указанием индекса значения
   *
   * @param aIndex - индекс значения
   * @return &lt;float&gt; значение
   */
  protected float doAsFloat(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "float");
  }

  /**
   * Реализация аналогична {@link #asDouble()} с указанием индекса значения
   *
   * @param aIndex - индекс значения
   * @return &lt;double&gt; значение
   */
  protected double doAsDouble(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "double");
  }

  /**
   * Реализация аналогична {@link #asString()} с указанием индекса элемента значения
   *
   * @param aIndex - индекс элемента значения
   * @return {@link String} значение
   */
  protected String doAsString(int aIndex) {
    return this.<TemporalAtomicValue> getValue(aIndex).toString();
  }

  /**
   * Реализация аналогична {@link #asBuffer()} с указанием индекса элемента значения
   *
   * @param aIndex - индекс элемента значения
   * @return &lt;ByteBuffer&gt; значение
   */
  protected ByteBuffer doAsBuffer(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "ByteBuffer");
  }

  /**
   * Реализация аналогична {@link #asBinaryString()} с указанием индекса элемента значения
   *
   * @param aIndex - индекс элемента значения
   * @return {@link String} значение
   */
  protected String doAsBinaryString(@SuppressWarnings("unused") int aIndex) {
    throw new DvTypeCastRtException(
        "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s",
        this, "String(BinaryString)");
  }

}
