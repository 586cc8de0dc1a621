package ru.miverex.s5.utils.indexes;

/**
 * Бинарный индекс с ключами типа long.
 */
public interface ILongKey {

  /**
   * @return int количество заполненных ячеек
   */
  int watermark();

  /**
   * Возвращает ключ ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return long ключ
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  long longKey( int aIndex );

  /**
   * Нестрогий поиск: возвращает ячейку первого равного ключа, а если его нет, то ближайшую ячейку.
   *
   * @param aKey long ключ
   * @return int номер ячейки; -1: индекс пуст
   */
  int findIndex( long aKey );

  /**
   * Возвращает ячейку ключа (первую из равных).
   *
   * @param aKey long ключ
   * @return int номер ячейки
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  int getIndex( long aKey );
}
