package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * Изменяемый ассоциативний массив с ключами типа {@link String}.
 *
 * @param <E> - тип элементов (данных)
 * @see IStringMap
 */
public interface IStringMapEdit<E>
    extends IStringMap<E>, ITsClearableCollection {

  /**
   * Помещает элемент в отображение по указанному ключу.
   *
   * @param aKey String - ключ
   * @param aElem &lt;E&gt; - элемент
   * @return &lt;E&gt; - элемент, ранее хранившийся по этому ключу, или <code>null</code>
   */
  public E put( String aKey, E aElem );

  // дополнительные методы

  /**
   * Удаляет значение из отображения.
   *
   * @param aKey String - ключ удаляемого элемента
   * @return &lt;E&gt; - удаленный элемент или <code>null</code>, если в отображении не было элемента с таким ключом
   */
  public E remove( String aKey );

  /**
   * Заполняет список элементов из указанного списка.
   * <p>
   * Список, на который указывает параметр, в метод передается только для чтения. <b>Запрещается</b> приводить тип
   * входного параметра к выходному {@link IStringMapEdit} и менять значение в нем.
   *
   * @param aSrcMap {@link IStringMap}&lt;E&gt; - исходное отображение (значение не изменяется)
   */
  public void putAll( IStringMap<? extends E> aSrcMap );

  /**
   * Задает отображение из указанного списка.
   * <p>
   * Отображение очищается, затем элементы целевого аналогичны результату putAll(aSrcMap)
   * <p>
   * Список, на который указывает параметр, в метод передается только для чтения. <b>Запрещается</b> приводить тип
   * входного параметра к выходному {@link IStringMapEdit} и менять значение в нем.
   *
   * @param aSrcMap {@link IStringMap}&lt;E&gt; - исходное отображение (значение не изменяется)
   */
  public void setAll( IStringMap<? extends E> aSrcMap );

}
