package ru.miverex.tslib.strids.rw;

import java.nio.ByteBuffer;

import ru.miverex.tslib.utils.misc.ITsIndentedWriter;

/**
 * Интерфейс генератора STRID.
 * <p>
 * Пишет значения в выходной поток символов {@link ICharOutputStream}.
 *
 */
public interface IStridWriter
    extends IStridRwBase, ITsIndentedWriter {

  /**
   * Назначает новый выходной поток.
   *
   * @param aOutput {@link ICharOutputStream} - выходной поток
   */
  void setOutput( ICharOutputStream aOutput );

  /**
   * Возвращает текущий выходной поток.
   *
   * @return {@link ICharOutputStream} - текущий выходной поток
   */
  ICharOutputStream getOutput();

  /**
   * Пишет в поток один символ.
   *
   * @param aCh char - записываемый символ
   */
  void writeChar( char aCh );

  /**
   * Пишет в поток массив символов.
   *
   * @param aChars char[] - массив записываемых символов
   */
  void writeChars( char... aChars );

  /**
   * Пишет в поток часть массива символов.
   *
   * @param aChars char[] - массив записываемых символов
   * @param aOffset int - начальное смещение в массиве
   * @param aLength int - количество записываемых символов
   */
  void writeChars( char[] aChars, int aOffset, int aLength );

  /**
   * Пишет в поток символ-разделитель.
   */
  void writeSeparatorChar();

  /**
   * Пишет в поток логическое значение.
   *
   * @param aValue boolean - записываемое логическое значение
   */
  void writeBoolean( boolean aValue );

  /**
   * Пишет в поток целочисленное значение.
   *
   * @param aValue int - записываемое значение
   */
  void writeInt( int aValue );

  /**
   * Пишет в поток целочисленное значение в шестнадцатеричном виде.
   *
   * @param aValue int - записываемое значение
   */
  void writeIntHex( int aValue );

  /**
   * Пишет в поток длинное целочисленное значение.
   *
   * @param aValue long - записываемое значение
   */
  void writeLong( long aValue );

  /**
   * Пишет в поток длинное целочисленное значение в шестнадцатеричном виде.
   *
   * @param aValue long - записываемое значение
   */
  void writeLongHex( long aValue );

  /**
   * Пишет в поток число с плавающей точкой.
   *
   * @param aValue float - записываемое значение
   */
  void writeFloat( float aValue );

  /**
   * Пишет в поток число с плавающей точкой двойной точности.
   *
   * @param aValue double - записываемое значение
   */
  void writeDouble( double aValue );

  /**
   * Пишет в поток дату.
   *
   * @param aDate long - собственно дата
   */
  void writeDate( long aDate );

  /**
   * Пишет в поток дату и время.
   *
   * @param aDateTime long - собственно дата и время
   */
  void writeDateTime( long aDateTime );

  /**
   * Пишет в поток метку времени (миллисекунды начиная от 1 января 1970 UTC).
   *
   * @param aTimestamp long - собственно timestamp
   */
  void writeTimestamp( long aTimestamp );

  /**
   * Пишет в поток строку как есть, без обработки.
   *
   * @param aString String - записываемое значение
   */
  void writeAsIs( String aString );

  /**
   * Пишет в поток строку в кавычках.
   *
   * @param aString Строка для записи
   */
  void writeQuotedString( String aString );

  /**
   * Пишет бинарную строку.
   *
   * @param aBuffer {@link ByteBuffer} - буфер байтов для записи
   */
  void writeBinaryString( ByteBuffer aBuffer );

  /**
   * Пишет бинарную строку.
   *
   * @param aBuffer {@link ByteBuffer} - буфер байтов для записи
   * @param aStartPos int - позиция начала записи в буфере
   * @param aHowMany int - количество байт для записи
   * @param aType {@link EBinStringZipType} - тип сжатия
   */
  void writeBinaryString( ByteBuffer aBuffer, int aStartPos, int aHowMany, EBinStringZipType aType );

}
