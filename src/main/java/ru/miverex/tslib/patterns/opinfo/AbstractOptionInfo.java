package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.impl.NameableBase2;
import ru.miverex.tslib.utils.IItemNameProvider;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Базовый класс для информации об опции
 *
 * @param <T> класс значения опции
 */
public abstract class AbstractOptionInfo<T>
    extends NameableBase2
    implements IOptionInfo<T> {

  private final Class<T> valueClass;
  /**
   * Starts as the shared default, and the setter rejects null, so this provider is never null.
   */
  private IItemNameProvider<T> valueNameProvider = IItemNameProvider.DEFAULT;

  /**
   * Holds the shared empty list until setAllowedValues is given a non-empty collection.
   */
  private IList<T>         allowedValues = IList.EMPTY;
  /**
   * Returned as is by extraParams(), so the create factories in subclasses add their options to it
   * after construction.
   */
  private IOptionSetEdit   extraParams   = new OptionSet();

  /**
   * Значение, возвращаемое при отсутствии значения для опции по умолчанию
   * <p>
   * <b>НЕОБХОДИМО ИНИЦИАЛИЗИРОВАТЬ</b>
   */
  protected T defaultValue = null;

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aValueClass - класс значения опции
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected AbstractOptionInfo( String aId, String aDescription, String aName, Class<T> aValueClass ) {
    super( aId, aDescription, aName );
    // The null check runs after super() because the call to super must come first. The base
    // constructor therefore sees the arguments before this check does.
    TsNullArgumentRtException.checkNull( aValueClass );
    valueClass = aValueClass;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IOptionInfo
  //

  @Override
  public final Class<T> valueClass() {
    return valueClass;
  }

  @Override
  public abstract EOptionKind kind();

  @Override
  public abstract boolean isMandatory();

  @Override
  public final T defaultValue() {
    return defaultValue;
  }

  @Override
  public IItemNameProvider<T> valueNameProvider() {
    return valueNameProvider;
  }

  @Override
  public IList<T> allowedValues() {
    return allowedValues;
  }

  @Override
  public final IOptionSetEdit extraParams() {
    return extraParams;
  }

  @Override
  public abstract T getValue( IOptionSet aOptions );

  @Override
  public abstract void setValue( IOptionSetEdit aOptions, T aValue );

  // ------------------------------------------------------------------------------------
  // Методы для использования в конструкторе. Они не синхронизированы.
  //

  /**
   * Установить провайдера наименования значения данной опции.
   *
   * @param aNameProvider {@link IItemNameProvider} - провайдер наименования значения опции.
   * @throws TsNullArgumentRtException аргумент = null
   */
  public final void setValueNameProvider( IItemNameProvider<T> aNameProvider ) {
    TsNullArgumentRtException.checkNull( aNameProvider );
    valueNameProvider = aNameProvider;
  }

  /**
   * Установить перечень допустимых значений опции.
   * <p>
   * Функция проверяет класс значений из aValues на пригодность к использованию как класс значения опции.
   *
   * @param aValues {@link IList} - перечень допустимых значений. Может быть пустым, но не null.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws ClassCastException класс элементов aValues не соответствует классу значений опции
   */
  public final void setAllowedValues( ITsReferenceCollection<T> aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    // Every item is cast before the field is assigned. If one item does not fit valueClass, the
    // ClassCastException leaves the old list in place.
    if( !aValues.isEmpty() ) {
      for( T item : aValues ) {
        valueClass.cast( item );
      }
      allowedValues = new ElemArrayList<>( aValues );
    }
    else {
      // An empty collection resets the field to the shared empty constant, not to a new list.
      allowedValues = IList.EMPTY;
    }
  }

  /**
   * Устанавливает значение по умолчанию.
   *
   * @param aDefValue - значение по умолчанию
   */
  public void setDefaultValue( T aDefValue ) {
    // No checks here. AtomicOptionInfo overrides this method to reject null and values of an
    // incompatible type.
    defaultValue = aDefValue;
  }

}
