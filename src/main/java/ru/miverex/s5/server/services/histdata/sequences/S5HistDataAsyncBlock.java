package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;

import javax.persistence.MappedSuperclass;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlock;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;

/**
 * Базовый класс для {@link IHistDataBlock} хранящего данные в блобе.
 *
 * @param <BLOB_ARRAY> тип массива в блобе
 * @param <BLOB> тип сущности хранящей блоб {@link S5SequenceAsyncBlobEntity}
 */
@MappedSuperclass
@SuppressWarnings({ "rawtypes", "unchecked" })
abstract class S5HistDataAsyncBlock<BLOB_ARRAY, BLOB extends S5SequenceAsyncBlobEntity<?, BLOB_ARRAY, ?>>
    extends S5SequenceAsyncBlock<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue, BLOB_ARRAY, BLOB>
    implements IHistDataBlock, ITemporalValueImporter {

  // importIndex and hasImport are transient, so the import position is neither persisted nor
  // serialized; setImportTime() must run before values are read.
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
  protected S5HistDataAsyncBlock() {
  }

  /**
   * Конструктор по прототипу
   *
   * @param aInfo {@link S5HistDataInfoEntity} информация о блоке
   * @param aBlob {@link S5SequenceAsyncBlobEntity}&lt;?,BLOB_ARRAY,?&gt; Массив хранящий данные блока
   */
  protected S5HistDataAsyncBlock(S5HistDataInfoEntity aInfo, BLOB aBlob) {
    // Every constructor leaves the import state empty (hasImport false, importIndex -1) until
    // setImportTime() is called.
    super(aInfo, aBlob);
  }

  /**
   * Конструктор для {@link ResultSet}
   *
   * @param aResultSet {@link ResultSet} элемент запроса
   */
  protected S5HistDataAsyncBlock(ResultSet aResultSet) {
    super(aResultSet);
  }

  // ------------------------------------------------------------------------------------
  // ITemporalValueImporter
  //

  @Override
  final public void setImportTime(long aTimestamp) {
    // A negative result means there is nothing to import. Otherwise the index is kept one step
    // back so the first nextImport() lands on the found value.
    importIndex = firstByTime(aTimestamp);
    if (importIndex >= 0) {
      hasImport = true;
      importIndex--;
    } else {
      hasImport = false;
      // Reset so a block reused for another time keeps nothing from an earlier import.
      importIndex = -1;
    }
  }

  @Override
  final public boolean hasImport() {
    return hasImport;
  }

  @Override
  final public ITemporalValueImporter nextImport() {
    // Calling this past the last value, or without a successful setImportTime(), fails here
    // instead of moving to an index outside the block.
    if (!hasImport) {
      throw new TsIllegalArgumentRtException(
          "%s. \u041d\u0435\u0442 \u0434\u0430\u043d\u043d\u044b\u0445 \u0434\u043b\u044f \u0438\u043c\u043f\u043e\u0440\u0442\u0430",
          this);
    }

    // Example with size() 3 and firstByTime() 1: the index starts at 0. nextImport() then gives 1
    // with more left, and then 2, where 2 + 1 >= 3 clears hasImport after that last value is
    // reached.
    importIndex++;
    if (importIndex + 1 >= size()) {
      hasImport = false;
    }

    return this;
  }

  @Override
  final public long timestamp() {
    // This and the as...() readers use the current import index, so they are meaningful only after
    // nextImport().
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
    // Default for value types without a boolean form. Subclasses override only the conversions
    // their type supports; the rest throw DvTypeCastRtException.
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
    // Unlike the other defaults this never throws: any value becomes text through the
    // TemporalAtomicValue returned by getValue().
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
