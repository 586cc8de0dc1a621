package ru.miverex.tslib.datavalue;

import java.nio.ByteBuffer;

/**
 * Запросы значения у {@link IAtomicValue}.
 * <p>
 * Значение может быть получено, если {@link IAtomicValue#isAssigned()} == <code>true</code>.
 */
public interface IValueImporter {

  /**
   * Возвращает значение {@link EAtomicType#BOOLEAN}.
   *
   * @return boolean значение
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  boolean asBool();

  /**
   * Возвращает значение {@link EAtomicType#INTEGER}.
   *
   * @return int значение
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  int asInt();

  /**
   * Возвращает значение {@link EAtomicType#INTEGER}.
   *
   * @return long значение
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  long asLong();

  /**
   * Возвращает значение {@link EAtomicType#FLOATING}.
   *
   * @return float значение
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  float asFloat();

  /**
   * Возвращает значение {@link EAtomicType#FLOATING}.
   *
   * @return double значение
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  double asDouble();

  /**
   * Возвращает значение {@link EAtomicType#STRING}.
   *
   * @return String значение
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  String asString();

  /**
   * Возвращает содержащийся в этом значении бинарный блок {@link EAtomicType#MIME}.
   *
   * @return {@link ByteBuffer} буфер с содержимым бинарного блока
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  ByteBuffer asBuffer();

  /**
   * Возвращает бинарный блок {@link EAtomicType#MIME}.
   *
   * @return {@link String} - бинарный блок в виде строки
   * @throws DvUnassignedValueRtException значения не задано {@link IAtomicValue#isAssigned() == false}
   * @throws DvClassCastRtException запрошенный тип не соответствует типу хранимоего
   */
  String asBinaryString();

}
