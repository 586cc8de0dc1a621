package ru.miverex.s5.server.impl.sequences;

/**
 * Неизменяемые константы последовательностей.
 */
public interface IS5SequenceHardConstants {

  /**
   * Максимальное количество значений в одном блоке последовательности по умолчанию.
   */
  Integer SEQUENCE_BLOCK_SIZE_MAX_DEFAULT = Integer.valueOf( 10000 );

  /**
   * Максимальный размер (байт) одного значения последовательности по умолчанию.
   */
  Integer SEQUENCE_VALUE_SIZE_MAX_DEFAULT = Integer.valueOf( 8 );
}
