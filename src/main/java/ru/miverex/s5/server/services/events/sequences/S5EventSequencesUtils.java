package ru.miverex.s5.server.services.events.sequences;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfoEdit;

/**
 * Вспомогательный класс для событий
 */
public class S5EventSequencesUtils {

  /**
   * Создает фабрику
   *
   * @return фабрика
   */
  public static ISequenceFactory<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> createFactory() {
    // Each call builds a new factory, so callers never share one instance.
    return new S5EventSequenceFactory();
  }

  /**
   * Создание экземпляра на редактирование инфо объекта последовательности событий
   *
   * @param aObjId - идентификатор объекта
   * @return экземпляр на редактирование инфо объекта последовательности событий
   */
  public static IEventSequenceInfoEdit createInfo( long aObjId ) {
    // The entity is returned through its editable interface. Only the object identifier is passed;
    // the info identifier is left to the entity constructor.
    return new S5EventSequenceInfoEntity( aObjId );
  }

  /**
   * Создание экземпляра на редактирование инфо объекта последовательности событий
   *
   * @param aId - идентификатор
   * @param aObjId - идентификатор объекта
   * @return экземпляр на редактирование инфо объекта последовательности событий
   */
  public static IEventSequenceInfoEdit createInfo( long aId, long aObjId ) {
    // The caller supplies both identifiers, in the same order the entity constructor takes them.
    return new S5EventSequenceInfoEntity( aId, aObjId );
  }

  public static void main( String[] args ) {
    testSerialize();
  }

  /**
   * Заготовка теста сериализации/десериализации
   *
   * @return null
   */
  public static ISequenceBlock<?> testSerialize() {
    return null;
  }

}
