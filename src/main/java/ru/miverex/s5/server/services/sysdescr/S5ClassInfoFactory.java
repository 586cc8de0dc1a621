package ru.miverex.s5.server.services.sysdescr;

import ru.miverex.s5.common.annotations.S5AnnotationParser;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Фабрика классов системы хранения.
 */
public class S5ClassInfoFactory {

  /**
   * Экземпляр класса без определения
   */
  public static final IClassInfo NULL_CLASS = new S5ClassEntity();

  /**
   * Возвращает новый экземпляр корневого класс системы (IBsObject).
   *
   * @return {@link IClassInfo} - новый описатель класса.
   */
  public static IClassInfo createRootClassInfo() {
    // Each call parses the annotations again, so every call returns a separate root description.
    // It is built from S5ObjectEntity as the implementation and IBsObject as the interface.
    S5AnnotationParser aParser = new S5AnnotationParser();
    return new S5ClassEntity( aParser.parseS5Class( S5ObjectEntity.class, IBsObject.class ) );
  }

  /**
   * Возвращает вновь создвнное описание класса, являющегося потомком указанного описателя класса
   *
   * @param aParent {@link IClassInfo} - описание родительского класса
   * @param aClassInfo {@link IBasicClassInfo} - описание класса
   * @return {@link IClassInfo} - вновь создвнное описание класса
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException недопустимая реализация интерфейса класса
   */
  public static IClassInfo createClassInfo( IClassInfo aParent, IBasicClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNulls( aParent, aClassInfo );
    // Only descriptions made by this factory can be parents, because the child constructor needs
    // the S5ClassEntity type. Any other IClassInfo is rejected, with its id in the message.
    if( !(aParent instanceof S5ClassEntity) ) {
      throw new TsIllegalArgumentRtException( IS5Resources.MSG_ERR_ALIEN_CLASS_IMPL, aParent.id() );
    }
    return new S5ClassEntity( (S5ClassEntity)aParent, aClassInfo );
  }

}
