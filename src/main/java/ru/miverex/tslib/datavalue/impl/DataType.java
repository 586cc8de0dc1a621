package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSet;

/**
 * Базовая реализация {@link IDataType}.
 *
 */
class DataType
    implements IDataType, Serializable {

  private static final long serialVersionUID = 157157L;

  private final EAtomicType atomicType;
  private final IOptionSet  constraints;

  /**
   * Zero means "not computed yet". The field is transient, so it is back to zero after
   * deserialization and gets recomputed on first use.
   */
  private transient int hashCodeValue = 0;

  /**
   * Создание экземпляра с указанием атомарного типа и пустым набором ограничений.
   *
   * @param aAtomicType {@link EAtomicType} - тип {@link #atomicType()}
   * @throws TsNullArgumentRtException аргумент = null
   */
  DataType( EAtomicType aAtomicType ) {
    if( aAtomicType == null ) {
      throw new TsNullArgumentRtException();
    }
    atomicType = aAtomicType;
    constraints = IOptionSet.NULL;
  }

  /**
   * Создание экземпляра с указанием атомарного типа и конкретного набора ограничений.
   *
   * @param aAtomicType {@link EAtomicType} - тип {@link #atomicType()}
   * @param aConstraints {@link IOptionSet} - значения ограничений {@link #typeConstraints()}
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  DataType( EAtomicType aAtomicType, IOptionSet aConstraints ) {
    if( (aAtomicType == null) || (aConstraints == null) ) {
      throw new TsNullArgumentRtException();
    }

    atomicType = aAtomicType;
    // An empty constraint set is replaced by the shared IOptionSet.NULL. Only a non-empty set goes
    // through OptionSet.createCopy.
    if( aConstraints.isEmpty() ) {
      constraints = IOptionSet.NULL;
    }
    else {
      constraints = OptionSet.createCopy( aConstraints );
    }
  }

  /**
   * Конструктор-копировщик.
   *
   * @param aSrc {@link IDataType} - источник данных
   * @throws TsNullArgumentRtException аргумент = null
   */
  DataType( IDataType aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    atomicType = aSrc.atomicType();
    // The copy constructor reads typeConstraints() twice. Any implementation of it is accepted
    // here, not only DataType.
    if( aSrc.typeConstraints().isEmpty() ) {
      constraints = IOptionSet.NULL;
    }
    else {
      constraints = OptionSet.createCopy( aSrc.typeConstraints() );
    }
  }

  /**
   * Возвращает атомарный тип данных соответствующих данному типу данных.
   *
   * @return {@link EAtomicType} - атомарный тип данных соответствующих данному типу
   */
  @Override
  public EAtomicType atomicType() {
    return atomicType;
  }

  /**
   * Возвращает набор значений ограничений для данного типа данных.
   * <p>
   * Полученный объект не может быть модифицирован. Повторные вызовы метода не обязательно вернут один и тот же
   * экземпляр опсета, но всегда обеспечат опсет с идентичным содержимым.
   *
   * @return {@link IOptionSet} - значения ограничений
   */
  @Override
  public IOptionSet typeConstraints() {
    return constraints;
  }

  /**
   * Возвращает <b>краткое</b> текстовое описание данного типа данных.
   *
   * @return {@link String} &mdash; краткое текстовое описание данного типа данных.
   */
  @Override
  public String toString() {
    // The output is the atomic type, a space and the constraints, or just the atomic type when
    // there are no constraints.
    if( !constraints.isEmpty() ) {
      return new StringBuilder( atomicType.toString() ).append( ' ' ).append( constraints.toString() ).toString();
    }
    return atomicType.toString();
  }

  /**
   * Возвращает истину если объекты идентичны.
   *
   * @param aObj Object - системный объект-друг
   * @return boolean - признак идентичности
   */
  @Override
  public boolean equals( Object aObj ) {
    // Any IDataType can be equal to this one, not only DataType. The atomic type is compared by
    // identity, since it is an enum. Constraints are compared with equals.
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IDataType ) {
      final IDataType obj = (IDataType)aObj;
      if( atomicType != obj.atomicType() ) {
        return false;
      }
      return constraints.equals( obj.typeConstraints() );
    }
    return false;
  }

  /**
   * Возвращает хэш-код объекта (вычисляется один раз и кешируется).
   *
   * @return int - хэш-код
   */
  @Override
  public int hashCode() {
    // The hash uses the same two fields as equals. Example: with atomic hash a and constraint hash
    // c, the result is 31 * (31 + a) + c. If that result is 0, it is simply recomputed on every
    // call.
    int h = hashCodeValue;
    if( h == 0 ) {
      h = 1;
      h = 31 * h + atomicType.hashCode();
      h = 31 * h + constraints.hashCode();
      hashCodeValue = h;
    }
    return h;
  }

}
