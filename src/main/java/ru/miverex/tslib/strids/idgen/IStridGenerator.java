package ru.miverex.tslib.strids.idgen;

import ru.miverex.tslib.datavalue.struct.IStructValue;

/**
 * Интерфейс генератора ID-путей с сохраняемым состоянием.
 */
public interface IStridGenerator {

  /**
   * Формирует следующий ID-путь.
   *
   * @return String - следующий ID-путь
   */
  String nextId();

  /**
   * Возвращает начальное состояние генератора (вообще без <code>nextId()</code>).
   *
   * @return {@link IStructValue} начальное состояние генератора
   */
  IStructValue getInitialState();

  /**
   * Возвращает текущее состояние генератора.
   *
   * @return {@link IStructValue} текущее состояние генератора
   */
  IStructValue getState();

  /**
   * Устанавливает текущее состояние генератора.
   *
   * @param aState {@link IStructValue} текущее состояние
   */
  void setState( IStructValue aState );
}
