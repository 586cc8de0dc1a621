package ru.miverex.tslib.patterns.tscontext;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.IParameterized;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Контекст только для чтения: параметры {@link #params()} и ссылки на объекты по ключам.
 */
public interface ITsContextReadonly
    extends IParameterized {

  /**
   * Возвращает ссылки, хранящиеся в самом контексте.
   *
   * @return {@link IStringMap}&lt;Object&gt; - карта "ключ" - "ссылка"
   */
  IStringMap<Object> refsMap();

  /**
   * Находит ссылку по ключу - имени класса.
   *
   * @param <T> - тип ссылки
   * @param aClass {@link Class} - класс ссылки, его имя является ключом
   * @return &lt;T&gt; - найденная ссылка или <code>null</code>
   * @throws TsNullArgumentRtException аргумент = <code>null</code>
   */
  <T> T find( Class<T> aClass );

  /**
   * Возвращает ссылку по ключу - имени класса.
   *
   * @param <T> - тип ссылки
   * @param aClass {@link Class} - класс ссылки, его имя является ключом
   * @return &lt;T&gt; - ссылка
   * @throws TsItemNotFoundRtException нет ссылки
   */
  <T> T get( Class<T> aClass );

  /**
   * Находит ссылку по ключу.
   *
   * @param aKey String - ключ
   * @return Object - найденная ссылка или <code>null</code>
   */
  Object find( String aKey );

  /**
   * Возвращает ссылку по ключу.
   *
   * @param aKey String - ключ
   * @return Object - ссылка
   * @throws TsItemNotFoundRtException нет ссылки
   */
  Object get( String aKey );

}
