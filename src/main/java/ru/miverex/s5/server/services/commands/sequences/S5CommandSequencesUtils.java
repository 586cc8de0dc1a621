package ru.miverex.s5.server.services.commands.sequences;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfoEdit;
import ru.miverex.s5.server.services.commands.S5Command;

/**
 * Методы для работы с последовательностью команд.
 */
public class S5CommandSequencesUtils {

  // --------------------------------------------------------------------------------------
  // Utility methods
  //
  /**
   * Создаёт фабрику последовательностей.
   *
   * @return {@link ISequenceFactory} - созданная фабрика
   */
  public static ISequenceFactory<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createFactory() {
    return new S5CommandSequenceFactory();
  }

  /**
   * Создаёт описатель последовательности с идентификатором объекта-владельца.
   *
   * @param aObjId идентификатор объекта-владельца.
   * @return {@link ICommandSequenceInfoEdit} - созданный описатель последовательности
   */
  public static ICommandSequenceInfoEdit createInfo( long aObjId ) {
    return new S5CommandSequenceInfoEntity( aObjId );
  }

  /**
   * Создаёт описатель последовательности с заданным идентификатором и идентификатором объекта-владельца.
   *
   * @param aId идентификатор последовательности
   * @param aObjId идентификатор объекта-владельца.
   * @return {@link ICommandSequenceInfoEdit} - созданный описатель последовательности
   */
  public static ICommandSequenceInfoEdit createInfo( long aId, long aObjId ) {
    return new S5CommandSequenceInfoEntity( aId, aObjId );
  }

  /**
   * Точка входа.
   *
   * @param args массив аргументов командной строки.
   */
  public static void main( String[] args ) {
    testSerialize();
  }

  /**
   * Заглушка теста сериализации.
   *
   * @return всегда <code>null</code>
   */
  public static ISequenceBlock<?> testSerialize() {
    return null;
  }

}
