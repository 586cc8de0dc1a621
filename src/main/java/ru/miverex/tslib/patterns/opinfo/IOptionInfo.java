package ru.miverex.tslib.patterns.opinfo;

import static ru.miverex.tslib.patterns.opinfo.ITsResources.*;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.IItemNameProvider;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Описатель параметра в наборе опций.
 *
 * @param <T> класс (тип для дженерикс) значений параметра
 */
public interface IOptionInfo<T>
    extends INameable {

  /**
   * Возвращает вид информации о параметре.
   *
   * @return {@link EOptionKind} - вид информации о параметре
   */
  EOptionKind kind();

  /**
   * Возвращает класс (по сути тип значений) для жженерикс.
   *
   * @return {@link Class} - класс для дженерикс
   */
  Class<T> valueClass();

  /**
   * Возвращает значение по умолчанию.
   *
   * @return &lt;T&gt; - значение по умочанию, не 0 в том числе
   */
  T defaultValue();

  /**
   * Возвращает значение, "нуль" в конкретной модели, которое обозначает отсутствие (не присутствие) параметра.
   * <p>
   * Не во всех случаях существует данное значение, тогда оно null, например, для {@link String}. Особенно этот
   * параметр важен для атомарных вставных типов, которые по спецификации могут принмиать null.
   *
   * @return &lt;T&gt; - значение отсутствия наличия параметра в наборе
   */
  default T noneValue() {
    // The default null means "no such value". Implementations whose type has a real "none" value
    // override this.
    return null;
  }

  /**
   * Указывает, является ли параметр обязательным к использованию.
   * <p>
   * Обязательные параметры должны быть заданы обыватели. Необязательным не обязательно передавать значения.
   *
   * @return boolean - признак обязательности параметра
   */
  boolean isMandatory();

  /**
   * Возвращает конкретное значение из набора опций.
   * <p>
   * Если не задано значеие, возвращается значение по умолчанию {@link #defaultValue()}, что может не
   * соответствовать исходному заданному значению. Для значений, допускающих {@code null} вставки лучше
   * использоваться {@link #getValue(IOptionSet, Object)}
   *
   * @param aOptions IOptionSet - набор оций, в котором выполняется чтение
   * @return &lt;T&gt; - значение параметра
   */
  T getValue( IOptionSet aOptions );

  /**
   * Возвращает конкретное значение из набора опций.
   * <p>
   * Если не задано значеие, возвращается значение, задаваемое параметром.
   *
   * @param aOptions IOptionSet - набор оций, в котором выполняется чтение
   * @param aNoneValue T - возвращаемое значение, если в наборе нет значения
   * @return &lt;T&gt; - значение параметра ({@code aNoneValue})
   */
  default T getValue( IOptionSet aOptions, T aNoneValue ) {
    // Absence is decided by the option id alone; a value stored as null still counts as present
    // and is read through getValue(IOptionSet).
    TsNullArgumentRtException.checkNull( aOptions );
    if( !aOptions.hasValue( id() ) ) {
      return aNoneValue;
    }
    return getValue( aOptions );
  }

  /**
   * Задает значение в наборе опций.
   * <p>
   * Если aValue == null, то в наборе будет не delete'd, a put null.
   *
   * @param aOptions IOptionSetEdit - набор опций, в которых будет сохранено значение по имени.
   * @param aValue &lt;T&gt; - сохраняемое значение, может быть {@code null}
   */
  void setValue( IOptionSetEdit aOptions, T aValue );

  /**
   * Проверяет, что значение допустимо для параметра: null разрешен и класс значения подходит.
   *
   * @param aValue Object - проверяемое значение, может быть {@code null}
   * @return {@link ValidationResult} - результат проверки
   */
  default ValidationResult validateValue( Object aValue ) {
    // A missing IS_NULL_ALLOWED entry counts as true, so null is rejected only when extraParams
    // sets this flag to false explicitly.
    if( aValue == null && !extraParams().getBool( ETsConstraintNames.IS_NULL_ALLOWED, true ) ) {
      return ValidationResult.error( FMT_ERR_OPINF_VAL_CANT_BE_NULL, id() );
    }
    // isInstance accepts subclasses and interface implementations, not just the exact valueClass.
    if( aValue != null && !valueClass().isInstance( aValue ) ) {
      // Format arguments go in this order: option id, actual class name, expected class name.
      return ValidationResult.error( FMR_ERR_OPINF_VAL_INV_CLASS, id(), aValue.getClass().getSimpleName() //
          , valueClass().getSimpleName() );
    }
    // Values in allowedValues() are not checked here; only nullability and class are.
    return ValidationResult.SUCCESS;
  }

  // ------------------------------------------------------------------------------------
  // Дополнительная информация

  /**
   * Возвращает поставщика наименований всевозможных значений параметра.
   * <p>
   * Не обязателен, по умолчанию всевзожные элементы приводятся к строке по toString()
   *
   * @return {@link IItemNameProvider} - поставщик наименований значений параметра
   */
  default IItemNameProvider<T> valueNameProvider() {
    // By default, names come from toString() of the value.
    return IItemNameProvider.DEFAULT;
  }

  /**
   * Возвращает список и только его возможных значений в конкретной модели.
   * <p>
   * Не обязателен, по умолчанию пустой список.
   *
   * @return IList&lt;T&gt; - список возможных значений параметра
   */
  default IList<T> allowedValues() {
    // An empty list means values are not restricted to a fixed list, not that no value is allowed.
    return IList.EMPTY;
  }

  /**
   * Возвращает набор опций расширения параметра.
   * <p>
   * Специфичны для конкретных типов значений. Не обязатален.
   * <p>
   * Дополнительные параметры не обязательны для задавания в наборе {@link IOptionSetEdit}. Хранятся в едином наборе
   * опций для единообразия работы с ними.
   * <p>
   * Примеры ключей - {@link OptionInfoUtils#EXPRMID_NAME}, {@link OptionInfoUtils#EXPRMID_DESCRIPTION}.
   *
   * @return {@link IOptionSet} - набор опций расширения параметра {@link IOptionInfo}
   */
  default IOptionSet extraParams() {
    // An empty set means every extra parameter falls back to its caller-supplied default, for
    // example IS_NULL_ALLOWED to true.
    return IOptionSet.NULL;
  }

}
