package ru.miverex.tslib.patterns.tscontext;

import ru.miverex.tslib.patterns.IParameterizedEdit;

/**
 * Редактируемый контекст: список ссылок на объекты произвольного типа и параметры.
 * <p>
 * Ссылки хранятся под ключом в виде имени класса или под произвольным строковым ключом.
 */
public interface ITsContext
    extends ITsContextReadonly, IParameterizedEdit {

  /**
   * Помещает ссылку в в привязке к ключу класса.
   *
   * @param <T> - обобщенный тип ссылки
   * @param aClass {@link Class} - класс ключа
   * @param aRef &lt;T&gt; - ссылка, внедряемая в список
   */
  <T> void put( Class<T> aClass, T aRef );

  /**
   * Помещает ссылку в в привязке к ключу в виде строки.
   *
   * @param aKey String - ключ в виде текстовой строки
   * @param aRef Object - ссылка, внедряемая в список
   */
  void put( String aKey, Object aRef );

  /**
   * Удаляет ссылку по ключу на класс.
   *
   * @param aClass {@link Class} - класс, ключ которого нужно удалить
   */
  void remove( Class<?> aClass );

  /**
   * Удаляет ссылку по строковому ключу.
   *
   * @param aKey String - строковый ключ, сответствующий удаляемой ссылке
   */
  void remove( String aKey );

}
