package ru.miverex.s5.common.services.objs;

import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Хранитель редакторов объектов.
 *
 */
public interface IBsObjectEditors {

  /**
   * Возвращает коллекцию редакторов объектов, хранимых текущим экземпляром.
   *
   * @return ITsReferenceCollection&lt;IBsObjectEditor&gt; - коллекция редакторов объектов
   */
  ITsReferenceCollection<IBsObjectEditor> editors();

  /**
   * Возвращает редактор объекта с соответствующим кодом.
   *
   * @param aObjId - код искомого объекта
   * @return IBsObjectEditor - найденный редактор объекта
   */
  IBsObjectEditor findEditor( long aObjId );

  /**
   * Добавляет редактор объекта.
   *
   * @param aEditor - редактор добавляемого объекта, не может быть равен <code>null</code>
   */
  void addEditor( IBsObjectEditor aEditor );

  /**
   * Удаляет редактор объекта с соответствующим кодом.
   *
   * @param aObjId - код объекта, соответствующего удаляемому редактору
   *
   */
  void removeEditor( long aObjId );

  /**
   * Удаляет все хранимые редакторы объектов.
   */
  void clear();

}
