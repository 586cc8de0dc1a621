package ru.miverex.tslib.patterns.entityeditor;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Базовая заготовка идентифицируемой сущности с названием и описанием, а также уведомлением слушателей об изменении.
 * <p>
 * Convenient splitting of {@link ModifyableEntityBase} and {@link INameable} implementations.
 *
 * @param <E> - класс реального хранимого сущностью значения
 */
public class NameableModifyableEntityBase<E extends IModifyableEntity<E> & INameable>
    extends ModifyableEntityBase<E>
    implements INameable {

  /**
   * The no-argument constructor leaves these empty, never null, so the equals() checks in the
   * setters always have a receiver.
   */
  private String id          = StringUtils.EMPTY_STRING;
  private String description = StringUtils.EMPTY_STRING;
  private String name        = StringUtils.EMPTY_STRING;

  /**
   * Create an empty item.
   */
  protected NameableModifyableEntityBase() {
    // nop
  }

  /**
   * Создает экземпляр класса.
   *
   * @param aId String - идентификатор сущности
   * @param aDescription String - описание сущности
   * @param aName String - название сущности
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected NameableModifyableEntityBase( String aId, String aDescription, String aName ) {
    // The constructor assigns fields directly and fires no change event.
    id = StridUtils.checkValidIdPath( aId );
    description = TsNullArgumentRtException.checkNull( aDescription );
    name = TsNullArgumentRtException.checkNull( aName );
  }

  /**
   * Sets the item id.
   * <p>
   * Event is dispatched if value really changed.
   *
   * @param aId String - new item id name
   * @throws TsNullArgumentRtException id = null
   * @throws TsIllegalArgumentRtException aId is not valid STRID
   */
  protected void setId( String aId ) {
    // The id is validated before it is compared, so an invalid id is rejected even when it matches
    // the current value.
    StridUtils.checkValidIdPath( aId );
    // Setting an equal value fires nothing. Only a real change notifies listeners and sets the
    // changed flag.
    if( !id.equals( aId ) ) {
      id = aId;
      fireChangedEvent();
    }
  }

  /**
   * Sets the item description.
   * <p>
   * Event is dispatched if value really changed.
   *
   * @param aDescription String - new item description
   * @throws TsNullArgumentRtException aDescription = null
   */
  protected void setDescription( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    if( !description.equals( aDescription ) ) {
      description = aDescription;
      fireChangedEvent();
    }
  }

  /**
   * Sets the name of the item.
   * <p>
   * Event is dispatched if value really changed.
   *
   * @param aName String - new item name
   * @throws TsNullArgumentRtException aName = null
   */
  protected void setName( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    if( !name.equals( aName ) ) {
      name = aName;
      fireChangedEvent();
    }
  }

  /**
   * Устанавливает описание и название сущности.
   * <p>
   * Отправляет одно уведомление об изменении, если изменилось хотя бы одно из значений.
   *
   * @param aName String - title name (a short name)
   * @param aDescription String - item description
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  protected void setNameAndDescription( String aName, String aDescription ) {
    // Both arguments are checked before any assignment, so a null argument leaves both fields
    // untouched.
    TsNullArgumentRtException.checkNulls( aName, aDescription );
    boolean wasChanged = false;
    if( !name.equals( aName ) ) {
      name = aName;
      wasChanged = true;
    }
    if( !description.equals( aDescription ) ) {
      description = aDescription;
      wasChanged = true;
    }
    // Changing both name and description gives one notification here, where two separate setter
    // calls would give two.
    if( wasChanged ) {
      fireChangedEvent();
    }
  }

  /**
   * Устанавливает название сущности.
   * <p>
   * Метод можно переопределять вместо {@link #setName(String)}. Базовая реализация просто вызывает
   * {@link #setName(String)}.
   *
   * @param aName String - название сущности, не бывает null
   */
  protected void setNmName( String aName ) {
    // Because this delegates, the null check and change event come from setName(). An override
    // that skips it must handle them itself.
    setName( aName );
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return name;
  }

}
