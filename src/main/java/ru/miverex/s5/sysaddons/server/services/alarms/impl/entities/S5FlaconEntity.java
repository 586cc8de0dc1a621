package ru.miverex.s5.sysaddons.server.services.alarms.impl.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;

/**
 * Сущность флакона
 */
@Entity
public class S5FlaconEntity
    implements IFlacon, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Идентификатор ("первичный ключ" таблицы в БД)
   */
  @Id
  @GeneratedValue
  @Column(
      name = "flacon_id" //$NON-NLS-1$
  )
  private Long              flaconId;

  /**
   * The flacon's whole option set is held in this one text column.
   */
  @Column(
      name = "content" //$NON-NLS-1$
  )
  private String            content;

  /**
   * Конструктор без параметров для JPA
   */
  protected S5FlaconEntity() {
    // nop
  }

  /**
   * Конструктор для работы с наборами
   * 
   * @param aFlacon {@link IFlacon} - декларируемый объект
   */
  public S5FlaconEntity( final IFlacon aFlacon ) {
    // Only params is persisted. flaconId stays null until JPA generates it on persist.
    content = OptionSetKeeper.KEEPER.toStr( aFlacon.params() );
  }

  @Override
  public IOptionSet params() {
    // Parsed from the stored text on every call.
    return OptionSetKeeper.KEEPER.fromStr( content );
  }

}
